/*
 * Checkbox listener for the phone-number registration screen. It passes the checked state straight
 * to CommonUiUtils.setPasswordVisible for the activity's passwordEdit, so the field follows the
 * box on every toggle.
 */
package com.huawei.hwid.ui.common.login;

import android.widget.CompoundButton;

import com.huawei.hwid.ui.common.CommonUiUtils;

class RegisterPhoneNumCheckListener
        implements android.widget.CompoundButton.OnCheckedChangeListener {
    final RegisterPhoneNumActivity activity;

    RegisterPhoneNumCheckListener(RegisterPhoneNumActivity registerphonenumactivity) {
        activity = registerphonenumactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        CommonUiUtils.setPasswordVisible(activity.passwordEdit, flag);
    }
}
