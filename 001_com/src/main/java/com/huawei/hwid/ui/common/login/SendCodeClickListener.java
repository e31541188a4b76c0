/*
 * Sends the first SMS code from the phone registration screen, and only after checkInput accepts
 * the input. It fills in a report entry tagged "5" with the phone number, then calls sendSmsCode
 * with the same number.
 */
package com.huawei.hwid.ui.common.login;

import android.view.View;

import com.huawei.hwid.core.log.ReportUtil;

class SendCodeClickListener implements View.OnClickListener
{
    final RegisterViaPhoneNumberActivity activity;
    
    SendCodeClickListener(RegisterViaPhoneNumberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.checkInput())
        {
            activity.reportRecord = ReportUtil.fillLogInfo(activity, activity.reportRecord, "5", activity.getPhoneNumber());
            activity.sendSmsCode(activity.getPhoneNumber());
        }
    }
}
