/*
 * Next-button handler for phone-number registration. It fills the activity's report record with
 * type "3" and the phone number, then calls requestSiteId, which starts the registration chain.
 */
package com.huawei.hwid.ui.common.login;

import android.view.View;

import com.huawei.hwid.core.log.ReportUtil;

class RegisterPhoneNumNextClickListener
        implements android.view.View.OnClickListener {
    final RegisterPhoneNumActivity activity;

    RegisterPhoneNumNextClickListener(RegisterPhoneNumActivity registerphonenumactivity) {
        activity = registerphonenumactivity;
    }

    @Override
    public void onClick(View view) {
        activity.logInfo = ReportUtil.fillLogInfo(activity, activity.logInfo, "3", activity.phoneNumber);
        activity.requestSiteId();
    }
}
