/*
 * On click, reads the typed new password, passes it through PasswordEncrypter with the activity as
 * context, and hands the output to the activity's resetPassword.
 */
package com.huawei.hwid.ui.common.password;

import android.view.View;

import com.huawei.hwid.core.encrypt.PasswordEncrypter;

class ResetPwdSubmitListener implements View.OnClickListener {

    final ResetPwdByPhoneNumberActivity activity;


    ResetPwdSubmitListener(ResetPwdByPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetPassword(PasswordEncrypter.encrypter(activity,
                activity.passwordInput.getText().toString()));
    }
}
