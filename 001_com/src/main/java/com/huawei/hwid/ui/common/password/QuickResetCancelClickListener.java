/*
 * Cancel-button handler that closes the quick reset screen without setting a result code.
 */
package com.huawei.hwid.ui.common.password;

import android.view.View;

class QuickResetCancelClickListener implements View.OnClickListener {
    final QuickResetPasswordActivity activity;

    QuickResetCancelClickListener(QuickResetPasswordActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
