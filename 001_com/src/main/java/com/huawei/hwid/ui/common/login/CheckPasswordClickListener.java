/*
 * Starts the password check when the dialog button is pressed. It reads the user name and the
 * typed password from CheckLoginedPassword, encrypts the password with PasswordEncrypter and
 * passes both to checkPassword.
 */
package com.huawei.hwid.ui.common.login;

import android.content.DialogInterface;

import com.huawei.hwid.core.encrypt.PasswordEncrypter;

class CheckPasswordClickListener implements DialogInterface.OnClickListener {
    final CheckLoginedPassword activity;

    CheckPasswordClickListener(CheckLoginedPassword checkLoginedPassword) {
        this.activity = checkLoginedPassword;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // keep the dialog open while the password is being checked
        this.activity.dialog.setCanDismiss(false);
        String psd = this.activity.passwordInput.getText().toString();
        CheckLoginedPassword checkLoginedPassword = this.activity;
        String string = this.activity.userNameView.getText().toString();
        // Only the encrypted form is passed on; the plain password string stays local to this
        // method.
        checkLoginedPassword.checkPassword(string, PasswordEncrypter.encrypter(this.activity, psd));
    }
}
