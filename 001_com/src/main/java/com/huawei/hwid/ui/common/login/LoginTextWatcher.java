/*
 * Extends the base text watcher so that each text change in the watched field, once the base class
 * has handled it, makes LoginActivity re-evaluate its login button through updateLoginButton.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Context;
import android.widget.TextView;

import com.huawei.hwid.ui.common.watcher.BaseTextWatcher;

class LoginTextWatcher extends BaseTextWatcher {
    final LoginActivity activity;

    LoginTextWatcher(LoginActivity activity, Context context, TextView tv) {
        super(context, tv);
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        this.activity.updateLoginButton();
    }
}
