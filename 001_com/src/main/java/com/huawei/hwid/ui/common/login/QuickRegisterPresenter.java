/*
 * Wraps one dynamic receiver for the SMS-sent broadcast that UpSmsRequest's PendingIntent fires.
 * register replaces any earlier receiver, so at most one is active at a time, and unregister and
 * cancel remove it.
 */
package com.huawei.hwid.ui.common.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Watches the sending of the up-link SMS: sent posts 20 to the handler, not sent 22.
 */
class QuickRegisterPresenter {
    private final Context context;

    private BroadcastReceiver receiver;

    QuickRegisterPresenter(Context context) {
        this.context = context;
    }

    void register(final Handler handler) {
        unregister(handler);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // getResultCode is the result the SMS manager put on the sent broadcast;
                // QuickRegisterStepHandler turns 20 into the next auth request and 22 into 9999.
                handler.sendEmptyMessage(getResultCode() == Activity.RESULT_OK ? 20 : 22);
            }
        };
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps; the sent intent in
        // UpSmsRequest is addressed to this package.
        context.registerReceiver(receiver, new IntentFilter(UpSmsRequest.ACTION_SENT), Context.RECEIVER_NOT_EXPORTED);
    }

    void unregister(Handler handler) {
        if (receiver != null) {
            // The field is cleared, so a second call finds null and skips the unregister instead
            // of throwing IllegalArgumentException.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    void cancel() {
        unregister(null);
    }
}
