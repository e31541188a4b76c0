/*
 * Looks up country data for phone registration. getCountryInfoList pairs the two resource arrays
 * by index. callingCode turns a two-letter country code into its English country name, searches
 * that list for the same name and returns its calling code. The home and network variants differ
 * only in where they take the country code from.
 */
package com.huawei.hwid.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.datatype.SMSCountryInfo;
import com.huawei.hwid.manager.LoginStateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The account site of this device; the countries of phone registration (arrays CS_country, English names,
 * and CS_national_code, their calling codes, in the same order) and the calling code of the country the
 * phone is in.
 */
public class CountryCodeUtils {
    /** The site of the account logged in on this device (from its log-in answer); 0 when none is. */
    public static int getSiteId(Context context) {
        List<HwAccount> accounts = LoginStateManager.getInstance(context).getAccounts();
        // An empty account list gives 0; otherwise the first account's site is used.
        return accounts.isEmpty() ? 0 : accounts.get(0).getSiteId();
    }

    public static ArrayList<SMSCountryInfo> getCountryInfoList(Context context) {
        Resources res = context.getResources();
        // The arrays are found by name in the app's package; a missing one gives id 0, and
        // getStringArray then throws Resources.NotFoundException.
        String[] names = res.getStringArray(res.getIdentifier("CS_country", "array", context.getPackageName()));
        String[] codes = res.getStringArray(res.getIdentifier("CS_national_code", "array", context.getPackageName()));
        ArrayList<SMSCountryInfo> list = new ArrayList<SMSCountryInfo>();
        // Pairing stops at the shorter array, so a name without a code is dropped.
        for (int i = 0; i < names.length && i < codes.length; i++) {
            list.add(new SMSCountryInfo(names[i], codes[i]));
        }
        return list;
    }

    /** The calling code of the SIM's country (else the locale's); "" if it is not in the list. */
    public static String getHomeCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return callingCode(context, tm == null ? null : tm.getSimCountryIso());
    }

    /** The calling code of the country of the network the phone is on (else the locale's). */
    public static String getIpCountryCallingCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return callingCode(context, tm == null ? null : tm.getNetworkCountryIso());
    }

    private static String callingCode(Context context, String iso) {
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        // For example "cn" becomes "CN" and then "China", which must equal a CS_country entry
        // exactly.
        String name = new Locale("", iso.toUpperCase(Locale.ENGLISH)).getDisplayCountry(Locale.ENGLISH);
        // The list is read from resources again on every lookup.
        for (SMSCountryInfo info : getCountryInfoList(context)) {
            if (info.getName().equals(name)) {
                return info.getCallingCode();
            }
        }
        return "";
    }
}
