package com.huawei.hwid.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Small things the account screens share: password fields shown or hidden, toasts, message
 * dialogs.
 */
public class CommonUiUtils {
    /** Shows the password in plain text or hides it, the cursor staying at the end. */
    public static void setPasswordVisible(EditText field, boolean visible) {
        field.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        field.setSelection(field.getText().length());
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /** A screen that only hosts a dialog shows nothing of its own behind it. */
    public static void applyActivityStyle(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** A message dialog with an OK button that closes it. */
    public static AlertDialog.Builder createAlertDialogBuilder(Context context, int messageRes, int titleRes) {
        return new AlertDialog.Builder(context).setTitle(titleRes).setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null);
    }
}
