/*
 * Callback for the site ID request in email registration. On success it refills the report record
 * with type "3" and the email, then registers with the email and encrypted password stored by the
 * Next handler. On a failure that reached the server, it shows a managed server-unavailable
 * dialog.
 */
package com.huawei.hwid.ui.common.login;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.log.ReportUtil;
import com.huawei.hwid.ui.common.BaseLoginCallback;
import com.huawei.hwid.ui.common.CommonUiUtils;

class RegisterViaEmailSiteHandler extends BaseLoginCallback {

    final RegisterViaEmailActivity activity;

    public RegisterViaEmailSiteHandler(RegisterViaEmailActivity registerviaemailactivity, Context context) {
        super(registerviaemailactivity, context);
        activity = registerviaemailactivity;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);
        // A missing siteID key yields 0, which register receives unchanged.
        int i = bundle.getInt("siteID");
        activity.logInfo = ReportUtil.fillLogInfo(activity, activity.logInfo, "3", activity.email);
        activity.register(activity.email, activity.encryptedPassword, i);
    }

    @Override
    public void onFail(Bundle bundle) {
        if(bundle.getBoolean("isRequestSuccess", false)) {
            activity.dismissProgressDialog();
            AlertDialog alertdialog = CommonUiUtils.createAlertDialogBuilder(activity, ResourceUtils.getStringId(activity, "CS_server_unavailable_message"), ResourceUtils.getStringId(activity, "CS_server_unavailable_title")).create();
            activity.addManagedDialog(alertdialog);
            alertdialog.show();
        }
        super.onFail(bundle);
    }
}
