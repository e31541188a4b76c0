/*
 * Stores account records and the access token in one private preferences file. saveRecord turns an
 * account's bundle into a JSON object and stores its text under "record." plus the account name.
 * getRecord parses that text back, restoring siteId as an int and every other value as text, and
 * rebuilds the account. Every write is committed at once.
 */
package com.huawei.hwid.core.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.huawei.hwid.core.datatype.HwAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps on the device the records of the accounts that logged in (one per user name) and the
 * access token of the signed-in user.
 */
public class AccountStore {
    /**
     * The prefix keeps record keys apart from the accessToken and agreeVersion keys in the same
     * file.
     */
    private static final String RECORD = "record.";

    private static final String ACCESS_TOKEN = "accessToken";

    private final SharedPreferences prefs;

    public AccountStore(Context context) {
        // The application context is used, so the store keeps no reference to a shorter-lived
        // activity that was passed in.
        prefs = context.getApplicationContext().getSharedPreferences("hwid_accounts", Context.MODE_PRIVATE);
    }

    public boolean hasRecord(String userName) {
        return prefs.contains(RECORD + userName);
    }

    public void clearRecord(String userName) {
        prefs.edit().remove(RECORD + userName).commit();
    }

    public void saveRecord(HwAccount account) {
        Bundle bundle = account.toBundle();
        JSONObject json = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                // org.json removes the key when the value is null, so a null field is absent after
                // the round trip.
                json.put(key, bundle.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(RECORD + account.getAccountName(), json.toString()).commit();
    }

    public HwAccount getRecord(String userName) {
        try {
            // An unknown name reads as "{}", which gives an account built from an empty bundle
            // rather than an exception.
            JSONObject json = new JSONObject(prefs.getString(RECORD + userName, "{}"));
            Bundle bundle = new Bundle();
            for (java.util.Iterator<String> it = json.keys(); it.hasNext();) {
                String key = it.next();
                // siteId is the one int key, as createAccount puts it; any other value comes back
                // as text through getString.
                if ("siteId".equals(key)) {
                    bundle.putInt(key, json.getInt(key));
                } else {
                    bundle.putString(key, json.getString(key));
                }
            }
            return new HwAccount().fromBundle(bundle);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The version of the terms the user was last shown. */
    public void saveAgreeVersion(Context context, String version) {
        // The context argument is not used; the version goes into the same preferences file as the
        // records.
        prefs.edit().putString("agreeVersion", version).commit();
    }

    public void saveAccessToken(String token) {
        prefs.edit().putString(ACCESS_TOKEN, token).commit();
    }

    public String getAccessToken() {
        return prefs.getString(ACCESS_TOKEN, null);
    }

    public void clearAccessToken() {
        prefs.edit().remove(ACCESS_TOKEN).commit();
    }
}
