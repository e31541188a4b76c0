/*
 * Stores one alias string per account name in a private preferences file, writing with commit so
 * the value is on disk when the call returns.
 */
package com.huawei.hwid.core.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The name the user gave this device, kept per account once the server has taken it.
 */
public class DeviceAliasHelper {
    private final SharedPreferences prefs;

    public DeviceAliasHelper(Context context) {
        // The application context keeps the helper from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("hwid_device_alias", Context.MODE_PRIVATE);
    }

    public void saveDeviceAlias(String accountName, String aliasName) {
        prefs.edit().putString(accountName, aliasName).commit();
    }

    private String getDeviceAlias(String accountName) {
        return prefs.getString(accountName, null);
    }

    /** Drops the account's kept name if it is aliasName. */
    public void clearDeviceAlias(String accountName, String aliasName) {
        String kept = getDeviceAlias(accountName);
        // Kept "Phone" with aliasName "Phone" removes the entry, "Tablet" leaves it; a null
        // aliasName never matches.
        if (kept != null && kept.equals(aliasName)) {
            prefs.edit().remove(accountName).commit();
        }
    }
}
