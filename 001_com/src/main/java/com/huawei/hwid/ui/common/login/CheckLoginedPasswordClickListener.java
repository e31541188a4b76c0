/*
 * Dialog button handler that cancels the owning password check on every click, ignoring which
 * dialog or button raised it.
 */
package com.huawei.hwid.ui.common.login;

import android.content.DialogInterface;

class CheckLoginedPasswordClickListener implements DialogInterface.OnClickListener {
    /**
     * The check whose cancelCheck runs on each click.
     */
    final CheckLoginedPassword checkLoginedPassword;

    CheckLoginedPasswordClickListener(CheckLoginedPassword checkLoginedPassword) {
        this.checkLoginedPassword = checkLoginedPassword;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        this.checkLoginedPassword.cancelCheck();
    }
}
