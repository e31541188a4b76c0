/*
 * Dismiss handler that finishes the email-reset activity whenever the dialog it is attached to
 * closes, however it was closed.
 */
package com.huawei.hwid.ui.common.password;

import android.content.DialogInterface;

class FindpwdByEmailDismissListener implements DialogInterface.OnDismissListener {
    final FindpwdbyEmailActivity activity;

    FindpwdByEmailDismissListener(FindpwdbyEmailActivity act) {
        this.activity = act;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
