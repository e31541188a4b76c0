/*
 * Sets a password of the user's own in place of the one a quick registration produced. The account
 * and the initial password come from the extras. A text watcher, a show-password check box and the
 * OK and cancel listeners each hold this activity. requestReset reads the newPassword field, so
 * that field must be set before the call. The callback receives the request, and
 * createResultDialog builds the dialog whose dismiss listener ends the screen.
 */
package com.huawei.hwid.ui.common.password;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.hwid.core.encrypt.PasswordEncrypter;
import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.model.request.impl.ModifyPasswordRequest;
import com.huawei.hwid.core.util.AccountNameValidator;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.BaseActivity;

/**
 * Right after a quick registration: replaces the initial password the server gave the new account
 * (extras "huaweiid", "password", "ori_phoneNum") with one of the user's; returns result 33.
 */
public class QuickResetPasswordActivity extends BaseActivity {
    String userAccount;

    String newPassword;

    AlertDialog resultDialog;

    EditText passwordEdit;

    boolean submitEnabled;

    Button submitButton;

    private String initialPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceUtils.getStringId(this, "CS_reset_pwd_label"));
        setContentView(ResourceUtils.getLayoutId(this, "cs_quick_resetpassword"));
        userAccount = getIntent().getStringExtra("huaweiid");
        // The initial password is held only in this private field and read again in requestReset
        // as the old password.
        initialPassword = getIntent().getStringExtra("password");
        ((TextView) findViewById(ResourceUtils.getId(this, "quick_resetpassword_textview_1"))).setText(userAccount);
        passwordEdit = (EditText) findViewById(ResourceUtils.getId(this, "quick_pswd_et"));
        submitButton = (Button) findViewById(ResourceUtils.getId(this, "ok_btn"));
        passwordEdit.addTextChangedListener(new QuickResetPasswordTextWatcher(this));
        ((CheckBox) findViewById(ResourceUtils.getId(this, "display_password")))
                .setOnCheckedChangeListener(new QuickResetShowPasswordListener(this));
        submitButton.setOnClickListener(new QuickResetSubmitClickListener(this));
        findViewById(ResourceUtils.getId(this, "cancel_btn")).setOnClickListener(new QuickResetCancelClickListener(this));
        // Disabled at first because the field starts empty; the text watcher holds this activity
        // and can change it.
        submitButton.setEnabled(false);
    }

    /** Allowed characters only. */
    boolean isPasswordValid(String password) {
        // When the check fails, the error is also set on the field before the result is returned,
        // so a caller only needs to stop.
        boolean valid = AccountNameValidator.isValidInput(password);
        if (!valid) {
            passwordEdit.setError(getString(ResourceUtils.getStringId(this, "CS_password_input_invalid")));
        }
        return valid;
    }

    /** The initial password is the old one of a password change. */
    void requestReset() {
        // Both passwords are encrypted here, at send time, so the fields keep plain text;
        // newPassword is read from its field, not taken as a parameter.
        ModifyPasswordRequest request = new ModifyPasswordRequest(this, userAccount,
                PasswordEncrypter.encrypter(this, initialPassword), PasswordEncrypter.encrypter(this, newPassword));
        // The request object is also handed to the callback, not only to the sender.
        RequestSender.sendRequest(this, request, userAccount, wrapCallback(new QuickResetPasswordCallback(this, this, request)));
        showProgressDialog(getString(ResourceUtils.getStringId(this, "CS_saving")));
    }

    AlertDialog createResultDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(ResourceUtils.getStringId(this, "CS_reset_pwd_label"))
                .setMessage(ResourceUtils.getStringId(this, "CS_reset_pwd_succ_message"))
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.setOnDismissListener(new QuickResetDismissListener(this));
        // The dialog is returned unshown; showing it is up to the caller.
        return dialog;
    }
}
