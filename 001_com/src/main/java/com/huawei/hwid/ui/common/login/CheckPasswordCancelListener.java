/*
 * Forwards the cancelling of the password dialog to the activity's cancelCheck, so every cancel
 * goes through the activity's own cancel path.
 */
package com.huawei.hwid.ui.common.login;

import android.content.DialogInterface;

class CheckPasswordCancelListener implements DialogInterface.OnCancelListener {
    final CheckLoginedPassword activity;

    CheckPasswordCancelListener(CheckLoginedPassword checkLoginedPassword) {
        this.activity = checkLoginedPassword;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.cancelCheck();
    }
}
