/*
 * Submit handler on the phone verification screen. Only when isInputValid passes does it fill the
 * report record with type "3" and the phone number and call submitVerification. Invalid input does
 * nothing here.
 */
package com.huawei.hwid.ui.common.login;

import android.view.View;

import com.huawei.hwid.core.log.ReportUtil;

class RegisterViaPhoneNumVerifyClickListener
        implements android.view.View.OnClickListener {
    final RegisterViaPhoneNumVerificationActivity activity;

    RegisterViaPhoneNumVerifyClickListener(RegisterViaPhoneNumVerificationActivity registerviaphonenumverificationactivity) {
        activity = registerviaphonenumverificationactivity;
    }

    @Override
    public void onClick(View view) {
        if(activity.isInputValid()) {
            activity.logInfo = ReportUtil.fillLogInfo(activity, activity.logInfo, "3", activity.phoneNumber);
            activity.submitVerification();
        }
    }
}
