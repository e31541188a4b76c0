/*
 * Checkbox listener for the email registration screen. It passes the checked state straight to
 * CommonUiUtils.setPasswordVisible for the activity's passwordEdit, so the field follows the box
 * on every toggle.
 */
package com.huawei.hwid.ui.common.login;

import android.widget.CompoundButton;

import com.huawei.hwid.ui.common.CommonUiUtils;

class RegisterViaEmailCheckListener
        implements android.widget.CompoundButton.OnCheckedChangeListener {
    final RegisterViaEmailActivity activity;

    RegisterViaEmailCheckListener(RegisterViaEmailActivity registerviaemailactivity) {
        activity = registerviaemailactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        CommonUiUtils.setPasswordVisible(activity.passwordEdit, flag);
    }
}
