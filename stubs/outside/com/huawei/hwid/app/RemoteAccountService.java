/*
 * Stand-in for the background service of the account app (the separately installed app of package
 * com.huawei.hwid, bound by action com.huawei.hwid.IRemoteService). Only what the SDK calls
 * (api.common.apkimpl.HwIDBackgroundService): sendRequest answers, on a thread of its own as a
 * call from another process would, with the account of that name that the account app keeps in
 * the account manager (type com.huawei.hwid: user data userId and siteId, its service token
 * "cloud", handed on for the calling app); an account it does not keep gives an answer with no
 * account. finishRequest closes the request.
 */
package com.huawei.hwid.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hwid.api.remote.IRemoteService;
import com.huawei.hwid.api.remote.IRemoteServiceCallback;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteAccountService extends Service {
    private final Set<String> openRequests = ConcurrentHashMap.newKeySet();

    private final IRemoteService.Stub binder = new IRemoteService.Stub() {
        @Override
        public void sendRequest(String packageName, String accountName, String tokenType, Bundle extras) {
            final String id = extras.getString("requestId");
            final IRemoteServiceCallback callback = IRemoteServiceCallback.Stub.asInterface(extras.getBinder("callback"));
            final Bundle result = new Bundle();
            AccountManager manager = AccountManager.get(RemoteAccountService.this);
            for (Account account : manager.getAccountsByType("com.huawei.hwid")) {
                if (account.name.equals(accountName)) {
                    result.putString("accountName", account.name);
                    result.putString("requestTokenType", tokenType);
                    result.putString("userId", manager.getUserData(account, "userId"));
                    result.putInt("siteId", Integer.parseInt(manager.getUserData(account, "siteId")));
                    result.putString("serviceToken", manager.peekAuthToken(account, "cloud"));
                }
            }
            openRequests.add(id);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onCallbackResult(id, result);
                    } catch (RemoteException e) {
                        openRequests.remove(id);
                    }
                }
            }).start();
        }

        @Override
        public void finishRequest(String requestId, Bundle extras) {
            openRequests.remove(requestId);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Requests answered and not yet closed by the caller. */
    public int openRequests() {
        return openRequests.size();
    }
}
