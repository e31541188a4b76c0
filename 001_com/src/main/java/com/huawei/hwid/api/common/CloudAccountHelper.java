/*
 * Registers a receiver for the two check broadcasts on the application context, then starts the
 * check screen. PsdCheckReceiver is built with the application context and the app's handler.
 */
package com.huawei.hwid.api.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.hwid.core.log.LogUtil;
import com.huawei.hwid.ui.common.login.CheckLoginedPassword;

/**
 * The SDK side of the password check of the signed-in account: it opens CheckLoginedPassword and
 * hands its answer (the checkPsdSuccess / checkPsdCancel broadcast, taken by PsdCheckReceiver) to
 * the app's handler: onFinish{checkPsdResult=true} or onError(3002).
 */
public class CloudAccountHelper {
    public static void checkPassword(Context context, String accountName, CloudRequestHandler handler) {
        // The receiver lives on the application context, so it stays registered even if the
        // calling activity finishes before the answer.
        Context app = context.getApplicationContext();
        IntentFilter filter = new IntentFilter("com.huawei.cloudserive.checkPsdSuccess");
        filter.addAction("com.huawei.cloudserive.checkPsdCancel");
        PsdCheckReceiver receiver = new PsdCheckReceiver(app, handler);
        // From API 33 a runtime-registered receiver must declare whether it is exported.
        // NOT_EXPORTED admits only broadcasts from this app or the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Older releases have no such flag, so the two-argument form is used there.
            app.registerReceiver(receiver, filter);
        }
        // Registration comes before startActivity so the screen's answer cannot be broadcast
        // before anything listens.
        Intent intent = new Intent(context, CheckLoginedPassword.class);
        intent.putExtra("authAccount", accountName);
        // NEW_TASK allows a non-activity context to start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The check has answered (its receiver has unregistered itself). */
    static void onBroadcastReceived(Context context) {
        // Only logs the package of the given context.
        LogUtil.d("CloudAccountImpl", "password check answered in " + context.getPackageName());
    }
}
