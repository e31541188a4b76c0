/*
 * Finds the account of type HwAccountFactory.HWID_PACKAGE on this device, reads its site and asks
 * AccountManager for a "cloud" token. AuthTokenCallback carries on from there, and handleAccount
 * passes the user id to UserInfoIntentFactory with QUERY_RANGE.
 */
package com.huawei.hwid.ui.common.setting;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.ui.common.BaseActivity;

/**
 * Opens the account settings of the account of this device (AccountManager, type
 * com.huawei.hwid): its token and user id (AuthTokenCallback), then the user info from the server
 * (GetUserInfoRequest), then PIMSettings with it. No account: it just closes.
 */
public class RequestUserInfoActivity extends BaseActivity {
    /** Personal data (1), bound devices (2) and log-in names (4): all that PIMSettings shows. */
    private static final String QUERY_RANGE = "7";

    Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager manager = AccountManager.get(this);
        Account[] accounts = manager.getAccountsByType(HwAccountFactory.HWID_PACKAGE);
        if (accounts.length == 0) {
            finish();
            return;
        }
        // With several accounts of that type, only the first is used.
        account = accounts[0];
        accountName = account.name;
        String site = manager.getUserData(account, "siteId");
        // siteId is inherited; a missing "siteId" gives 0, and a value that is not a decimal
        // number makes parseInt throw.
        siteId = site == null ? 0 : Integer.parseInt(site);
        manager.getAuthToken(account, "cloud", null, this, new AuthTokenCallback(this), null);
    }

    void handleAccount(HwAccount hwAccount) {
        new UserInfoIntentFactory(this, this).runPimRequest(hwAccount.getUserId(), QUERY_RANGE);
    }
}
