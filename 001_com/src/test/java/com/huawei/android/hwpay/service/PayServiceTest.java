package com.huawei.android.hwpay.service;

import static org.junit.Assert.assertEquals;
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

import com.huawei.android.hwpay.HuaweiPayActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** P2: a merchant app binds HuaweiPayService, calls pay and starts the activity the callback names. */
@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private final BlockingQueue<Intent> started = new LinkedBlockingQueue<Intent>();

    private final Semaphore shown = new Semaphore(0);

    @Test
    public void badValueReturns30001() throws Exception {
        Map<String, Object> order = order();
        order.put("amount", 1.00);
        FutureTask<String> pay = pay(bind(), order);
        ActivityController<HuaweiPayActivity> c = Robolectric.buildActivity(HuaweiPayActivity.class,
                started.poll(10, TimeUnit.SECONDS)).setup();
        shown.release();
        c.pause().stop().destroy();
        assertEquals("30001", new JSONObject(pay.get(10, TimeUnit.SECONDS)).getString("returnCode"));
    }

    @Test
    public void activityEndingWithoutResultReturns30099() throws Exception {
        FutureTask<String> pay = pay(bind(), order());
        ActivityController<HuaweiPayActivity> c = Robolectric.buildActivity(HuaweiPayActivity.class,
                started.poll(10, TimeUnit.SECONDS)).setup();
        shown.release();
        c.pause().stop().destroy();
        assertEquals("30099", new JSONObject(pay.get(10, TimeUnit.SECONDS)).getString("returnCode"));
    }

    private static Map<String, Object> order() {
        Map<String, Object> order = new HashMap<String, Object>();
        order.put("userName", "Merchant");
        order.put("userID", "900086000000000001");
        order.put("applicationID", "10000001");
        order.put("amount", "1.00");
        order.put("productName", "Gems");
        order.put("productDesc", "100 gems");
        order.put("requestId", "req-1");
        order.put("sign", "c2lnbg==");
        order.put("environment", "ENV_LIVE");
        order.put("sdkChannel", 1);
        return order;
    }

    private IHuaweiPayService bind() {
        Intent intent = new Intent().setClassName(app, HuaweiPayService.class.getName());
        IBinder binder = Robolectric.buildService(HuaweiPayService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
        final IHuaweiPayService[] bound = new IHuaweiPayService[1];
        app.bindService(intent, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = IHuaweiPayService.Stub.asInterface(service);
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        return bound[0];
    }

    private FutureTask<String> pay(final IHuaweiPayService service, final Map<String, Object> order) {
        FutureTask<String> call = new FutureTask<String>(() -> service.pay(order, new IRemoteServiceCallback.Stub() {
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
        return call;
    }
}
