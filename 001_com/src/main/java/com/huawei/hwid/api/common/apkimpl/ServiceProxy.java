/*
 * Binds to the account app's service by action and package and keeps the binder for reuse. If a
 * binder is already held, execute runs the task at once on a new thread through ServiceCallTask.
 * Otherwise ProxyConnectionListener takes over once bound, and onConnected stores the binder and
 * the remote interface in HwIDBackgroundService. runTask records the looper of the thread that
 * runs the task so close can quit it.
 */
package com.huawei.hwid.api.common.apkimpl;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.huawei.hwid.api.remote.IRemoteService;
import com.huawei.hwid.core.log.LogUtil;
import com.huawei.hwid.core.util.HwAccountFactory;

/**
 * The connection to the account app's background service: binds it, then runs the task against
 * it on a looper thread of its own (ProxyConnectionListener, ConnectionTask; ServiceCallTask once
 * bound); close() ends the thread and the binding.
 */
class ServiceProxy {
    /** The account app's service: action and package. */
    static final String SERVICE_ACTION = "com.huawei.hwid.IRemoteService";

    /**
     * The latest task. execute replaces it, so only one task is pending at a time.
     */
    RemoteTask task;

    private final Context context;

    private final HwIDBackgroundService service;

    private ProxyConnectionListener connection;

    private IBinder binder;

    private Looper looper;

    ServiceProxy(Context context, HwIDBackgroundService service) {
        this.context = context;
        this.service = service;
    }

    /** false: the account app has no such service. */
    boolean execute(RemoteTask remoteTask) {
        task = remoteTask;
        // Already bound, so binding is skipped and the task runs on a new thread.
        if (binder != null) {
            new Thread(new ServiceCallTask(this)).start();
            return true;
        }
        connection = new ProxyConnectionListener(this);
        // Setting the package makes the intent explicit, so only the account app's service can
        // match it.
        Intent intent = new Intent(SERVICE_ACTION).setPackage(HwAccountFactory.HWID_PACKAGE);
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return true;
        }
        // bindService returned false, so no connection is kept and the caller takes another route.
        connection = null;
        return false;
    }

    void onConnected(IBinder iBinder) {
        binder = iBinder;
        service.remoteService = IRemoteService.Stub.asInterface(iBinder);
    }

    /** On the connection's looper thread. */
    void runTask() {
        // Must run on a thread with a prepared looper. Otherwise myLooper returns null and close
        // has nothing to quit.
        looper = Looper.myLooper();
        try {
            task.execute();
        } catch (RemoteException e) {
            // A remote failure is only logged; the listener is not told here.
            LogUtil.error("ServiceProxy", "request failed", e);
        }
    }

    void close() {
        if (looper != null) {
            looper.quit();
        }
        if (connection != null) {
            // Clearing the connection and the binder means the next execute binds again.
            context.unbindService(connection);
            connection = null;
            binder = null;
        }
    }
}
