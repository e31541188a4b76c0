/*
 * Handles one password-check result broadcast and passes it to a CloudRequestHandler. The first
 * broadcast unregisters the receiver from the stored context and sets handled. It then notifies
 * CloudAccountHelper and calls onFinish on success or onError on cancel.
 */
package com.huawei.hwid.api.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.log.LogUtil;

/**
 * 验证密码广播接收器，接收到返回的广播后执行对应操作
 * 
 */
class PsdCheckReceiver extends BroadcastReceiver {

    /**
     * 上下文对象
     */
    private Context appContext;
    /**
     * 回调对象
     */
    private CloudRequestHandler callback;

    /**
     * 是否已处理过广播
     */
    private boolean handled = false;

    /**
     * 构造函数
     * 
     * @param context
     *            上下文对象
     * @param callback
     *            回调对象
     */
    public PsdCheckReceiver(Context context, CloudRequestHandler callback) {
        this.appContext = context;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Guards against a second delivery, so the receiver is never unregistered twice and the
        // callback fires at most once.
        if (handled) {
            return; // handled, quick return.
        }
        // Unregistering comes before the null-intent check, so even a null intent ends listening.
        appContext.unregisterReceiver(PsdCheckReceiver.this);

        handled = true;

        if (null == intent) {
            // 参数异常
            return;
        }

        String action = intent.getAction();
        LogUtil.e("CloudAccountImpl", "onReceive:::mAppContext=" + appContext + " action=" + action);

        CloudAccountHelper.onBroadcastReceived(context);
        // 判断是否验证成功
        if ("com.huawei.cloudserive.checkPsdSuccess".equals(action)) {
            if (null != callback) {
                Bundle bundle = intent.getBundleExtra("bundle");
                // A missing extra becomes an empty Bundle, so onFinish never receives null.
                if (null == bundle) {
                    bundle = new Bundle();
                }
                callback.onFinish(bundle);
            }
        } else if ("com.huawei.cloudserive.checkPsdCancel".equals(action)) {
            // Cancel maps to error code 3002. Any action other than success or cancel reaches
            // neither callback method.
            ErrorStatus errorStatus = new ErrorStatus(3002,
                    "use the sdk: press back key");
            LogUtil.e("CloudAccountImpl", "error: " + errorStatus.toString());
            if (null != callback) {
                callback.onError(errorStatus);
            }
        }
    }
}
