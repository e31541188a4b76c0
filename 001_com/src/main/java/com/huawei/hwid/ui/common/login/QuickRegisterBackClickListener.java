/*
 * Back-control click handler for the quick-register screen that runs the activity's back-press
 * handling and then finishes it.
 */
package com.huawei.hwid.ui.common.login;

import android.view.View;

class QuickRegisterBackClickListener implements View.OnClickListener {
    final QuickRegisterActivity quickRegisterActivity;

    QuickRegisterBackClickListener(QuickRegisterActivity quickRegisterActivity) {
        this.quickRegisterActivity = quickRegisterActivity;
    }

    @Override
    public void onClick(View v) {
        this.quickRegisterActivity.onBackPressed();
        // Finishing after the back handling makes the screen close whatever onBackPressed does.
        this.quickRegisterActivity.finish();
    }
}
