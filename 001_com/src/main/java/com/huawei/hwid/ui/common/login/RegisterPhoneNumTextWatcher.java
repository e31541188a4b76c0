/*
 * Text watcher for the phone-number registration input. After the base watcher handles each
 * change, it asks the activity to recompute whether the Next button is enabled, so the button
 * tracks the current text.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Context;
import android.widget.TextView;

import com.huawei.hwid.ui.common.watcher.BaseTextWatcher;

class RegisterPhoneNumTextWatcher extends BaseTextWatcher {
    final RegisterPhoneNumActivity activity;

    RegisterPhoneNumTextWatcher(RegisterPhoneNumActivity registerphonenumactivity, Context context1, TextView textview) {
        super(context1, textview);
        activity = registerphonenumactivity;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        super.onTextChanged(charsequence, i, j, k);
        activity.updateNextButtonState();
    }
}
