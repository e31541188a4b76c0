/*
 * Focus and text watcher for the email field of email registration. When the field loses focus,
 * non-empty text is checked first as an account name and then as an email address, and the
 * matching error is shown. As the user types, a leading space is trimmed, the suggestion list is
 * updated with the trimmed text, any error is cleared and the Next button state is refreshed.
 */
package com.huawei.hwid.ui.common.login;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.hwid.core.util.AccountNameValidator;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.watcher.BaseFocusWatcher;

class RegisterViaEmailFocusListener extends BaseFocusWatcher {
    final RegisterViaEmailActivity activity;

    RegisterViaEmailFocusListener(RegisterViaEmailActivity registerviaemailactivity, TextView textview) {
        super(textview);
        activity = registerviaemailactivity;
    }

    @Override
    public String getErrorMessage() {
        return activity.getString(ResourceUtils.getStringId(activity, "CS_email_address_error"));
    }

    @Override
    public void onFocusChanged(View view, boolean flag) {
        // An empty field or a field that gains focus gets no error. The account-name check comes
        // first, so text failing both checks shows the username error. Text that is a valid name
        // but not an email shows the email-address error.
        if(!flag && activity.emailEdit.getText().length() != 0)
            if(!AccountNameValidator.isValidAccountName(activity.emailEdit.getText().toString())) {
                activity.emailEdit.setError(activity.getString(ResourceUtils.getStringId(activity, "CS_username_error")));
            } else
            if(!AccountNameValidator.isValidEmail(activity.emailEdit.getText().toString()))
                activity.emailEdit.setError(activity.getString(ResourceUtils.getStringId(activity, "CS_email_address_error")));
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Drop leading spaces typed before the address
        if(editable.toString().startsWith(" ") && editable.toString().trim().length() > 0) {
            activity.emailEdit.setText(editable.toString().trim());
            activity.emailEdit.setSelection(editable.toString().trim().length());
        }
        activity.updateNextButtonState();
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        super.onTextChanged(charsequence, i, j, k);
        // Blank text gets no suggestion update.
        if(!TextUtils.isEmpty(charsequence) && charsequence.toString().trim().length() > 0)
            activity.emailEdit.updateSuggestion(charsequence.toString().trim());
        // The error is cleared on every change, so an old message disappears as soon as the user
        // edits.
        activity.emailEdit.setError(null);
    }
}
