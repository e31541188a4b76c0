/*
 * Fills the phone-reset screen's spinner from the account's security phone list. Each usable
 * PhoneNumInfo becomes a map with phonenumber and countrycode keys, added to activity.phoneList.
 * The submit listener later reads that list by spinner position. If nothing usable is found,
 * accounts of type "2" fall back to their own number with the default country code, and other
 * types leave the spinner without an adapter. Flagged failures show a no-network dialog that is
 * dismissed through the activity's dismissListener.
 */
package com.huawei.hwid.ui.common.password;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.SimpleAdapter;

import com.huawei.hwid.core.datatype.PhoneNumInfo;
import com.huawei.hwid.core.encrypt.EncryptUtil;
import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.log.LogUtil;
import com.huawei.hwid.ui.common.BaseLoginCallback;
import com.huawei.hwid.ui.common.CommonUiUtils;

import java.util.HashMap;
import java.util.List;

class FindpwdByPhoneListCallback extends BaseLoginCallback {
    final FindpwdbyPhonenumberActivity activity;

    public FindpwdByPhoneListCallback(FindpwdbyPhonenumberActivity act, Context context) {
        super(act, context);
        activity = act;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);
        List securityPhoneList = bundle.getParcelableArrayList("securityPhone");
        int size;
        size = securityPhoneList.size();
        // Items are appended to phoneList, not replacing it, so whatever the list already held
        // stays in front of the new rows.
        for (int i = 0; i < size; i++) {
            HashMap phoneItem = new HashMap();
            LogUtil.info("FindpwdbyPhonenumberActivity", EncryptUtil.toLogString(((PhoneNumInfo) securityPhoneList.get(i)).toString(), true));
            String phoneNumber = ((PhoneNumInfo) securityPhoneList.get(i)).getPhoneNumber();
            String countryCode = ((PhoneNumInfo) securityPhoneList.get(i)).getCountryCode();
            // Blank numbers and the account's own number are skipped. Example: account 111 with
            // entries 111, empty and 222 keeps only 222.
            if (!TextUtils.isEmpty(phoneNumber) && !activity.userAccount.equals(phoneNumber)) {
                phoneItem.put("phonenumber", phoneNumber);
                // The stored country code is the value converted by
                // HwAccountFactory.getCountryCode, not the raw server value.
                phoneItem.put("countrycode", HwAccountFactory.getCountryCode(countryCode));
                activity.phoneList.add(phoneItem);
            }
        }

        if (activity.phoneList.isEmpty()) {
            if (!"2".equals(HwAccountFactory.getAccountType(activity.userAccount))) {
                return;
            }
            HashMap defaultItem = new HashMap();
            defaultItem.put("phonenumber", activity.userAccount);
            defaultItem.put("countrycode", activity.defaultCountryCode);
            activity.phoneList.add(defaultItem);
        }
        // Each row maps countrycode to id_country_code and phonenumber to id_txt, so spinner
        // positions line up with phoneList indices.
        SimpleAdapter adapter = new SimpleAdapter(activity, activity.phoneList,
                ResourceUtils.getLayoutId(activity, "cs_reset_by_phone_spinner_item"),
                new String[]{
                        "countrycode", "phonenumber"
                }, new int[]{
                        ResourceUtils.getId(activity, "id_country_code"),
                        ResourceUtils.getId(activity, "id_txt")
                });
        activity.countrySpinner.setAdapter(adapter);
    }

    @Override
    public void onFail(Bundle bundle) {
        // The dialog is registered with addManagedDialog before it is shown, and super.onFail runs
        // in every case.
        if (bundle.getBoolean("isRequestSuccess", false)) {
            AlertDialog dialog = CommonUiUtils.createAlertDialogBuilder(activity,
                    ResourceUtils.getStringId(activity, "CS_no_network_content"),
                    ResourceUtils.getStringId(activity, "CS_no_network_title")).create();
            activity.addManagedDialog(dialog);
            dialog.setOnDismissListener(activity.dismissListener);
            dialog.show();
        }
        super.onFail(bundle);
    }
}
