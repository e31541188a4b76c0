/*
 * Callback for the site ID request in phone-number registration. On success it refills the report
 * record and passes the returned siteID, with the phone number, to the static
 * RegisterPhoneNumActivity.register. On a failure that reached the server, it shows a
 * server-unavailable dialog that the activity manages.
 */
package com.huawei.hwid.ui.common.login;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.log.ReportUtil;
import com.huawei.hwid.ui.common.BaseLoginCallback;
import com.huawei.hwid.ui.common.CommonUiUtils;

class RegisterPhoneNumSiteHandler extends BaseLoginCallback {

    final RegisterPhoneNumActivity activity;

    public RegisterPhoneNumSiteHandler(RegisterPhoneNumActivity registerphonenumactivity, Context context) {
        super(registerphonenumactivity, context);
        activity = registerphonenumactivity;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);
        // A missing siteID key yields 0, which is passed on to register unchanged.
        int i = bundle.getInt("siteID", 0);
        activity.logInfo = ReportUtil.fillLogInfo(activity, activity.logInfo, "3", activity.phoneNumber);
        RegisterPhoneNumActivity.register(activity, activity.phoneNumber, i);
    }

    @Override
    public void onFail(Bundle bundle) {
        if(bundle.getBoolean("isRequestSuccess", false)) {
            activity.dismissProgressDialog();
            AlertDialog alertdialog = CommonUiUtils.createAlertDialogBuilder(activity, ResourceUtils.getStringId(activity, "CS_server_unavailable_message"), ResourceUtils.getStringId(activity, "CS_server_unavailable_title")).create();
            // The dialog is handed to the activity to manage before it is shown.
            activity.addManagedDialog(alertdialog);
            alertdialog.show();
        }
        super.onFail(bundle);
    }
}
