/*
 * Handles the cancel button on the quick login screen: it sets result code 19 and then closes the
 * activity.
 */
package com.huawei.hwid.ui.common.login;

import android.view.View;

class QuickLoginCancelListener implements View.OnClickListener{
    final QuickLoginActivity activity; 
    QuickLoginCancelListener(QuickLoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.setResult(19);
        activity.finish();
    }
    
}
