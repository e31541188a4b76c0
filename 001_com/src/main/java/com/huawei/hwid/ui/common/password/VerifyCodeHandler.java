/*
 * Fills in a received code and drives the one-minute resend countdown on the verification screen.
 * Message 1 carries the code in its data bundle under "verifyCode". Message 2 reposts itself every
 * 200 ms until sixty seconds have passed since the activity's countdownStartTime.
 */
package com.huawei.hwid.ui.common.password;

import android.os.Handler;
import android.os.Message;

import com.huawei.hwid.core.util.ResourceUtils;

class VerifyCodeHandler extends Handler {

    final ResetPwdByPhoneNumberVerificationActivity activity;


    VerifyCodeHandler(ResetPwdByPhoneNumberVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String verifyCode = msg.getData().getString("verifyCode");
                // An absent or empty code leaves the input field and the submit button untouched.
                if (verifyCode != null && !verifyCode.isEmpty()) {
                    activity.verifyCodeInput.setText(verifyCode);
                    activity.verifyCodeInput.setSelection(verifyCode.length());
                    activity.submitButton.setEnabled(true);
                }
                break;
            case 2:
                long timePassed = System.currentTimeMillis() - activity.countdownStartTime;
                // Integer division floors the elapsed time. After 59.5 s, 59500/1000 gives 59, so
                // 1 second is left. At 60 s the result reaches 0 and the button is re-enabled.
                long timeLeft = 60 - timePassed / 1000;// 剩余秒数
                if (timeLeft > 0) {
                    activity.retrieveButton.setEnabled(false);
                    activity.handler.sendEmptyMessageDelayed(2, 200);
                    activity.retrieveButton.setText(activity.getString(ResourceUtils.getStringId
                            (activity, "CS_count_down"), timeLeft + ""));
                } else {
                    activity.retrieveButton.setEnabled(true);
                    activity.retrieveButton.setText(activity.getString(ResourceUtils.getStringId
                            (activity, "CS_retrieve")));
                }
                break;
        }
        super.handleMessage(msg);
    }
}
