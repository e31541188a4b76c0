/*
 * Ties an agreement checkbox to the quick-register activity's register button: each change in
 * check state enables the button when the box is checked and disables it when cleared.
 */
package com.huawei.hwid.ui.common.login;

import android.widget.CompoundButton;

class QuickRegisterAgreementListener implements CompoundButton.OnCheckedChangeListener {
    final QuickRegisterActivity quickRegisterActivity;

    QuickRegisterAgreementListener(QuickRegisterActivity quickRegisterActivity) {
        this.quickRegisterActivity = quickRegisterActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.quickRegisterActivity.registerButton.setEnabled(isChecked);
    }
}
