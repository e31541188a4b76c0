/*
 * Shows or hides the reset screen's password field as its checkbox toggles. The checked state goes
 * straight to CommonUiUtils.setPasswordVisible, so checked means visible.
 */
package com.huawei.hwid.ui.common.password;

import android.widget.CompoundButton;

import com.huawei.hwid.ui.common.CommonUiUtils;

class ResetPwdVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final ResetPwdByPhoneNumberActivity activity;


    ResetPwdVisibilityListener(ResetPwdByPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton mButtonView, boolean isChecked) {
        CommonUiUtils.setPasswordVisible(activity.passwordInput, isChecked);
    }
}
