/*
 * Checks the user name field when it loses focus and refreshes the login button of LoginActivity
 * on each text change. Invalid names get an error message, and valid names clear any earlier
 * error.
 */
package com.huawei.hwid.ui.common.login;

import android.view.View;
import android.widget.TextView;

import com.huawei.hwid.core.util.AccountNameValidator;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.watcher.BaseFocusWatcher;

class UsernameFocusWatcher extends BaseFocusWatcher
{
    final LoginActivity activity;

    UsernameFocusWatcher(LoginActivity activity, TextView tv)
    {
        super(tv);
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(View v, boolean focused)
    {
        // Checks run only when focus is lost and the text is not empty; gaining focus or an empty
        // field leaves any current error as it is.
        if ((!focused) && (activity.usernameEdit.getText().length() != 0))
        {
            if (!AccountNameValidator.isValidUserName(activity.usernameEdit.getText().toString()))
            {
                activity.usernameEdit.setError(activity.getString(ResourceUtils.getStringId(activity, "CS_login_username_error")));
            }
            else
            {
                // A valid name clears an error left over from an earlier check.
                activity.usernameEdit.setError(null);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The base handling runs first, then LoginActivity re-checks its login button.
        super.onTextChanged(s, start, before, count);
        activity.updateLoginButton();
    }
}
