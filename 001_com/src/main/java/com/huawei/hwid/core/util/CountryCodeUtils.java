package com.huawei.hwid.core.util;

import android.content.Context;

import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.manager.LoginStateManager;

import java.util.List;

/**
 * The account site of this device.
 */
public class CountryCodeUtils {
    /** The site of the account logged in on this device (from its log-in answer); 0 when none is. */
    public static int getSiteId(Context context) {
        List<HwAccount> accounts = LoginStateManager.getInstance(context).getAccounts();
        return accounts.isEmpty() ? 0 : accounts.get(0).getSiteId();
    }
}
