/*
 * Restarts the resend countdown and asks for a new verification code when clicked. It writes the
 * start time and posts to the verification activity's handler, so the countdown and the request
 * share that state.
 */
package com.huawei.hwid.ui.common.password;

import android.view.View;

import com.huawei.hwid.core.encrypt.EncryptUtil;
import com.huawei.hwid.core.log.LogUtil;

class ResendCodeListener implements View.OnClickListener {

    final ResetPwdByPhoneNumberVerificationActivity activity;


    ResendCodeListener(ResetPwdByPhoneNumberVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LogUtil.log(activity.logTag, "mPhone: " + EncryptUtil.toLogString(activity.phoneNumber, true));
        // This must be set before message 2 is posted, because the handler works out the seconds
        // left from this start time.
        activity.countdownStartTime = System.currentTimeMillis();
        activity.handler.sendEmptyMessageDelayed(2, 0);
        activity.sendVerifyCodeRequest();
    }
}
