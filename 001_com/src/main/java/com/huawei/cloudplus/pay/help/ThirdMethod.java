/*
 * Records page events and screen resume/pause by writing them to the error log under this class's
 * tag. The context only supplies the screen's class name.
 */
package com.huawei.cloudplus.pay.help;

import android.content.Context;

import com.huawei.cloudplus.common.util.Util;

/**
 * 统计接口: 页面事件和页面的显示/离开写入日志。
 */
public class ThirdMethod {

    private static final String TAG = ThirdMethod.class.getSimpleName();

    public static void analyticsOnEvent(Context context, String page, String event) {
        // Entries take the form page|event.
        Util.loge(TAG, page + "|" + event);
    }

    public static void analyticsOnResume(Context context) {
        // The context's class must be readable, so a null context throws here.
        Util.loge(TAG, "resume|" + context.getClass().getSimpleName());
    }

    public static void analyticsOnPause(Context context) {
        Util.loge(TAG, "pause|" + context.getClass().getSimpleName());
    }

    public static void analyticsOnReport(Context context) {
        // The context is not used here.
        Util.loge(TAG, "report");
    }
}
