/*
 * Adds to BaseLoginCallback a check for a token in the answer, and keeps the account built for
 * that check.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.manager.IUIListener;
import com.huawei.hwid.ui.common.BaseActivity;
import com.huawei.hwid.ui.common.BaseLoginCallback;

/**
 * The callback of the log-in that follows a registration: the answer holds the new account.
 */
class LoginCallback extends BaseLoginCallback {
    private HwAccount account;

    LoginCallback(BaseActivity activity, Context context, IUIListener listener) {
        super(activity, context, listener);
    }

    /** The log-in answered with a token for the account. */
    boolean isLoginSuccess() {
        // The account is built only here, so getAccount returns null until isLoginSuccess has run,
        // and both need onSuccess first. A null or empty auth token gives false.
        account = buildAccount();
        return !TextUtils.isEmpty(account.getAuthToken());
    }

    HwAccount getAccount() {
        return account;
    }
}
