/*
 * Closes the change-password activity whenever the attached dialog is dismissed.
 */
package com.huawei.hwid.ui.common.setting;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnDismissListener {

    final ModifyPasswordActivity activity;


    DismissFinishListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
