/*
 * Text watcher for an email registration input. After the base watcher has handled each edit, it
 * asks the activity to recompute the Next button state.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Context;
import android.text.Editable;
import android.widget.TextView;

import com.huawei.hwid.ui.common.watcher.BaseTextWatcher;

class RegisterViaEmailTextWatcher extends BaseTextWatcher {
    final RegisterViaEmailActivity activity;

    RegisterViaEmailTextWatcher(RegisterViaEmailActivity registerviaemailactivity, Context context, TextView textview) {
        super(context, textview);
        activity = registerviaemailactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        activity.updateNextButtonState();
    }
}
