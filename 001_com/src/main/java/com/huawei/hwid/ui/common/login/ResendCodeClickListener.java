/*
 * Resends the SMS verification code: it stamps the send time, starts the countdown on the timer
 * handler and requests a new code for the stored phone number.
 */
package com.huawei.hwid.ui.common.login;

import android.text.TextUtils;
import android.view.View;

class ResendCodeClickListener implements View.OnClickListener
{
    final RegisterViaPhoneNumVerificationActivity activity;
    
    ResendCodeClickListener(RegisterViaPhoneNumVerificationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // lastSendTime must be set before the tick is queued, because VerifyCodeHandler counts its
        // 60 seconds from it.
        activity.lastSendTime = System.currentTimeMillis();
        activity.timerHandler.sendEmptyMessageDelayed(0, 0L);
        if (!TextUtils.isEmpty(activity.phoneNumber))
        {
            // international prefix "+" is sent as "00"
            if (activity.phoneNumber.contains("+"))
            {
                // The number is rewritten in the activity's field, so later resends already use
                // the 00 form.
                activity.phoneNumber = activity.phoneNumber.replace("+", "00");
            }
        }
        activity.requestVerifyCode(activity.phoneNumber);
    }
}
