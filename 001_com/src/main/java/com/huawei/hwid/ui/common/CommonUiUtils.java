/*
 * Static helpers with no shared state; each one works on the view, context or activity it is
 * given. getCountryList is the only one with logic: it flattens the CountryCodeUtils list into two
 * index-aligned arrays for a picker.
 */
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

import com.huawei.hwid.core.datatype.SMSCountryInfo;
import com.huawei.hwid.core.util.CountryCodeUtils;

import java.util.ArrayList;

/**
 * Small things the account screens share: password fields shown or hidden, toasts, message
 * dialogs, the country list.
 */
public class CommonUiUtils {
    /** Shows the password in plain text or hides it, the cursor staying at the end. */
    public static void setPasswordVisible(EditText field, boolean visible) {
        field.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Selecting at the text length, for example 8 for an 8-character password, places the
        // cursor after the last character.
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

    /** The countries of phone registration: [0] their names, [1] their calling codes. */
    public static ArrayList<String[]> getCountryList(Context context) {
        ArrayList<SMSCountryInfo> infos = CountryCodeUtils.getCountryInfoList(context);
        String[] names = new String[infos.size()];
        String[] codes = new String[infos.size()];
        for (int i = 0; i < names.length; i++) {
            // For example, a country named "Land" with calling code "99" gives the display entry
            // "Land (99)" and the codes entry "99" at the same index, so a picked row i maps to
            // codes[i].
            names[i] = infos.get(i).getName() + " (" + infos.get(i).getCallingCode() + ")";
            codes[i] = infos.get(i).getCallingCode();
        }
        // An empty country list gives two empty arrays, not an empty list.
        ArrayList<String[]> list = new ArrayList<String[]>();
        list.add(names);
        list.add(codes);
        return list;
    }
}
