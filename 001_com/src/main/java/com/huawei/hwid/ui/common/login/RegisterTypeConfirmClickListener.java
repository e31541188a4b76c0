/*
 * Confirm handler on the registration-type screen. It passes true to startRegisterActivity only
 * when list position 0 is checked; any other position, including no selection, gives false.
 */
package com.huawei.hwid.ui.common.login;

import android.view.View;

class RegisterTypeConfirmClickListener
        implements android.view.View.OnClickListener {
    final RegisterTypeActivity activity;

    RegisterTypeConfirmClickListener(RegisterTypeActivity registertypeactivity) {
        activity = registertypeactivity;
    }

    @Override
    public void onClick(View view) {
        boolean flag = true;
        if(activity.listView.getCheckedItemPosition() != 0)
            flag = false;
        activity.startRegisterActivity(flag);
    }
}
