/*
 * On creation, reads its extras and calls AccountManager.getAuthToken with itself as the activity,
 * so any screen the authenticator needs is launched from it. The callback keeps the token in
 * serviceToken. It always hands the future to LoginResultCallback, even when getting the token
 * failed.
 */
package com.huawei.hwid.api.common.apkimpl;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwid.core.log.LogUtil;
import com.huawei.hwid.core.util.HwAccountFactory;

/**
 * Gets the account app's account through the account manager, for an account app without the
 * background service: the token of tokenType for the account (the account app may ask the user
 * on this invisible screen), then LoginResultCallback hands the account on by the loginSuccess
 * broadcast. Extras: accountName, requestTokenType, options.
 */
public class DummyActivity extends Activity {
    String accountName;

    /**
     * Set in the callback only when getResult succeeds; otherwise it stays null.
     */
    String serviceToken;

    String tokenType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountName = getIntent().getStringExtra("accountName");
        tokenType = getIntent().getStringExtra("requestTokenType");
        // The account type is HwAccountFactory.HWID_PACKAGE, the same type CloudAccount used to
        // find accountName.
        Account account = new Account(accountName, HwAccountFactory.HWID_PACKAGE);
        // The final null handler makes the callback run on the main thread.
        AccountManager.get(this).getAuthToken(account, tokenType, getIntent().getBundleExtra("options"), this,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        // getResult throws on cancellation, authenticator failure or I/O failure.
                        // The failure is only logged, so the callback below still runs.
                        try {
                            serviceToken = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                        } catch (Exception e) {
                            LogUtil.info("DummyActivity", "no token: " + e);
                        }
                        // Runs on both outcomes, with the same future.
                        new LoginResultCallback(DummyActivity.this).run(future);
                    }
                }, null);
    }
}
