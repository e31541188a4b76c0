/*
 * Hands the bound service's binder to ServiceProxy, then starts a thread whose ConnectionTask runs
 * the proxy's task.
 */
package com.huawei.hwid.api.common.apkimpl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.hwid.core.log.LogUtil;

class ProxyConnectionListener implements ServiceConnection {
    final ServiceProxy proxy;

    ProxyConnectionListener(final ServiceProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Called before the thread starts, so the proxy has the binder before runTask runs.
        proxy.onConnected(binder);
        LogUtil.info("ServiceProxy", "Connected: " + name.getShortClassName());
        new Thread(new ConnectionTask(this)).start();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Disconnection is only logged; the proxy is not told.
        LogUtil.info("ServiceProxy", "Disconnected: " + name.getShortClassName());
    }
}
