/*
 * Handles the reply to the request for the account's security email addresses and fills the
 * activity's email spinner with them. On success it collects each EmailInfo's address into
 * activity.emailList and binds that array to emailSpinner. When no addresses come back, only
 * accounts of type "1" fall back to their own account name. On a failure flagged isRequestSuccess
 * it shows a no-network dialog whose dismissal goes through the activity's dismissListener.
 * BaseLoginCallback's handling runs first in onSuccess and last in onFail.
 */
package com.huawei.hwid.ui.common.password;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.huawei.hwid.core.datatype.EmailInfo;
import com.huawei.hwid.core.encrypt.EncryptUtil;
import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.log.LogUtil;
import com.huawei.hwid.ui.common.BaseLoginCallback;
import com.huawei.hwid.ui.common.CommonUiUtils;

import java.util.ArrayList;
import java.util.List;

class FindpwdByEmailListCallback extends BaseLoginCallback {
    final FindpwdbyEmailActivity activity;

    public FindpwdByEmailListCallback(FindpwdbyEmailActivity act, Context context) {
        super(act, context);
        activity = act;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);
        // Precondition: the bundle carries a securityEmail list of EmailInfo, because the loop
        // calls size() on it directly.
        List emailInfoList = bundle.getParcelableArrayList("securityEmail");
        List emailAddresses = new ArrayList();
        int i = 0;
        for (int j = emailInfoList.size(); i < j; i++) {
            // Each entry passes through EncryptUtil.toLogString before it is logged. Only the address is kept
            // for display.
            LogUtil.info("FindpwdbyEmailActivity", EncryptUtil.toLogString(((EmailInfo) emailInfoList.get(i)).toString(), true));
            emailAddresses.add(((EmailInfo) emailInfoList.get(i)).getEmail());
        }

        // Empty result: zero entries with account type "1" gives an emailList of length 1 holding
        // the account name. Any other type returns here, so neither emailList nor the adapter is
        // set.
        if (emailAddresses != null && emailAddresses.isEmpty()) {
            if (!"1".equals(HwAccountFactory.getAccountType(activity.accountName))) {
                return;
            }
            emailAddresses.add(activity.accountName);
        }
        activity.emailList = (String[]) emailAddresses.toArray(new String[0]);
        // Each address string is bound to the id_txt view inside the cs_spinner_item layout, in
        // the order the server list gave.
        ArrayAdapter adapter = new ArrayAdapter(activity, ResourceUtils.getLayoutId(activity, "cs_spinner_item"), ResourceUtils.getId(activity, "id_txt"), activity.emailList);
        activity.emailSpinner.setAdapter(adapter);
    }

    @Override
    public void onFail(Bundle bundle) {
        // The dialog is registered with the activity before it is shown. Dismissing it closes the
        // screen through dismissListener. super.onFail runs in every case.
        if (bundle.getBoolean("isRequestSuccess", false)) {
            AlertDialog dialog = CommonUiUtils.createAlertDialogBuilder(activity, ResourceUtils.getStringId(activity, "CS_no_network_content"), ResourceUtils.getStringId(activity, "CS_no_network_title")).create();
            activity.addManagedDialog(dialog);
            dialog.setOnDismissListener(activity.dismissListener);
            dialog.show();
        }
        super.onFail(bundle);
    }
}
