/*
 * Dismiss handler for the result dialog. It sets RESULT_OK (-1) before finishing, because a result
 * set after finish would not reach the caller.
 */
package com.huawei.hwid.ui.common.password;

import android.content.DialogInterface;

class FindpwdByEmailResultDismissListener implements DialogInterface.OnDismissListener {
    final FindpwdbyEmailActivity activity;

    FindpwdByEmailResultDismissListener(FindpwdbyEmailActivity act) {
        this.activity = act;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.setResult(-1);
        activity.finish();
    }
}
