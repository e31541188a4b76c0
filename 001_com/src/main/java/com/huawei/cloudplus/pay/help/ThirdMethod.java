package com.huawei.cloudplus.pay.help;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计接口: 记录页面事件和页面的显示/离开, analyticsOnReport 上报(写入日志)并清空已记录的事件。
 */
public class ThirdMethod {

    private static final String TAG = ThirdMethod.class.getSimpleName();

    /** 尚未上报的事件, 每条为 "页面|事件" 或 "resume|页面类" / "pause|页面类" */
    private static final List<String> events = new ArrayList<String>();

    public static void analyticsOnEvent(Context context, String page, String event) {
        record(page + "|" + event);
    }

    public static void analyticsOnResume(Context context) {
        record("resume|" + context.getClass().getSimpleName());
    }

    public static void analyticsOnPause(Context context) {
        record("pause|" + context.getClass().getSimpleName());
    }

    public static void analyticsOnReport(Context context) {
        synchronized (events) {
            Log.i(TAG, "report " + events.size() + " events: " + events);
            events.clear();
        }
    }

    private static void record(String entry) {
        synchronized (events) {
            events.add(entry);
        }
    }
}
