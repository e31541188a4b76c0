/*
 * Toggles the visibility of the old, new and confirm password fields together from one checkbox,
 * so each toggle leaves all three in the same shown or hidden state.
 */
package com.huawei.hwid.ui.common.setting;

import android.widget.CompoundButton;

import com.huawei.hwid.ui.common.CommonUiUtils;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final ModifyPasswordActivity activity;


    PasswordVisibilityListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(
            CompoundButton mButtonView, boolean isChecked) {
        CommonUiUtils.setPasswordVisible(activity.oldPasswordInput, isChecked);
        CommonUiUtils.setPasswordVisible(activity.newPasswordInput, isChecked);
        CommonUiUtils.setPasswordVisible(activity.confirmPasswordInput, isChecked);
    }
}
