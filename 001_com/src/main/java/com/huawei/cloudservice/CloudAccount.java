/*
 * Wraps an HwAccount for apps and finds the device's account for them. getAccountsByType prefers
 * the account app: getAccountFromApp asks its background service, and without one falls back to
 * the invisible DummyActivity. Otherwise it uses the accounts held by LoginStateManager, or opens
 * LoginDialog. Answers from the dialog and from DummyActivity come back by broadcast to a
 * LoginReceiver registered on the application context. Every success path ends in onLogin followed
 * by onFinish with the same array.
 */
package com.huawei.cloudservice;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hwid.api.common.apkimpl.DummyActivity;
import com.huawei.hwid.api.common.apkimpl.HwIDBackgroundService;
import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.manager.LoginStateManager;
import com.huawei.hwid.ui.common.login.LoginDialog;

import java.util.List;

/**
 * An account logged in on this device, as the SDK hands it to an app.
 */
public class CloudAccount {
    /**
     * These action strings must match, exactly as spelled, the actions the login screens
     * broadcast.
     */
    static final String LOGIN_SUCCESS = "com.huawei.cloudserive.loginSuccess";

    static final String LOGIN_CANCEL = "com.huawei.cloudserive.loginCancel";

    /**
     * Never replaced after construction, and every getter reads straight from it.
     */
    private final HwAccount account;

    /**
     * Package-private, so apps outside this package cannot construct one; they receive instances
     * through LoginHandler.
     */
    CloudAccount(HwAccount account) {
        this.account = account;
    }

    /** accountName, userId, siteId, deviceId, deviceType. */
    public Bundle getAccountInfo() {
        // A fresh Bundle on each call. siteId is stored as an int, the other four as strings.
        Bundle info = new Bundle();
        info.putString("accountName", account.getAccountName());
        info.putString("userId", account.getUserId());
        info.putInt("siteId", account.getSiteId());
        info.putString("deviceId", account.getDeviceId());
        info.putString("deviceType", account.getDeviceType());
        return info;
    }

    public String getServiceToken() {
        return account.getAuthToken();
    }

    @Override
    public String toString() {
        return "CloudAccount[" + account + "]";
    }

    /**
     * The accounts logged in on this device go to handler.onLogin (index 0). With none and the
     * option "popLogin", the log-in dialog opens and the account logged in there goes to
     * onLogin; cancelling it gives onError(3002). With none and no popLogin: onError(12).
     * Where the account app is installed and usable, its account (with a token for packageName).
     */
    public static void getAccountsByType(Context context, String packageName, Bundle options, LoginHandler handler) {
        // Both checks must pass. An installed but unusable account app falls through to the local
        // account list.
        if (HwAccountFactory.isHwIdAppInstalled(context) && HwAccountFactory.isHwIdAppUsable(context)) {
            getAccountFromApp(context, packageName, options, handler);
            return;
        }
        List<HwAccount> accounts = LoginStateManager.getInstance(context).getAccounts();
        // The list must not be null, since isEmpty is called on it directly.
        if (!accounts.isEmpty()) {
            CloudAccount[] result = new CloudAccount[accounts.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = new CloudAccount(accounts.get(i));
            }
            // onLogin always gets index 0 here, even with several accounts, and onFinish follows
            // with the same array.
            handler.onLogin(result, 0);
            handler.onFinish(result);
        } else if (options != null && options.getBoolean("popLogin", false)) {
            // One receiver takes both actions and unregisters itself after the first, so a second
            // broadcast no longer reaches it.
            IntentFilter filter = new IntentFilter(LOGIN_SUCCESS);
            filter.addAction(LOGIN_CANCEL);
            // The receiver is registered on the application context, so it outlives the caller's
            // activity. It is registered before the dialog starts so the dialog's broadcast cannot
            // arrive first.
            context.getApplicationContext().registerReceiver(new LoginReceiver(handler), filter);
            Intent login = new Intent(context, LoginDialog.class);
            // All options, popLogin included, are passed on to the dialog.
            login.putExtras(options);
            // NEW_TASK lets a non-activity context, such as the application, start the dialog.
            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(login);
        } else {
            // This branch is also reached when options is null.
            handler.onError(new ErrorStatus(12, "there is no account!"));
        }
    }

    /**
     * The account app's account, from its background service, or else through DummyActivity and
     * the account manager (its loginSuccess broadcast); the app has none: onError(12).
     */
    private static void getAccountFromApp(Context context, String packageName, Bundle options, final LoginHandler handler) {
        // Only the first account of the account app's type is used. If the app holds none, error
        // 12 is reported without trying the local list.
        Account[] accounts = AccountManager.get(context).getAccountsByType(HwAccountFactory.HWID_PACKAGE);
        if (accounts.length == 0) {
            handler.onError(new ErrorStatus(12, "there is no account!"));
            return;
        }
        // Service answers may arrive on another thread, so both callbacks post to the main looper
        // and the app's handler runs on the main thread for this path.
        final Handler main = new Handler(Looper.getMainLooper());
        CloudRequestHandler result = new CloudRequestHandler() {
            @Override
            public void onFinish(final Bundle bundle) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The service bundle must carry an HwAccount under HWACCOUNT. Any other
                        // type fails the cast, and a missing entry becomes a CloudAccount wrapping
                        // null.
                        handOn(handler, (HwAccount) bundle.getParcelable("HWACCOUNT"));
                    }
                });
            }

            @Override
            public void onError(final ErrorStatus error) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onError(error);
                    }
                });
            }
        };
        // false means no service could be bound, so the account manager route is taken and its
        // answer arrives by the loginSuccess broadcast. Only LOGIN_SUCCESS is registered here, so
        // no cancel reaches this receiver.
        if (!new HwIDBackgroundService(context, result).requestAccount(accounts[0].name, packageName, options)) {
            context.getApplicationContext().registerReceiver(new LoginReceiver(handler), new IntentFilter(LOGIN_SUCCESS));
            Intent dummy = new Intent(context, DummyActivity.class);
            dummy.putExtra("accountName", accounts[0].name);
            // The token type requested is the calling app's package name.
            dummy.putExtra("requestTokenType", packageName);
            dummy.putExtra("options", options);
            dummy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dummy);
        }
    }

    /** The account logged in goes to onLogin (index 0), then onFinish. */
    private static void handOn(LoginHandler handler, HwAccount account) {
        // Always a one-element array with the account at index 0.
        CloudAccount[] result = new CloudAccount[] {new CloudAccount(account)};
        handler.onLogin(result, 0);
        handler.onFinish(result);
    }

    /** Takes the log-in screen's loginSuccess / loginCancel broadcast once. */
    private static class LoginReceiver extends BroadcastReceiver {
        private final LoginHandler handler;

        LoginReceiver(LoginHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // It unregisters first, so each receiver handles exactly one broadcast, whichever
            // action it carries.
            context.getApplicationContext().unregisterReceiver(this);
            if (LOGIN_SUCCESS.equals(intent.getAction())) {
                handOn(handler, (HwAccount) intent.getParcelableExtra("hwaccount"));
            } else {
                handler.onError(new ErrorStatus(3002, "use the sdk: press back key"));
            }
        }
    }
}
