/*
 * Show-password checkbox handler that passes the checked state straight to
 * CommonUiUtils.setPasswordVisible for the quick reset password field.
 */
package com.huawei.hwid.ui.common.password;

import android.widget.CompoundButton;

import com.huawei.hwid.ui.common.CommonUiUtils;

class QuickResetShowPasswordListener implements CompoundButton.OnCheckedChangeListener {

    final QuickResetPasswordActivity activity;

    QuickResetShowPasswordListener(QuickResetPasswordActivity act) {
        this.activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean flag) {
        CommonUiUtils.setPasswordVisible(activity.passwordEdit, flag);
    }

}
