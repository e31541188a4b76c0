package com.huawei.hwid.ui.common.login;

import android.os.Bundle;

import com.huawei.hwid.core.util.ResourceUtils;

/**
 * The log-in screen (layout cs_login_activity); other apps start it for a result.
 */
public class LoginActivity extends LoginBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = "LoginActivity";
        setContentView(ResourceUtils.getLayoutId(this, "cs_login_activity"));
        initLoginViews(getWindow().getDecorView());
        new UsernameFocusWatcher(this, usernameEdit);
        new LoginTextWatcher(this, this, passwordEdit);
    }

    void updateLoginButton() {
        loginButton.setEnabled(canLogin());
    }
}
