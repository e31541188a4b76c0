/*
 * Callback set for account look-ups. The look-up in CloudAccount calls onLogin then onFinish with
 * the same array and never calls onLogout.
 */
package com.huawei.cloudservice;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

/**
 * Result of CloudAccount.getAccountsByType: onLogin with the accounts and the index of the one
 * logged in, then onFinish; or onError (3002 cancelled, 12 no account).
 */
public interface LoginHandler {
    void onLogin(CloudAccount[] accounts, int index);

    void onLogout(CloudAccount[] accounts, int index);

    void onFinish(CloudAccount[] accounts);

    void onError(ErrorStatus error);
}
