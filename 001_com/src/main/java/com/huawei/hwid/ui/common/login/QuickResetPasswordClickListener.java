/*
 * Click handler on the quick-register confirmation screen. It opens QuickResetPasswordActivity
 * with the confirmation screen's huaweiId, password and original phone number, under the same
 * extra keys that QuickRegisterHandler used to open that screen. It waits for the result under
 * request code 25.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Intent;
import android.view.View;

import com.huawei.hwid.ui.common.password.QuickResetPasswordActivity;

class QuickResetPasswordClickListener
        implements android.view.View.OnClickListener {
    final QuickRegisterConfirmActivity activity;

    QuickResetPasswordClickListener(QuickRegisterConfirmActivity quickregisterconfirmactivity) {
        activity = quickregisterconfirmactivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, QuickResetPasswordActivity.class);
        intent.putExtra("huaweiid", activity.huaweiId);
        intent.putExtra("password", activity.password);
        intent.putExtra("ori_phoneNum", activity.phoneNumber);
        activity.startActivityForResult(intent, 25);
    }
}
