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
        String cs = activity.userNameInput.getText().toString();
        // A name LoginStateManager reports as logged in is refused. The error is shown, the name
        // is selected, the password is cleared, and no request is sent.
        if (LoginStateManager.getInstance(activity).isAccountLoggedIn(cs))
        {
            activity.userNameInput.setError(activity.getString(ResourceUtils.getStringId(activity, "CS_username_already_login")));
            activity.userNameInput.requestFocus();
            activity.userNameInput.selectAll();
            activity.passwordInput.setText("");
        }
        else
        {
            String userName = activity.userNameInput.getText().toString();
            // Only the encrypted password is passed on.
            String psd = PasswordEncrypter.encrypter(activity, activity.passwordInput.getText().toString());
            // The report entry is filled before the login request, and doLogin runs before
            // startLogin.
            activity.reportRecord = ReportUtil.fillLogInfo(activity, activity.reportRecord, "1", userName);
            activity.doLogin(userName, psd);
            activity.startLogin();
        }
    }
}
