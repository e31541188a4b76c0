/*
 * Empties the operation log kept for upload once a log-in succeeds, by setting the upload log
 * infos of the HwIdConfigStore singleton to null.
 */
package com.huawei.hwid.core.util;

import android.content.Context;

import com.huawei.hwid.HwIdConfigStore;

/**
 * What a log-in leaves behind on the device.
 */
public class LoginUtils {
    /** The operation log of the attempts before this log-in has been dealt with. */
    public static void onLoginSuccess(Context context) {
        HwIdConfigStore.getInstance().setUploadLogInfos(null);
    }
}
