/*
 * Dismiss handler that finishes the phone-reset activity whenever the dialog it is attached to
 * closes. It sets no result code.
 */
package com.huawei.hwid.ui.common.password;

import android.content.DialogInterface;

class FindpwdByPhoneDismissListener implements DialogInterface.OnDismissListener {
    final FindpwdbyPhonenumberActivity activity;

    FindpwdByPhoneDismissListener(FindpwdbyPhonenumberActivity act) {
        this.activity = act;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
