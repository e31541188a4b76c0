package com.huawei.hwid.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.hwid.core.datatype.SMSCountryInfo;
import com.huawei.hwid.core.util.CountryCodeUtils;

import java.util.ArrayList;

/**
 * Small helpers the account screens share.
 */
public class CommonUiUtils {
    /** Shows or hides the password, keeping the cursor at the end. */
    public static void setPasswordVisible(EditText edit, boolean visible) {
        edit.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        edit.setSelection(edit.getText().length());
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /** A message dialog with an OK button that closes it. */
    public static AlertDialog.Builder createAlertDialogBuilder(Context context, int msgRes, int titleRes) {
        return new AlertDialog.Builder(context).setTitle(titleRes).setMessage(msgRes)
                .setPositiveButton(android.R.string.ok, null);
    }

    /** The countries of phone registration: [0] their names, [1] their calling codes. */
    public static ArrayList<String[]> getCountryList(Context context) {
        ArrayList<SMSCountryInfo> infos = CountryCodeUtils.getCountryInfoList(context);
        String[] names = new String[infos.size()];
        String[] codes = new String[infos.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = infos.get(i).getName() + " (" + infos.get(i).getCallingCode() + ")";
            codes[i] = infos.get(i).getCallingCode();
        }
        ArrayList<String[]> list = new ArrayList<String[]>();
        list.add(names);
        list.add(codes);
        return list;
    }
}
