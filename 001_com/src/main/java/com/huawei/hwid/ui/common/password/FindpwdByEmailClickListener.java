/*
 * Click handler that forwards every tap to the email-reset screen's sendResetEmail, whichever view
 * was clicked.
 */
package com.huawei.hwid.ui.common.password;

import android.view.View;

class FindpwdByEmailClickListener implements View.OnClickListener {

    final FindpwdbyEmailActivity activity;

    FindpwdByEmailClickListener(FindpwdbyEmailActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.sendResetEmail();
    }

}
