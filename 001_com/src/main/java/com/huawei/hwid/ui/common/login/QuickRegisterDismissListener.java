/*
 * Closes the quick register activity when its dialog is dismissed before initFinished is set.
 * After initialisation has finished, a dismissal leaves the activity open.
 */
package com.huawei.hwid.ui.common.login;

import android.content.DialogInterface;

import com.huawei.hwid.core.log.LogUtil;

class QuickRegisterDismissListener implements DialogInterface.OnDismissListener
{
    final QuickRegisterActivity activity;

    QuickRegisterDismissListener(QuickRegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (!this.activity.initFinished)
        {
            LogUtil.e("QuickRegisterActivity", "onCheckInitFinished()   finished");
            this.activity.finish();
        }
    }
}
