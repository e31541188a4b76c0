/*
 * Changes the password of the account in "authAccount" after the three fields are checked. Three
 * watchers, one per field, each get this activity, and updateButtonState gates the button. The
 * click listener calls modifyPassword, which sends the two password strings exactly as passed and
 * hands the request to ChangePasswordCallback. createSuccessDialog builds the closing dialog,
 * whose DismissFinishListener ends the screen. The fields oldPassword, newPassword and
 * successDialog are left for the listeners and callback to share.
 */
package com.huawei.hwid.ui.common.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.model.request.impl.ModifyPasswordRequest;
import com.huawei.hwid.core.util.AccountNameValidator;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.BaseActivity;

/**
 * Changes the password of the account named by the extra "authAccount": old, new and confirmed
 * password; the server checks the old one; a dialog tells of the change and closes the screen.
 */
public class ModifyPasswordActivity extends BaseActivity {
    String accountName;

    String newPassword;

    String oldPassword;

    EditText oldPasswordInput;

    EditText newPasswordInput;

    EditText confirmPasswordInput;

    AlertDialog successDialog;

    private Button changeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceUtils.getStringId(this, "CS_modify_pwd_title"));
        setContentView(ResourceUtils.getLayoutId(this, "cs_modify_password_activity"));
        accountName = getIntent().getStringExtra("authAccount");
        oldPasswordInput = (EditText) findViewById(ResourceUtils.getId(this, "old_pwd_edit"));
        newPasswordInput = (EditText) findViewById(ResourceUtils.getId(this, "new_pwd_edit"));
        confirmPasswordInput = (EditText) findViewById(ResourceUtils.getId(this, "confirm_pwd_edit"));
        changeButton = (Button) findViewById(ResourceUtils.getId(this, "btn_modify"));
        new ModifyPwdFirstWatcher(this, this, oldPasswordInput);
        new ModifyPwdSecondWatcher(this, this, newPasswordInput);
        new ModifyPwdThirdWatcher(this, this, confirmPasswordInput);
        ((CheckBox) findViewById(ResourceUtils.getId(this, "display_pwd")))
                .setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        changeButton.setOnClickListener(new PasswordChangeClickListener(this));
        // Run once on open so that the button starts disabled for the empty fields.
        updateButtonState();
    }

    /** Change is possible with three passwords of at least 6 allowed characters. */
    void updateButtonState() {
        String[] passwords = {oldPasswordInput.getText().toString(), newPasswordInput.getText().toString(),
                confirmPasswordInput.getText().toString()};
        boolean complete = true;
        for (String password : passwords) {
            // With &= one short field keeps the result false: for "abcdef", "abc", "abcdefg" it
            // goes true, false, and then stays false.
            complete &= password.length() >= 6;
        }
        // The length check comes first; the validator then gets all three strings together in one
        // array.
        changeButton.setEnabled(complete && AccountNameValidator.isValidInput(passwords));
    }

    /**
     * account is taken as a parameter instead of accountName, so the caller decides which name is
     * sent; the request also goes to the callback.
     */
    void modifyPassword(String account, String encOldPassword, String encNewPassword) {
        ModifyPasswordRequest request = new ModifyPasswordRequest(this, account, encOldPassword, encNewPassword);
        RequestSender.sendRequest(this, request, account, wrapCallback(new ChangePasswordCallback(this, this, request)));
        showProgressDialog(getString(ResourceUtils.getStringId(this, "CS_saving")));
    }

    AlertDialog createSuccessDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(ResourceUtils.getStringId(this, "CS_modify_pwd"))
                .setMessage(ResourceUtils.getStringId(this, "CS_modify_pwd_succ"))
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.setOnDismissListener(new DismissFinishListener(this));
        // The dialog is returned unshown; showing it is up to the caller.
        return dialog;
    }
}
