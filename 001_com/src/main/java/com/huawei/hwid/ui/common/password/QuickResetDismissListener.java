/*
 * Dismiss handler for the quick reset result dialog. It sets result code 33 before finishing so
 * that the caller receives it.
 */
package com.huawei.hwid.ui.common.password;

import android.content.DialogInterface;

class QuickResetDismissListener implements DialogInterface.OnDismissListener {
    final QuickResetPasswordActivity activity;

    QuickResetDismissListener(QuickResetPasswordActivity act) {
        this.activity = act;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.setResult(33);
        activity.finish();
    }
}
