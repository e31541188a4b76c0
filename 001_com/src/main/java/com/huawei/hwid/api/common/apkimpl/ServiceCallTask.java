package com.huawei.hwid.api.common.apkimpl;

import android.os.Looper;
import android.os.RemoteException;

import com.huawei.hwid.core.log.LogUtil;

class ServiceCallTask implements Runnable {
    final ServiceProxy proxy;

    ServiceCallTask(final ServiceProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        Looper.prepare();

        try {
            // A RemoteException is logged; the thread still enters its loop and stays alive until
            // the Looper is quit.
            proxy.task.execute();
        } catch (RemoteException e) {
            LogUtil.error("ServiceCallTask", "remote service call failed", e);
            // the looper still runs
        }

        Looper.loop();
    }
}
