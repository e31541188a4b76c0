/*
 * On every edit of the watched field, has the change-password activity update its button state.
 * The base watcher's afterTextChanged is overridden, not called.
 */
package com.huawei.hwid.ui.common.setting;

import android.content.Context;
import android.text.Editable;
import android.widget.TextView;

import com.huawei.hwid.ui.common.watcher.BaseTextWatcher;

class ModifyPwdSecondWatcher extends BaseTextWatcher {

    final ModifyPasswordActivity activity;


    ModifyPwdSecondWatcher(ModifyPasswordActivity activity, Context context, TextView text) {
        super(context, text);
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateButtonState();
    }
}
