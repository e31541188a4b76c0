/*
 * Reads the device facts a request carries: an id with a fallback, whether that id is the Android
 * id, the model, the OS release and the SIM operator. The device type is worked out from the id,
 * so the id and the type should both come from the same getDeviceId call.
 */
package com.huawei.hwid.core.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device facts sent with requests.
 */
public class RequestHelper {
    /** The IMEI, or the Android id where the phone's id cannot be read; simIndex -999 is the default SIM. */
    public static String getDeviceId(Context context, int simIndex) {
        String id = null;
        // Without the phone-state permission, getDeviceId throws SecurityException. That case, a
        // missing TelephonyManager and an empty answer all end in the Android id.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            id = null;
        }
        return TextUtils.isEmpty(id) ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : id;
    }

    public static String getDeviceId(Context context) {
        return getDeviceId(context, -999);
    }

    public static String getDeviceType(Context context) {
        return getDeviceType(context, getDeviceId(context));
    }

    /** "0" when the device id is an IMEI, "6" when it is the Android id. */
    public static String getDeviceType(Context context, String deviceId) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The Android id is read again for the comparison. An id that fell back to it gives "6",
        // any other non-null id gives "0", and a null id gives "0".
        return deviceId != null && deviceId.equals(androidId) ? "6" : "0";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The SIM's operator (MCC + MNC), "" without one; simIndex -999 is the default SIM. */
    public static String getPlmn(Context context, int simIndex) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String plmn = tm == null ? null : tm.getSimOperator();
        // A missing TelephonyManager and a null operator both give an empty string, never null.
        return plmn == null ? "" : plmn;
    }
}
