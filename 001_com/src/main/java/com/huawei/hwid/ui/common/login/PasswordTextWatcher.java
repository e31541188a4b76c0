/*
 * Re-evaluates the OK button of CheckLoginedPassword on each change of the watched text, after the
 * base watcher runs. This is the path that can turn the button back on after CheckPasswordCallback
 * has disabled it.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Context;
import android.widget.TextView;

import com.huawei.hwid.ui.common.watcher.BaseTextWatcher;

class PasswordTextWatcher extends BaseTextWatcher
{
    final CheckLoginedPassword activity;
    
    PasswordTextWatcher(CheckLoginedPassword checkLoginedPassword, Context context, TextView tv)
    {
        super(context, tv);
        activity = checkLoginedPassword;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        super.onTextChanged(s, start, before, count);
        activity.updateOkButtonState();
    }
}
