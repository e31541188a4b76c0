/*
 * Takes the password for a number that the SMS step has already checked. requestSiteId, register
 * and login then send the three requests, each with its own handler class. The number comes from
 * the intent. The text watcher and the checkbox listener keep the next button and the password
 * display in step with the input.
 */
package com.huawei.hwid.ui.common.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import com.huawei.hwid.core.encrypt.PasswordEncrypter;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.CommonUiUtils;

/**
 * Registration by phone number, step 3 (layout cs_register_bind_phone_number): the password of the
 * checked number, then the site, the registration and the log-in. A number that is already an
 * account logs in with the password, unless the account manager started the registration.
 */
public class RegisterPhoneNumActivity extends RegisterBaseActivity {
    String phoneNumber;

    /**
     * Taken from isFromManager() once, in onCreate.
     */
    boolean autoLoginDisabled;

    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(ResourceUtils.getStringId(this, "CS_register_via_phone_number"), ResourceUtils.getDrawableId(this, "cs_actionbar_icon"));
        setContentView(ResourceUtils.getLayoutId(this, "cs_register_bind_phone_number"));
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        autoLoginDisabled = isFromManager();
        passwordEdit = findViewById(ResourceUtils.getId(this, "password"));
        nextButton = findViewById(ResourceUtils.getId(this, "btn_next"));
        // The watcher is given the password field and is not stored here.
        new RegisterPhoneNumTextWatcher(this, this, passwordEdit);
        ((CheckBox) findViewById(ResourceUtils.getId(this, "display_pwd")))
                .setOnCheckedChangeListener(new RegisterPhoneNumCheckListener(this));
        nextButton.setOnClickListener(new RegisterPhoneNumNextClickListener(this));
        // Called once so the button starts in the right state before any typing; with an empty
        // field it is disabled.
        updateNextButtonState();
    }

    /** A password of at least 6 characters. */
    void updateNextButtonState() {
        // Only the length counts: 5 characters keep the button disabled, 6 enable it.
        nextButton.setEnabled(passwordEdit.getText().length() >= 6);
    }

    void requestSiteId() {
        sendSiteRequest(phoneNumber, new RegisterPhoneNumSiteHandler(this, this));
    }

    /**
     * The password is read from the field and encrypted at call time, so an edit made after the
     * site check changes what is sent.
     */
    static void register(RegisterPhoneNumActivity activity, String phone, int siteId) {
        activity.sendRegister(phone, activity.encryptedPassword(), siteId, new RegisterPhoneNumRegisterHandler(activity, activity));
    }

    void login() {
        // Encrypts the field again instead of reusing a stored value; the last two handler
        // arguments are null.
        sendLogin(phoneNumber, encryptedPassword(), new RegisterPhoneNumLoginHandler(this, this, null, null));
    }

    private String encryptedPassword() {
        return PasswordEncrypter.encrypter(this, passwordEdit.getText().toString());
    }

    void showErrorDialog() {
        // Uses the generic server-unavailable texts; addManagedDialog hands the dialog to the base
        // activity before show().
        AlertDialog dialog = CommonUiUtils.createAlertDialogBuilder(this, ResourceUtils.getStringId(this, "CS_server_unavailable_message"),
                ResourceUtils.getStringId(this, "CS_server_unavailable_title")).create();
        addManagedDialog(dialog);
        dialog.show();
    }
}
