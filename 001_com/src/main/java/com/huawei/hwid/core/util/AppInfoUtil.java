/*
 * Reads package facts from the package manager and turns a missing package into "" instead of an
 * exception.
 */
package com.huawei.hwid.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Version and channel of an installed package; "" when it is not installed.
 */
public class AppInfoUtil {
    public static String getPackageVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The "channel" meta-data of the package's application. */
    public static String getAppChannel(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("channel");
            // The value becomes text whatever its type, so integer meta-data of 3 gives "3"; no
            // meta-data or no channel entry gives "".
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
