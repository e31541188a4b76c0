/*
 * Shows or hides the text in CheckLoginedPassword's password field as the linked toggle is checked
 * or unchecked, by passing the checked state to CommonUiUtils.setPasswordVisible.
 */
package com.huawei.hwid.ui.common.login;

import android.widget.CompoundButton;

import com.huawei.hwid.ui.common.CommonUiUtils;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener
{
    final CheckLoginedPassword activity;
    
    PasswordVisibilityListener(CheckLoginedPassword checkLoginedPassword)
    {
        activity = checkLoginedPassword;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        CommonUiUtils.setPasswordVisible(activity.passwordInput, isChecked);
    }
}
