/*
 * Takes the new password once the code has been checked, and sends it with the account, number and
 * code from the extras. ResetPwdTextWatcher and the check box each hold this activity. The submit
 * listener calls resetPassword, and ResetPwdResultCallback receives the request.
 */
package com.huawei.hwid.ui.common.password;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.model.request.impl.ResetPasswordRequest;
import com.huawei.hwid.core.util.AccountNameValidator;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.BaseActivity;

/**
 * Forgot password by phone, the new password: sent with the checked code (extras "userAccount",
 * "phoneNumber", "verifyCode"); RESULT_OK once the server has set it.
 */
public class ResetPwdByPhoneNumberActivity extends BaseActivity {
    EditText passwordInput;

    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceUtils.getStringId(this, "CS_reset_pwd_label"));
        setContentView(ResourceUtils.getLayoutId(this, "cs_reset_pwd_by_phone_activity"));
        passwordInput = (EditText) findViewById(ResourceUtils.getId(this, "user_password"));
        submitButton = (Button) findViewById(ResourceUtils.getId(this, "Btn_submit"));
        new ResetPwdTextWatcher(this, this, passwordInput);
        ((CheckBox) findViewById(ResourceUtils.getId(this, "display_password")))
                .setOnCheckedChangeListener(new ResetPwdVisibilityListener(this));
        submitButton.setOnClickListener(new ResetPwdSubmitListener(this));
        // Run once on open so that the button starts disabled for the empty field.
        updateButtonState();
    }

    /** A new password of at least 6 allowed characters. */
    void updateButtonState() {
        String password = passwordInput.getText().toString();
        // For example "abc12" (5 characters) keeps the button disabled whatever its characters;
        // "abc123" enables it only if the validator accepts it.
        submitButton.setEnabled(password.length() >= 6 && AccountNameValidator.isValidInput(password));
    }

    void resetPassword(String encPassword) {
        // The extras are read at send time, not cached; encPassword is passed on as given, because
        // this method does no encryption.
        String account = getIntent().getStringExtra("userAccount");
        ResetPasswordRequest request = new ResetPasswordRequest(this, account, getIntent().getStringExtra("phoneNumber"),
                getIntent().getStringExtra("verifyCode"), encPassword);
        // The account is sent twice, inside the request and as the sender's account argument, and
        // the callback also gets the request.
        RequestSender.sendRequest(this, request, account, wrapCallback(new ResetPwdResultCallback(this, this, request)));
        showProgressDialog(getString(ResourceUtils.getStringId(this, "CS_saving")));
    }
}
