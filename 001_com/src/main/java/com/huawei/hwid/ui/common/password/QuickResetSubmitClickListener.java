/*
 * Submit handler that stores the typed password in activity.newPassword before validating it,
 * which lets the success callback read it later. The reset request is sent only if isPasswordValid
 * accepts it.
 */
package com.huawei.hwid.ui.common.password;

import android.view.View;

class QuickResetSubmitClickListener implements View.OnClickListener {
    final QuickResetPasswordActivity activity;

    QuickResetSubmitClickListener(QuickResetPasswordActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.newPassword = activity.passwordEdit.getText().toString();
        if (activity.isPasswordValid(activity.newPassword)) {
            activity.requestReset();
        }
    }
}
