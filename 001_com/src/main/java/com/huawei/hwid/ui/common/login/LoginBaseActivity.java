/*
 * Shares the field lookup, input check, request sending and answering between the two log-in
 * screens. initLoginViews must run before canLogin, getUserName or doLogin, since they read the
 * fields it sets, and the button stays disabled until a subclass's watcher checks canLogin again.
 * doLogin wraps its callback with wrapCallback, so the progress dialog shown by startLogin closes
 * whatever the answer.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.datatype.LogInfo;
import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.model.request.impl.LoginRequest;
import com.huawei.hwid.core.util.AccountNameValidator;
import com.huawei.hwid.core.util.ResourceUtils;

/**
 * Log-in with account name and password (LoginActivity, LoginDialog): the login button sends a
 * LoginRequest for the calling app; LoginActivityCallback keeps the account and answers the
 * caller (the result when it was started for one, else the loginSuccess broadcast). A
 * registration started from the screen brings it back (singleTop, CLEAR_TOP) with the new account
 * and completed=true, and the screen answers its caller with that account in the same way.
 */
public class LoginBaseActivity extends LoginRegisterCommonActivity {
    String logTag = "LoginBaseActivity";

    LogInfo logInfo = new LogInfo();

    EditText usernameEdit;

    EditText passwordEdit;

    Button loginButton;

    /** Looks up the name, password and login button in the screen's view. */
    void initLoginViews(View root) {
        usernameEdit = (EditText) root.findViewById(ResourceUtils.getId(this, "user_name"));
        passwordEdit = (EditText) root.findViewById(ResourceUtils.getId(this, "user_password"));
        loginButton = (Button) root.findViewById(ResourceUtils.getId(this, "btn_login"));
        loginButton.setOnClickListener(new LoginClickListener(this));
        // Disabled at first, since empty fields never pass canLogin.
        loginButton.setEnabled(false);
    }

    /** A valid name and a password. */
    boolean canLogin() {
        return AccountNameValidator.isValidUserName(usernameEdit.getText().toString())
                && passwordEdit.getText().length() > 0;
    }

    String getUserName() {
        return usernameEdit.getText().toString();
    }

    void doLogin(String userName, String encryptedPassword) {
        // The request carries the caller's package from getAppPackage and every extra of the
        // intent that started the screen.
        LoginRequest request = new LoginRequest(this, userName, encryptedPassword, getAppPackage(), getIntent().getExtras());
        RequestSender.sendRequest(this, request, userName, wrapCallback(new LoginActivityCallback(this, this, null)));
    }

    void startLogin() {
        // Only shows the progress dialog; sending is left to doLogin.
        showProgressDialog(getString(ResourceUtils.getStringId(this, "CS_logining_message")));
    }

    /**
     * Answers the caller with the logged-in account, its token converted for another app: SDK
     * callers get it as the activity result; others by a broadcast limited to this app's own
     * package, then the screen closes.
     */
    void answerWithAccount(HwAccount account) {
        // Changes the account in place before it goes into the intent, so when the caller is
        // another app it never gets the unconverted token.
        encryptForCaller(account);
        Intent intent = new Intent();
        intent.putExtra("hwaccount", account);
        intent.putExtra("isUseSDK", true);
        if (isFromSdk()) {
            // finishWithResult(true, ...) sets RESULT_OK, and the intent carries both hwaccount
            // and isUseSDK.
            finishWithResult(true, intent);
        } else {
            intent.setAction("com.huawei.cloudserive.loginSuccess");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent() still returns the intent that first started the
        // screen, and later reads of its extras see the original caller's values.
        if (intent.getBooleanExtra("completed", false)) {
            answerWithAccount((HwAccount) intent.getParcelableExtra("hwaccount"));
        }
    }
}
