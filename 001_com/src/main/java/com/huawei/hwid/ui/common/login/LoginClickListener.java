/*
 * Handles the login button. If the typed user name belongs to an account already logged in, it
 * shows an error on the field and clears the password. Otherwise it encrypts the password, fills
 * in a report entry and starts the login through LoginBaseActivity.
 */
package com.huawei.hwid.ui.common.login;

import android.view.View;

import com.huawei.hwid.core.encrypt.PasswordEncrypter;
import com.huawei.hwid.core.log.ReportUtil;
import com.huawei.hwid.manager.LoginStateManager;
import com.huawei.hwid.core.util.ResourceUtils;

class LoginClickListener implements View.OnClickListener
{
    final LoginBaseActivity activity;
    
    LoginClickListener(LoginBaseActivity loginBaseActivity)
    {
        activity = loginBaseActivity;
    }

    @Override
    public void onClick(View v)
    {
        String cs = activity.usernameEdit.getText().toString();
        // LoginStateManager is checked first, so the same account cannot be logged in twice.
        if (LoginStateManager.getInstance(activity).isAccountLoggedIn(cs))
        {
            activity.usernameEdit.setError(activity.getString(ResourceUtils.getStringId(activity, "CS_username_already_login")));
            activity.usernameEdit.requestFocus();
            activity.usernameEdit.selectAll();
            // Clearing the password means it must be typed again after the name is changed.
            activity.passwordEdit.setText("");
        }
        else
        {
            String userName = activity.usernameEdit.getText().toString();
            String psd = PasswordEncrypter.encrypter(activity, activity.passwordEdit.getText().toString());
            // The report entry, tagged "1" with the user name, is filled in before doLogin runs.
            activity.logInfo = ReportUtil.fillLogInfo(activity, activity.logInfo, "1", userName);
            activity.doLogin(userName, psd);
            activity.startLogin();
        }
    }
}
