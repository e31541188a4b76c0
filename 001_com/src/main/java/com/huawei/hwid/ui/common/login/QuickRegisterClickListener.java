/*
 * Register-button click handler that passes every click to the quick-register activity's
 * onRegisterClick.
 */
package com.huawei.hwid.ui.common.login;

import android.view.View;

class QuickRegisterClickListener implements View.OnClickListener {
    final QuickRegisterActivity quickRegisterActivity;

    QuickRegisterClickListener(QuickRegisterActivity quickRegisterActivity) {
        this.quickRegisterActivity = quickRegisterActivity;
    }

    @Override
    public void onClick(View v) {
        this.quickRegisterActivity.onRegisterClick();
    }
}
