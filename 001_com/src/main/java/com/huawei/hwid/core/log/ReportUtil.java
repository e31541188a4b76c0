/*
 * Builds operation-log records and uploads them. fillLogInfo stamps a LogInfo with time, action,
 * device id, uuid and, when HwAccountFactory.canReport allows, the network type. report hands that
 * record to populateRecord, which appends it to the list kept in HwIdConfigStore, trims the list
 * and fills an OpLogRequest that report then sends. The stored list is shared between calls, so
 * each upload also carries earlier records.
 */
package com.huawei.hwid.core.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.huawei.hwid.HwIdConfigStore;
import com.huawei.hwid.core.datatype.LogInfo;
import com.huawei.hwid.core.model.checkpwd.OpLogRequest;
import com.huawei.hwid.core.util.AppInfoUtil;
import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.core.util.RequestHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReportUtil {
    /**
     * report sends nothing while this is false, whatever canReport returns.
     */
    private static boolean reportEnabled = true;

    public static LogInfo fillLogInfo(Context context, LogInfo info, String action, String uuid) {
        info.setTime(getTimestamp());
        info.setAction(action);
        // The network type is left unset when reporting is not allowed.
        if (HwAccountFactory.canReport(context)) {
            info.setNetType(getNetworkType(context));
        }
        info.setDeviceId(RequestHelper.getDeviceId(context, -999));
        info.setUuid(uuid);
        return info;
    }

    public static OpLogRequest populateRecord(Context context, OpLogRequest logRequest, LogInfo info) {
        List listLog = getLogList();
        PackageManager pm = context.getPackageManager();
        String version = "";
        try {
            version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            LogUtil.error("LogUtil", e.toString(), e);
        }
        listLog.add(info.getLogRecord());
        // keep only the 10 most recent records
        while (listLog.size() > 10) {
            // With 10 stored records, adding one gives 11, and a single removal drops the oldest
            // at index 0.
            listLog.remove(0);
        }
        // The trimmed list is saved before the request is filled, so the next call starts from it.
        HwIdConfigStore.getInstance().setUploadLogInfos(listLog);
        logRequest.setAppVersion(version);
        logRequest.setDeviceModel(RequestHelper.getDeviceModel());
        logRequest.setHwIdVersion(AppInfoUtil.getPackageVersion(context, "com.huawei.hwid"));
        logRequest.setLogList(listLog);
        return logRequest;
    }

    public static String getTimestamp() {
        // Gives a 17-digit string from year down to milliseconds, using a new formatter on each
        // call.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
    }

    public static String getNetworkType(Context context) {
        String network = "Unknown";
        String wifi = "Unknown";
        String gprs = "Unknown";
        // Without the permission the result stays "Unknown".
        if (context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                network = "Unknown";
            } else {
                NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                State state = wifiInfo == null ? null : wifiInfo.getState();
                // Wi-Fi is checked first, so it wins when mobile data is also connected.
                if (state == State.CONNECTED) {
                    wifi = "Wi-Fi";
                    network = wifi;
                } else {
                    NetworkInfo gprsInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    state = gprsInfo == null ? null : gprsInfo.getState();
                    if (state == State.CONNECTED) {
                        network = "2G/3G";
                        gprs = gprsInfo.getSubtypeName();
                        // A connected mobile link whose subtype name is LTE, for example, yields
                        // "2G/3GLTE".
                        network = network + gprs;
                    }
                }
            }
        }
        return network;
    }

    public static void report(Context context, LogInfo info) {
        if (reportEnabled && HwAccountFactory.canReport(context)) {
            // The request is constructed with the stored list, then populateRecord sets its list
            // to the appended, trimmed one.
            OpLogRequest request = populateRecord(context, new OpLogRequest(context, getLogList(), null), info);
            request.sendRequest(context, request, null, null);
        }
    }

    public static List getLogList() {
        List listLog = new ArrayList();
        // A null stored list yields a new empty list, which is not written back until
        // populateRecord saves it.
        if (HwIdConfigStore.getInstance().getUploadLogInfos() != null) {
            return HwIdConfigStore.getInstance().getUploadLogInfos();
        }
        return listLog;
    }
}
