/*
 * Drives the verification screen's resend countdown and fills in a received code. Message 0 is a
 * tick that queues itself again while time remains and shows the seconds left on the resend
 * button. Message 1 carries a code under "verifyCode" in its data bundle and puts it into the
 * input field.
 */
package com.huawei.hwid.ui.common.login;

import android.os.Handler;
import android.os.Message;

import com.huawei.hwid.core.util.ResourceUtils;

class VerifyCodeHandler extends Handler
{
    final RegisterViaPhoneNumVerificationActivity activity;

    VerifyCodeHandler(RegisterViaPhoneNumVerificationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // countdown tick for the resend button
            case 0:
                // Whole seconds left in a 60 second window since lastSendTime; for example, 12,500
                // ms after sending gives 60 - 12 = 48, and from 60,000 ms on the result is 0 or
                // less.
                long timeIntervalInSec = 60L - (System.currentTimeMillis() - activity.lastSendTime) / 1000L;
                if (timeIntervalInSec > 0L)
                {
                    activity.resendButton.setEnabled(false);
                    // A tick every 200 ms keeps the label within a fifth of a second of the true
                    // count.
                    activity.timerHandler.sendEmptyMessageDelayed(0, 200L);
                    activity.resendButton.setText(activity.getString(ResourceUtils.getStringId(activity, "CS_count_down"), new Object[] {(new StringBuilder(String.valueOf(timeIntervalInSec))).toString()}));
                }
                else
                {
                    // When the window ends, the button is usable again and no further tick is
                    // queued, which ends the loop.
                    activity.resendButton.setEnabled(true);
                    activity.resendButton.setText(activity.getString(ResourceUtils.getStringId(activity, "CS_retrieve")));
                }
                break;

            // received verification code to fill in
            case 1:
                String verifyCode = msg.getData().getString("verifyCode");
                if (verifyCode != null && !verifyCode.isEmpty())
                {
                    activity.verifyCodeInput.setText(verifyCode);
                    // The cursor moves to the end and submit is enabled, so the filled code can be
                    // sent at once; a null or empty code changes nothing.
                    activity.verifyCodeInput.setSelection(verifyCode.length());
                    activity.submitButton.setEnabled(true);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
