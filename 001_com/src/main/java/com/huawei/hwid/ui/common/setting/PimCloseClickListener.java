/*
 * Closes the settings screen when the attached view is clicked, and does nothing else.
 */
package com.huawei.hwid.ui.common.setting;

import android.view.View;

class PimCloseClickListener implements View.OnClickListener {

    final PIMSettings settings;


    PimCloseClickListener(PIMSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.finish();
    }
}
