/*
 * Opens the screen that matches the tapped row of the login activity's list. Position 0 starts
 * password recovery by account ID and waits for a result. Position 1 starts registration type
 * selection and passes along whether the login screen was opened from the manager or the apk.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.hwid.ui.common.password.FindpwdByHwIdActivity;

class RegisterTypeItemClickListener implements AdapterView.OnItemClickListener
{
    final LoginBaseActivity activity;
    
    RegisterTypeItemClickListener(LoginBaseActivity loginBaseActivity)
    {
        activity = loginBaseActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent it = new Intent();
        // Any other position does nothing, since the switch has no default.
        switch (position)
        {
            case 0:
                it.setClass(activity, FindpwdByHwIdActivity.class);
                // Request code 100 lets the activity tell this result apart from others.
                activity.startActivityForResult(it, 100);
                break;

            case 1:
                it.putExtra("isFromManager", activity.isFromManager());
                it.putExtra("isFromApk", activity.isFromApk());
                it.setClass(activity, RegisterTypeActivity.class);
                activity.startActivity(it);
                break;
        }
    }
}
