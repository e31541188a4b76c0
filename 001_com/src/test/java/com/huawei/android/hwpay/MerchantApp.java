/*
 * Plays a merchant app against the pay service inside one test process. bind builds the service,
 * hands its binder to the shadow application and returns the AIDL proxy. pay runs the blocking
 * service call on a thread of its own; the callback queues the pay screen's Intent and then blocks
 * until the main thread has set that screen up. returnCode reads the JSON string the call
 * returned, so pay must come first on the same instance, and a second pay replaces the first call.
 */
package com.huawei.android.hwpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.huawei.android.hwpay.service.HuaweiPayService;
import com.huawei.android.hwpay.service.IHuaweiPayService;
import com.huawei.android.hwpay.service.IRemoteServiceCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays a merchant app that pays through the AIDL service: binds HuaweiPayService, calls pay on a
 * thread of its own, starts the pay screen its callback names and reads the string pay returns.
 */
public class MerchantApp {
    /**
     * Carries the Intent from the binder thread's callback to the main thread, which builds the
     * activity from it.
     */
    private final BlockingQueue<Intent> started = new LinkedBlockingQueue<Intent>();

    /**
     * Starts with no permits, so the callback's acquire waits for the single release made once the
     * screen is set up.
     */
    private final Semaphore shown = new Semaphore(0);

    /**
     * Set by pay and read by returnCode; it is null until pay has run.
     */
    private FutureTask<String> call;

    /** The merchant's signed order (PayLauncher.merchant, which also starts the stand-ins) as a Map. */
    public static Map<String, Object> order() throws Exception {
        // merchant(true) is also called for its side effects: it starts the servers, signs the
        // package and registers the merchant key.
        Bundle extras = PayLauncher.merchant(true).getExtras();
        Map<String, Object> order = new HashMap<String, Object>();
        for (String key : extras.keySet()) {
            order.put(key, extras.get(key));
        }
        return order;
    }

    /** Binds the service, calls pay(order) and starts the pay screen the callback names. */
    public ActivityController<HuaweiPayActivity> pay(final Map<String, Object> order) throws Exception {
        final IHuaweiPayService service = bind();
        // The service call blocks until the pay ends, so it runs as a FutureTask on a separate
        // thread while this thread drives the screen.
        call = new FutureTask<String>(() -> service.pay(order, new IRemoteServiceCallback.Stub() {
            public void startActivity(String pkg, String cls, int pid, Bundle extras) throws RemoteException {
                // Android lets the pay screen come up before this call returns: the test returns
                // once it has started it.
                started.add(new Intent().setClassName(pkg, cls).putExtras(extras));
                try {
                    shown.acquire();
                } catch (InterruptedException e) {
                    throw new RemoteException();
                }
            }
        }));
        new Thread(call).start();
        // Waits up to 10 seconds for the Intent the callback queued; setup then creates, starts
        // and resumes the activity on the main thread.
        ActivityController<HuaweiPayActivity> screen = Robolectric.buildActivity(HuaweiPayActivity.class,
                started.poll(10, TimeUnit.SECONDS)).setup();
        // Unblocks the callback, so the service's pay goes on only after the screen exists.
        shown.release();
        return screen;
    }

    /** The returnCode of the string pay returned. */
    public String returnCode() throws Exception {
        // Waits up to 10 seconds for the call to end; if it has not ended, get throws
        // TimeoutException.
        return new JSONObject(call.get(10, TimeUnit.SECONDS)).getString("returnCode");
    }

    private IHuaweiPayService bind() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, HuaweiPayService.class.getName());
        IBinder binder = Robolectric.buildService(HuaweiPayService.class, intent).create().get().onBind(intent);
        // Without this registration, bindService would not hand the service's binder to the
        // connection.
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
        final IHuaweiPayService[] bound = new IHuaweiPayService[1];
        app.bindService(intent, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = IHuaweiPayService.Stub.asInterface(service);
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Runs the queued onServiceConnected, so bound[0] is set before it is returned; the
        // one-element array lets the anonymous class assign it.
        shadowOf(Looper.getMainLooper()).idle();
        return bound[0];
    }
}
