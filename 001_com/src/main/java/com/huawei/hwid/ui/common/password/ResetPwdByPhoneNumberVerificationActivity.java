/*
 * Sends an SMS code for resetting a forgotten password and checks the code the user types. Opening
 * fires the retrieve listener once, so the first code goes out at once. The submit button's
 * listener leads to submitVerify, which sends ResetPasswordRequest with no password as a check of
 * the code only. On success it opens ResetPwdByPhoneNumberActivity with the same account, number
 * and code, for REQUEST_NEXT_STEP. The RESULT_OK returned from there closes this screen through
 * ResetStepActivity.
 */
package com.huawei.hwid.ui.common.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.hwid.core.model.checkpwd.VerifyScene;
import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.model.request.impl.ResetPasswordRequest;
import com.huawei.hwid.core.model.request.impl.SmsAuthCodeRequest;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.BaseLoginCallback;
import com.huawei.hwid.ui.common.CommonUiUtils;

/**
 * Forgot password by phone, the code: texted to the number (extra "phoneNumber") on opening and
 * on "retrieve" (after a 60 s count-down); the server checks the typed code before the new
 * password is asked for.
 */
public class ResetPwdByPhoneNumberVerificationActivity extends ResetStepActivity {
    String logTag = "ResetPwdByPhoneNumberVerificationActivity";

    String phoneNumber;

    long countdownStartTime;

    Handler handler = new VerifyCodeHandler(this);

    EditText verifyCodeInput;

    Button submitButton;

    Button retrieveButton;

    private String userAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceUtils.getStringId(this, "CS_bind_reset_phonenumber_verification"));
        setContentView(ResourceUtils.getLayoutId(this, "cs_register_bind_via_phone_number_verification"));
        userAccount = getIntent().getStringExtra("userAccount");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        verifyCodeInput = (EditText) findViewById(ResourceUtils.getId(this, "verifycode_edittext"));
        retrieveButton = (Button) findViewById(ResourceUtils.getId(this, "btn_retrieve"));
        submitButton = (Button) findViewById(ResourceUtils.getId(this, "btn_submit"));
        ResendCodeListener resend = new ResendCodeListener(this);
        retrieveButton.setOnClickListener(resend);
        submitButton.setOnClickListener(new ResetPwdPhoneVerifyClickListener(this));
        // Calling the listener directly, rather than sendVerifyCodeRequest, runs exactly what a
        // tap on retrieve runs.
        resend.onClick(retrieveButton);
    }

    void sendVerifyCodeRequest() {
        // The scene FINDPASSWORD_VERIFY goes with the account and number; unlike submitVerify, no
        // progress dialog is shown here.
        RequestSender.sendRequest(this, new SmsAuthCodeRequest(userAccount, phoneNumber, VerifyScene.FINDPASSWORD_VERIFY),
                userAccount, wrapCallback(new BaseLoginCallback(this, this) {
                    @Override
                    public void onFail(Bundle bundle) {
                        // The toast appears only when "isRequestSuccess" is true, meaning the
                        // request went through but failed; when it is false or absent, only the
                        // base handling runs.
                        if (bundle.getBoolean("isRequestSuccess", false)) {
                            showToast("CS_send_verification_error");
                        }
                        super.onFail(bundle);
                    }
                }));
    }

    void submitVerify() {
        // Final so that the callback can hand the same code on; trimmed, so " 123456 " is sent as
        // "123456".
        final String code = verifyCodeInput.getText().toString().trim();
        // The null password makes this request a check of the code; the password goes later with a
        // second ResetPasswordRequest on the next screen.
        RequestSender.sendRequest(this, new ResetPasswordRequest(this, userAccount, phoneNumber, code, null),
                userAccount, wrapCallback(new BaseLoginCallback(this, this) {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // super runs first, so the base handling is done before the next screen
                        // opens.
                        super.onSuccess(bundle);
                        Intent intent = new Intent(context, ResetPwdByPhoneNumberActivity.class);
                        intent.putExtra("userAccount", userAccount);
                        intent.putExtra("phoneNumber", phoneNumber);
                        intent.putExtra("verifyCode", code);
                        startActivityForResult(intent, REQUEST_NEXT_STEP);
                    }

                    @Override
                    public void onFail(Bundle bundle) {
                        if (bundle.getBoolean("isRequestSuccess", false)) {
                            // A check that was answered but failed marks the code field; the base
                            // onFail runs in every case.
                            verifyCodeInput.setError(getString(ResourceUtils.getStringId(context, "CS_incorrect_verificode")));
                        }
                        super.onFail(bundle);
                    }
                }));
        showProgressDialog(getString(ResourceUtils.getStringId(this, "CS_verification_requesting")));
    }

    private void showToast(String name) {
        CommonUiUtils.showToast(this, getString(ResourceUtils.getStringId(this, name)), 1);
    }
}
