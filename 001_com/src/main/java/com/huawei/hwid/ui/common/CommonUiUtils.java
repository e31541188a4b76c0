package com.huawei.hwid.ui.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Small pieces the account screens share.
 */
public class CommonUiUtils {
    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
