/*
 * Click handler that closes the quick-register confirmation screen and hands result code 19 back
 * to the activity that started it for a result.
 */
package com.huawei.hwid.ui.common.login;

import android.view.View;

class QuickRegisterConfirmClickListener
        implements android.view.View.OnClickListener {
    final QuickRegisterConfirmActivity activity;

    QuickRegisterConfirmClickListener(QuickRegisterConfirmActivity quickregisterconfirmactivity) {
        activity = quickregisterconfirmactivity;
    }

    @Override
    public void onClick(View view) {
        // The result is set before finish so that the caller receives 19.
        activity.setResult(19);
        activity.finish();
    }
}
