/*
 * An Android bound service whose lifecycle callbacks only log, handing every binding client one
 * stub object that holds this service. Its four static maps are synchronized wrappers, so they are
 * shared by the whole process and outlive any single service instance.
 */
package com.huawei.android.hwpay.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.cloudplus.common.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HuaweiPayService extends Service {
    private static final String TAG = HuaweiPayService.class.getName();

    // 支持多线程启动
    public static final Map clientInfo = Collections.synchronizedMap(new HashMap());

    public static final Map orderInfo = Collections.synchronizedMap(new HashMap());

    public static final Map payInfo = Collections.synchronizedMap(new HashMap());

    public static final Map packageInfo = Collections.synchronizedMap(new HashMap());

    /**
     * Built during field initialisation, so the stub receives this service before onCreate has
     * run.
     */
    private final IHuaweiPayService.Stub huaweiPayServiceImpl = new HuaweiPayServiceImpl(this);

    @Override
    public IBinder onBind(Intent intent) {
        Util.loge(TAG, "onBind");
        // The same binder is returned whatever the intent contains.
        return huaweiPayServiceImpl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Util.loge(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.loge(TAG, "onDestroy");
    }

    @Override
    public void onStart(Intent intent, int flags) {
        super.onStart(intent, flags);
        Util.loge(TAG, "onStart");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Util.loge(TAG, "onUnbind");
        // The default result is false, so onRebind is not called for later bindings.
        return super.onUnbind(intent);
    }

}
