/*
 * Submit handler on the phone-reset screen that builds the full number for the spinner's selected
 * row and passes it to sendResetByPhone. The row is read from activity.phoneList at the spinner's
 * selected position, so the list and the adapter must keep the same order.
 */
package com.huawei.hwid.ui.common.password;

import android.view.View;

import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.core.log.LogUtil;

import java.util.HashMap;

class FindpwdByPhoneSubmitClickListener implements View.OnClickListener {
    final FindpwdbyPhonenumberActivity activity;

    FindpwdByPhoneSubmitClickListener(FindpwdbyPhonenumberActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        try {
            int selectedPosition = activity.countrySpinner.getSelectedItemPosition();
            // An out-of-range position, such as -1 when nothing is selected or an empty list,
            // closes the screen instead of sending.
            if (selectedPosition < 0 || selectedPosition >= activity.phoneList.size()) {
                LogUtil.debug("FindpwdbyPhonenumberActivity", "click Err, maybe not init failed");
                activity.finish();
                return;
            }
            String selectedNumber;
            if (activity.countrySpinner.getSelectedItem() != null) {
                selectedNumber = (String) ((HashMap) activity.phoneList.get(selectedPosition)).get("phonenumber");
            } else {
                selectedNumber = "";
            }

            String selectedCode = (String) ((HashMap) activity.phoneList.get(selectedPosition)).get("countrycode");
            // Only a country code containing "+" adds a prefix through getPhonePrefix. Otherwise
            // the number is sent without one.
            String selectedNational = selectedCode != null && selectedCode.contains("+") ?
                  HwAccountFactory.getPhonePrefix(selectedCode) : "";
            String fullNumber = (new StringBuilder()).append(selectedNational).append(selectedNumber).toString();
            activity.sendResetByPhone(fullNumber);
        } catch (Throwable e) {
            LogUtil.error("FindpwdbyPhonenumberActivity", e.toString(), e);
        }
    }

}
