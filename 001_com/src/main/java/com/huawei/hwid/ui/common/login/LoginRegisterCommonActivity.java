/*
 * Works out who started the screen from the calling package, the calling activity and the start
 * intent's extras. From that it decides whether the token must be converted and whether to answer
 * with an activity result. getCallingPackage and getCallingActivity are both null when the screen
 * was not started for a result.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Intent;

import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.manager.LoginStateManager;

import com.huawei.hwid.ui.common.BaseActivity;
import com.huawei.hwid.ui.common.CallerType;

/**
 * Base of the log-in and registration screens: who called them and how they answer.
 */
public class LoginRegisterCommonActivity extends BaseActivity {
    /** The app that started this screen for a result, else this app. */
    public String getCallerPackageName() {
        String caller = getCallingPackage();
        // For example, when another app starts the screen for a result, that app's package is
        // returned; when the screen is started with plain startActivity, this app's own package is
        // returned, so isNeedEncrypt gives false.
        return caller == null ? getPackageName() : caller;
    }

    public boolean isFromManager() {
        return getIntent().getBooleanExtra("isFromManager", false);
    }

    public boolean isFromApk() {
        return getIntent().getBooleanExtra("isFromApk", false);
    }

    CallerType getCallerType() {
        // The int extra defaults to 0, which is FromApp, and 1 is FromHwIDAccountManagerActivity.
        // A value outside 0..1 throws ArrayIndexOutOfBoundsException.
        return CallerType.values()[getIntent().getIntExtra("StartCheckLoginPasswordWay", CallerType.FromApp.ordinal())];
    }

    /** The token goes to another app, encrypted for it. */
    boolean isNeedEncrypt() {
        return !getAppPackage().equals(getPackageName());
    }

    String getAppPackage() {
        return getCallerPackageName();
    }

    /** For another app, the token is converted with that app's id and the account is tagged with it. */
    void encryptForCaller(HwAccount account) {
        if (isNeedEncrypt()) {
            String token = HwAccountFactory.encryptForApp(account.getAuthToken(), getAppPackage());
            // The app id and the converted token are both set on the same account object the
            // caller passed in. When the caller is this app, nothing changes.
            account.setAppId(getAppPackage());
            account.setAuthToken(token);
        }
    }

    /** Started for a result (through the SDK of another app or this one). */
    boolean isFromSdk() {
        return getCallingActivity() != null;
    }

    /** The title and icon of the screen's action bar. */
    void initActionBar(int titleRes, int iconRes) {
        setTitle(titleRes);
        // getActionBar is null when the theme has no action bar; the title is set either way.
        if (getActionBar() != null) {
            getActionBar().setIcon(iconRes);
        }
    }

    /** Keeps the account as logged in on this device. */
    void setAccount(HwAccount account) {
        LoginStateManager.getInstance(this).addAccount(account);
    }

    public void finishWithResult(boolean ok, Intent data) {
        setResult(ok ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    /** The token type the account-manager caller asked for (AccountManager's "authTokenType"). */
    String getAuthType() {
        return getIntent().getStringExtra("authTokenType");
    }
}
