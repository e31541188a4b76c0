/*
 * Handles the result of the email registration request. On success it shows a toast naming the
 * email, starts the login and closes the report. On a failure that reached the server, code
 * 70002002 marks the email field and clears the password for re-entry. Any other code shows a
 * managed server-unavailable dialog. Either way the error code is recorded, the report is sent and
 * a fresh LogInfo replaces it.
 */
package com.huawei.hwid.ui.common.login;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.datatype.LogInfo;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.log.ReportUtil;
import com.huawei.hwid.ui.common.BaseLoginCallback;
import com.huawei.hwid.ui.common.CommonUiUtils;

class RegisterViaEmailRegisterHandler extends BaseLoginCallback {

    final RegisterViaEmailActivity activity;

    public RegisterViaEmailRegisterHandler(RegisterViaEmailActivity registerviaemailactivity, Context context) {
        super(registerviaemailactivity, context);
        activity = registerviaemailactivity;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);
        activity.logInfo.setEndTime(ReportUtil.getTimestamp());
        // The toast and its string lookup use the application context, and the message is
        // formatted with the registered email.
        CommonUiUtils.showToast(activity.getApplicationContext(), activity.getString(ResourceUtils.getStringId(activity.getApplicationContext(), "CS_register_success"), activity.email), 1);
        // The login starts before the report is closed, so the end time above marks only the
        // registration step.
        activity.login();
        activity.logInfo.setErrorCode("");
        ReportUtil.report(activity, activity.logInfo);
        activity.logInfo = new LogInfo();
    }

    @Override
    public void onFail(Bundle bundle) {
        if(bundle.getBoolean("isRequestSuccess", false)) {
            ErrorStatus errorstatus = (ErrorStatus)bundle.getParcelable("requestError");
            activity.dismissProgressDialog();
            activity.logInfo.setEndTime(ReportUtil.getTimestamp());
            // 70002002: the account already exists
            if(70002002 == errorstatus.getErrorCode()) {
                // Focusing the field and selecting all its text lets the user type a new address
                // over the old one at once. The password is cleared as well.
                activity.emailEdit.setError(activity.getString(ResourceUtils.getStringId(activity, "CS_username_already_exist")));
                activity.emailEdit.requestFocus();
                activity.emailEdit.selectAll();
                activity.passwordEdit.setText("");
                activity.logInfo.setErrorCode(String.valueOf(errorstatus.getErrorCode()));
            } else {
                AlertDialog alertdialog = CommonUiUtils.createAlertDialogBuilder(activity, ResourceUtils.getStringId(activity, "CS_server_unavailable_message"), ResourceUtils.getStringId(activity, "CS_server_unavailable_title")).create();
                activity.addManagedDialog(alertdialog);
                alertdialog.show();
                activity.logInfo.setErrorCode(String.valueOf(errorstatus.getErrorCode()));
            }
            ReportUtil.report(activity, activity.logInfo);
            activity.logInfo = new LogInfo();
        }
        // The base callback sees every failure, including those that never reached the server.
        super.onFail(bundle);
    }
}
