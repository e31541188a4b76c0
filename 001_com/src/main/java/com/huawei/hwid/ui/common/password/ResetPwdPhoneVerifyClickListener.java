/*
 * Click handler that forwards every tap to submitVerify on the phone-number verification activity,
 * whichever view fired it.
 */
package com.huawei.hwid.ui.common.password;

import android.view.View;

class ResetPwdPhoneVerifyClickListener implements View.OnClickListener {
    final ResetPwdByPhoneNumberVerificationActivity activity;

    ResetPwdPhoneVerifyClickListener(ResetPwdByPhoneNumberVerificationActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.submitVerify();
    }
}
