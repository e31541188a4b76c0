/*
 * Edits the nickname and this device's name for one account and sends only what changed. onCreate
 * copies the user and device data from the extras into userInfo and deviceInfo and fills the two
 * fields, and updateSaveButton keeps Save disabled while the trimmed nickname is empty. refresh
 * sends the nickname request first, with a code that tells SettingsTaskCallback whether the device
 * name is still to be sent. When only the device name changed, it calls updateDeviceInfo directly,
 * and refreshBindState disables that field when the device is no longer bound.
 */
package com.huawei.hwid.ui.common.setting;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.hwid.core.datatype.DeviceInfo;
import com.huawei.hwid.core.datatype.UserInfo;
import com.huawei.hwid.core.device.DeviceAliasHelper;
import com.huawei.hwid.core.model.checkpwd.UpdateDeviceInfoRequest;
import com.huawei.hwid.core.model.checkpwd.UpdateUserInfoRequest;
import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.BaseActivity;

/**
 * Account settings (layout cs_pim_settings): the nickname and the name of this device, from the
 * extras PimIntentHelper puts. Save sends the nickname (UpdateUserInfoRequest, then
 * SettingsTaskCallback) and the device name (UpdateDeviceInfoRequest, then DeviceUnbindCallback),
 * whichever changed.
 */
public class PIMSettings extends BaseActivity {
    /** After the nickname: close (1) or send the device name too (13). */
    private static final int CLOSE = 1;
    private static final int UPDATE_DEVICE = 13;

    /**
     * Null when the "account" extra is missing; accountName is then null too.
     */
    Account account;

    UserInfo userInfo = new UserInfo();

    DeviceInfo deviceInfo = new DeviceInfo();

    EditText nickNameInput;

    EditText deviceNameInput;

    Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceUtils.getStringId(this, "CS_base_info_setting"));
        setContentView(ResourceUtils.getLayoutId(this, "cs_pim_settings"));
        Intent intent = getIntent();
        account = intent.getParcelableExtra("account");
        // accountName is an inherited field; it is set here because the requests below are sent
        // under it.
        accountName = account == null ? null : account.name;
        userInfo.setNickName(intent.getStringExtra("nickName"));
        userInfo.setGender(intent.getStringExtra("gender"));
        userInfo.setBirthDate(intent.getStringExtra("birthDate"));
        userInfo.setNationalCode(intent.getStringExtra("nationalCode"));
        deviceInfo.setDeviceID(intent.getStringExtra("deviceID"));
        deviceInfo.setDeviceType(intent.getStringExtra("deviceType"));
        deviceInfo.setTerminalType(intent.getStringExtra("terminalType"));
        deviceInfo.setDeviceAliasName(intent.getStringExtra("deviceAliasName"));

        nickNameInput = (EditText) findViewById(ResourceUtils.getId(this, "edit_name"));
        nickNameInput.setText(userInfo.getNickName());
        deviceNameInput = (EditText) findViewById(ResourceUtils.getId(this, "devicename_edit"));
        deviceNameInput.setText(deviceInfo.getDeviceAliasName());
        saveButton = (Button) findViewById(ResourceUtils.getId(this, "btn_done"));
        saveButton.setOnClickListener(new PimRefreshClickListener(this));
        findViewById(ResourceUtils.getId(this, "btn_cancel")).setOnClickListener(new PimCloseClickListener(this));
        new NicknameInputWatcher(this, nickNameInput);
        updateSaveButton();
    }

    /** The user id the account app keeps with the account (getUserId() is the framework's). */
    String getAccountUserId() {
        // Reads "userId" from the AccountManager data of account on every call; the value is not
        // cached.
        return AccountManager.get(this).getUserData(account, "userId");
    }

    boolean isNickNameEmpty() {
        return TextUtils.isEmpty(nickNameInput.getText().toString().trim());
    }

    void updateSaveButton() {
        saveButton.setEnabled(!isNickNameEmpty());
    }

    /** Save: sends what changed, else closes. */
    void refresh() {
        String alias = deviceNameInput.getText().toString().trim();
        // A disabled field never counts as changed, and nullToEmpty makes a missing stored alias
        // equal to an empty field. For example, a stored "Phone" and a field holding " Phone "
        // trim to the same value, so nothing is sent.
        boolean deviceChanged = deviceNameInput.isEnabled() && !alias.equals(nullToEmpty(deviceInfo.getDeviceAliasName()));
        if (deviceChanged) {
            // The new alias is written into deviceInfo before any request, so the later device
            // request carries it, whether it is sent directly or after the nickname.
            deviceInfo.setDeviceAliasName(alias);
        }
        // The nickname counts as changed when userInfo's value differs from the "nickName" extra
        // it was loaded from; TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(userInfo.getNickName(), getIntent().getStringExtra("nickName"))) {
            UpdateUserInfoRequest request = new UpdateUserInfoRequest(getAccountUserId(), null, null, userInfo, new Bundle());
            RequestSender.sendRequest(this, request, accountName,
                    wrapCallback(new SettingsTaskCallback(this, this, request, deviceChanged ? UPDATE_DEVICE : CLOSE)));
            showProgressDialog(getString(ResourceUtils.getStringId(this, "CS_saving")));
        } else if (deviceChanged) {
            updateDeviceInfo(getAccountUserId(), deviceInfo);
        } else {
            // Nothing changed, so the screen closes without a request.
            finish();
        }
    }

    /** The name is kept as sent; DeviceUnbindCallback drops it if the device is not bound. */
    void updateDeviceInfo(String userId, DeviceInfo info) {
        UpdateDeviceInfoRequest request = new UpdateDeviceInfoRequest(this, userId, info, new Bundle());
        // The alias is saved locally under accountName before the request is sent, so it is kept
        // whatever the server answers.
        new DeviceAliasHelper(this).saveDeviceAlias(accountName, info.getDeviceAliasName());
        RequestSender.sendRequest(this, request, accountName, wrapCallback(new DeviceUnbindCallback(this, this, request)));
        // The progress text comes from the request itself.
        showProgressDialog(request.getProgressText());
    }

    /** This device is no longer bound to the account: its name cannot be set. */
    void refreshBindState() {
        deviceNameInput.setText("");
        // Disabling the field also stops refresh from treating it as changed.
        deviceNameInput.setEnabled(false);
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
