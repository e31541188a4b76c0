/*
 * Passes each click on the attached view to the settings screen's refresh, and keeps no state of
 * its own.
 */
package com.huawei.hwid.ui.common.setting;

import android.view.View;

class PimRefreshClickListener implements View.OnClickListener {

    final PIMSettings settings;


    PimRefreshClickListener(PIMSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.refresh();
    }
}
