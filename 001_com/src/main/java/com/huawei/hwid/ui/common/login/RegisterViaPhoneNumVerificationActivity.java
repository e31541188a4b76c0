/*
 * Checks the SMS code for a number taken from the intent. onCreate records the send time and
 * starts VerifyCodeHandler with message 0, which runs the resend countdown. requestVerifyCode asks
 * for a new code. submitVerification sends the typed code and, on success, passes the original
 * intent and the number to the password step, then finishes. Failures are reported through
 * ReportUtil with the shared logInfo, which is replaced after each report.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.hwid.core.datatype.LogInfo;
import com.huawei.hwid.core.log.ReportUtil;
import com.huawei.hwid.core.model.checkpwd.VerifyScene;
import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.model.request.impl.SmsAuthCodeRequest;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.BaseLoginCallback;

/**
 * Registration by phone number, step 2 (layout cs_register_bind_via_phone_number_verification):
 * the SMS code sent to the phone; a new code can be asked for 60 s after the last one. A right
 * code opens the password step (RegisterPhoneNumActivity).
 */
public class RegisterViaPhoneNumVerificationActivity extends LoginRegisterCommonActivity {
    /**
     * Milliseconds from System.currentTimeMillis(); onCreate counts the opening of the screen as
     * the last send.
     */
    long lastSendTime;

    Handler timerHandler;

    String phoneNumber;

    LogInfo logInfo = new LogInfo();

    Button resendButton;

    EditText verifyCodeInput;

    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(ResourceUtils.getStringId(this, "CS_verification_code"), ResourceUtils.getDrawableId(this, "cs_actionbar_icon"));
        setContentView(ResourceUtils.getLayoutId(this, "cs_register_bind_via_phone_number_verification"));
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        ((TextView) findViewById(ResourceUtils.getId(this, "register_phone_number_textview"))).setText(phoneNumber);
        verifyCodeInput = findViewById(ResourceUtils.getId(this, "verifycode_edittext"));
        resendButton = findViewById(ResourceUtils.getId(this, "btn_retrieve"));
        submitButton = findViewById(ResourceUtils.getId(this, "btn_submit"));
        resendButton.setOnClickListener(new ResendCodeClickListener(this));
        submitButton.setOnClickListener(new RegisterViaPhoneNumVerifyClickListener(this));
        timerHandler = new VerifyCodeHandler(this);
        lastSendTime = System.currentTimeMillis();
        // Posted after lastSendTime is set, so the first tick already measures from now.
        timerHandler.sendEmptyMessage(0);
    }

    void requestVerifyCode(String number) {
        // Uses the REGISTER_VERIFY scene, as step 1 does; no progress dialog is shown for a
        // resend.
        RequestSender.sendRequest(this, new SmsAuthCodeRequest(number, VerifyScene.REGISTER_VERIFY), number,
                wrapCallback(new BaseLoginCallback(this, this)));
    }

    /** The code is the six digits of the SMS. */
    boolean isInputValid() {
        // The input is trimmed first, so " 123456 " passes, while "12345" or "12a456" fails and
        // puts an error on the field.
        if (!verifyCodeInput.getText().toString().trim().matches("[0-9]{6}")) {
            verifyCodeInput.setError(getString(ResourceUtils.getStringId(this, "CS_input_right_verifycode")));
            return false;
        }
        return true;
    }

    void submitVerification() {
        showProgressDialog(getString(ResourceUtils.getStringId(this, "CS_verify_waiting_progress_message")));
        // The same trimmed text that isInputValid checked is the one sent.
        String code = verifyCodeInput.getText().toString().trim();
        RequestSender.sendRequest(this, new SmsAuthCodeRequest(phoneNumber, code), phoneNumber,
                wrapCallback(new BaseLoginCallback(this, this) {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        super.onSuccess(bundle);
                        // Copying getIntent() keeps every extra of this screen, such as
                        // isEmotionIntroduce, for the password step.
                        Intent intent = new Intent(getIntent());
                        intent.setClass(RegisterViaPhoneNumVerificationActivity.this, RegisterPhoneNumActivity.class);
                        intent.putExtra("phoneNumber", phoneNumber);
                        startActivity(intent);
                        // finish() removes this screen, so back from the password step does not
                        // return to the code screen.
                        finish();
                    }

                    @Override
                    public void onFail(Bundle bundle) {
                        super.onFail(bundle);
                        logInfo.setEndTime(ReportUtil.getTimestamp());
                        // The wrong-code error and its error code are set only when the request
                        // itself succeeded; a request that failed is reported without them.
                        if (bundle.getBoolean("isRequestSuccess", false)) {
                            verifyCodeInput.setError(getString(ResourceUtils.getStringId(context, "CS_incorrect_verificode")));
                            logInfo.setErrorCode("70001104");
                        }
                        // A report is sent on every failure, and then logInfo is replaced so the
                        // next attempt starts a new record.
                        ReportUtil.report(context, logInfo);
                        logInfo = new LogInfo();
                    }
                }));
    }
}
