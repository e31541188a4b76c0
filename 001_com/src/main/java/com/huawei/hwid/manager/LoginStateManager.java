/*
 * Tracks logged-in account names as a string set under the key "names" in the private preferences
 * file "hwid_login_state", while each account's record goes through AccountStore. Every change
 * reads a fresh copy of the set, edits it and writes it back with commit. Records are saved or
 * cleared before the changed name set is committed.
 */
package com.huawei.hwid.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.store.AccountStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which accounts are logged in on this device; their records are kept in the AccountStore.
 */
public class LoginStateManager {
    private final SharedPreferences prefs;

    private final AccountStore store;

    private LoginStateManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("hwid_login_state", Context.MODE_PRIVATE);
        store = new AccountStore(context);
    }

    /** The state lives in the app's preferences, so every instance sees the same. */
    public static LoginStateManager getInstance(Context context) {
        // Builds a new object on each call rather than sharing one, so callers may keep it or drop
        // it.
        return new LoginStateManager(context);
    }

    public boolean isAccountLoggedIn(String accountName) {
        return getNames().contains(accountName);
    }

    public void addAccount(HwAccount account) {
        store.saveRecord(account);
        Set<String> names = getNames();
        names.add(account.getAccountName());
        // Adding a name that is already present leaves the set unchanged, but saveRecord is still
        // called for it.
        prefs.edit().putStringSet("names", names).commit();
    }

    public List<HwAccount> getAccounts() {
        List<HwAccount> accounts = new ArrayList<HwAccount>();
        for (String name : getNames()) {
            // The names come from a HashSet, so the list has no fixed order.
            accounts.add(store.getRecord(name));
        }
        return accounts;
    }

    /** Logs one account of the type out (this device keeps accounts of com.huawei.hwid only). */
    public void clearLoginState(String accountName, String accountType) {
        Set<String> names = getNames();
        names.remove(accountName);
        store.clearRecord(accountName);
        prefs.edit().putStringSet("names", names).commit();
    }

    /** Logs every account out: their records and the access token go too. */
    public void clearAll() {
        for (String name : getNames()) {
            store.clearRecord(name);
        }
        store.clearAccessToken();
        prefs.edit().remove("names").commit();
    }

    private Set<String> getNames() {
        // The set returned by getStringSet must not be changed in place, so a copy is returned.
        // The empty default makes a missing key read as no accounts.
        return new HashSet<String>(prefs.getStringSet("names", new HashSet<String>()));
    }
}
