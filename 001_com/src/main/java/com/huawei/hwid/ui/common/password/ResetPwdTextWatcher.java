/*
 * Keeps the reset screen's button in step with typing. Each text change first runs the base
 * watcher's handling, then asks the activity to recompute its button state from the current input.
 */
package com.huawei.hwid.ui.common.password;

import android.content.Context;
import android.widget.TextView;

import com.huawei.hwid.ui.common.watcher.BaseTextWatcher;

class ResetPwdTextWatcher extends BaseTextWatcher {

    final ResetPwdByPhoneNumberActivity activity;


    ResetPwdTextWatcher(ResetPwdByPhoneNumberActivity activity, Context context,
                        TextView text) {
        super(context, text);
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        activity.updateButtonState();
    }
}
