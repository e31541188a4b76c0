/*
 * Next-button handler for email registration. It stores the typed email and the password,
 * encrypted by PasswordEncrypter, on the activity, then requests the site ID.
 * RegisterViaEmailSiteHandler later reads both fields to register.
 */
package com.huawei.hwid.ui.common.login;

import android.view.View;

import com.huawei.hwid.core.encrypt.PasswordEncrypter;

class RegisterViaEmailNextClickListener
        implements android.view.View.OnClickListener {
    final RegisterViaEmailActivity activity;

    RegisterViaEmailNextClickListener(RegisterViaEmailActivity registerviaemailactivity) {
        activity = registerviaemailactivity;
    }

    @Override
    public void onClick(View view) {
        activity.email = activity.emailEdit.getText().toString();
        activity.encryptedPassword = PasswordEncrypter.encrypter(activity, activity.passwordEdit.getText().toString());
        activity.requestSiteId();
    }
}
