/*
 * Keeps the quick reset submit button enabled only while the password field holds at least six
 * characters. Only onTextChanged does anything; the other two callbacks are empty.
 */
package com.huawei.hwid.ui.common.password;

import android.text.Editable;
import android.text.TextWatcher;

class QuickResetPasswordTextWatcher implements TextWatcher {
    final QuickResetPasswordActivity activity;

    QuickResetPasswordTextWatcher(QuickResetPasswordActivity act) {
        this.activity = act;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence text, int i, int j, int k) {
        // With a null passwordEdit, the previous submitEnabled value is applied again. Example: 5
        // characters disables the button, 6 enables it.
        if (activity.passwordEdit != null) {
            if (activity.passwordEdit.getText().length() < 6) {
                activity.submitEnabled = false;
            } else {
                activity.submitEnabled = true;
            }
        }
        activity.submitButton.setEnabled(activity.submitEnabled);
    }
}
