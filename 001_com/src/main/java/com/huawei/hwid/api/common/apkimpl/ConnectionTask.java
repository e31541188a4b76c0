/*
 * Runs the proxy's task on a new thread that first gets its own Looper, then keeps that thread
 * looping.
 */
package com.huawei.hwid.api.common.apkimpl;

import android.os.Looper;

class ConnectionTask implements Runnable {
    final ProxyConnectionListener listener;

    ConnectionTask(final ProxyConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Looper.prepare();
        listener.proxy.runTask();
        Looper.loop();
    }
}
