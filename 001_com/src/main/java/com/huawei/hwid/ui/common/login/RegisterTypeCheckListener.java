/*
 * Checkbox listener on the registration-type screen. It enables the Next button while the box is
 * checked and disables it again when unchecked.
 */
package com.huawei.hwid.ui.common.login;

import android.widget.CompoundButton;

class RegisterTypeCheckListener
        implements android.widget.CompoundButton.OnCheckedChangeListener {
    final RegisterTypeActivity activity;

    RegisterTypeCheckListener(RegisterTypeActivity registertypeactivity) {
        activity = registertypeactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.nextButton.setEnabled(flag);
    }
}
