/*
 * Completes an account manager request for the user's account. It reads the returned account name
 * and looks up that account's cached "cloud" token and its "userId" user data. When all three are
 * non-empty, it passes an HwAccount built from them to the activity's handleAccount. The activity
 * is finished in every case, including when getResult throws.
 */
package com.huawei.hwid.ui.common.setting;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.encrypt.EncryptUtil;
import com.huawei.hwid.core.log.LogUtil;

import java.io.IOException;

class AuthTokenCallback implements AccountManagerCallback {

    final RequestUserInfoActivity activity;


    AuthTokenCallback(RequestUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(AccountManagerFuture future) {
        // Stays null if getResult throws. The three caught exceptions are only logged, so control
        // falls through to finish.
        Bundle result = null;
        try {
            result = (Bundle)future.getResult();
        } catch (OperationCanceledException e) {
            LogUtil.log("RequestUserInfoActivity", "OperationCanceledException / " + e.toString(), e);
        } catch (AuthenticatorException e) {
            LogUtil.log("RequestUserInfoActivity", "AuthenticatorException / " + e.toString(), e);
        } catch (IOException e) {
            LogUtil.log("RequestUserInfoActivity", "IOException / " + e.toString(), e);
        }
        if (result != null) {
            String name = result.getString("authAccount");
            AccountManager mAccountManager = AccountManager.get(activity);
            // peekAuthToken returns only a cached token and does not ask the authenticator, so a
            // token that is not cached yields null and handleAccount is skipped.
            String authToken = mAccountManager.peekAuthToken(new Account(name, "com.huawei.hwid"), "cloud");
            String userId =
                    mAccountManager.getUserData(new Account(name, "com.huawei.hwid"), "userId");
            LogUtil.log("RequestUserInfoActivity",
                    "AuthTokenCallBack userId:" + EncryptUtil.toLogString(userId, true) + ", name:" + EncryptUtil.toLogString(name, true));
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(authToken)
                    && !TextUtils.isEmpty(userId)) {
                HwAccount currentAccount = new HwAccount();
                // The account name comes from the activity's account field, not from the name
                // returned in the result bundle.
                currentAccount.setAccountName(activity.account.name);
                currentAccount.setAuthToken(authToken);
                currentAccount.setUserId(userId);
                activity.handleAccount(currentAccount);
            }
        }
        activity.finish();
    }
}
