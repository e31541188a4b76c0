/*
 * Handles the result of the phone-number registration request. On success it shows a toast naming
 * the phone number, starts the login and closes the report record. On a failure that reached the
 * server, code 70002002 leads to an error dialog when autoLoginDisabled is set, or to a login with
 * a progress dialog when it is not. Any other code shows the error dialog. In every server-side
 * failure the error code is recorded and the report is sent before a fresh LogInfo replaces it.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.datatype.LogInfo;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.log.ReportUtil;
import com.huawei.hwid.ui.common.BaseLoginCallback;
import com.huawei.hwid.ui.common.CommonUiUtils;

class RegisterPhoneNumRegisterHandler extends BaseLoginCallback {

    final RegisterPhoneNumActivity activity;

    public RegisterPhoneNumRegisterHandler(RegisterPhoneNumActivity registerphonenumactivity, Context context) {
        super(registerphonenumactivity, context);
        activity = registerphonenumactivity;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);
        activity.logInfo.setEndTime(ReportUtil.getTimestamp());
        CommonUiUtils.showToast(activity, activity.getString(ResourceUtils.getStringId(activity, "CS_register_success"), activity.phoneNumber), 1);
        // The login starts before the report is closed. The end time recorded just above marks the
        // registration step, not the login.
        activity.login();
        activity.logInfo.setErrorCode("");
        ReportUtil.report(activity, activity.logInfo);
        activity.logInfo = new LogInfo();
    }

    @Override
    public void onFail(Bundle bundle) {
        if(bundle.getBoolean("isRequestSuccess", false)) {
            // When isRequestSuccess is true, the bundle is expected to carry requestError, whose
            // code picks the branch below.
            ErrorStatus errorstatus = (ErrorStatus)bundle.getParcelable("requestError");
            activity.dismissProgressDialog();
            activity.logInfo.setEndTime(ReportUtil.getTimestamp());
            // 70002002: the account already exists
            if(70002002 == errorstatus.getErrorCode()) {
                if(activity.autoLoginDisabled) {
                    activity.showErrorDialog();
                } else {
                    activity.login();
                    // The progress dialog is shown right after login is called and stays up while
                    // that login runs.
                    activity.showProgressDialog(activity.getString(ResourceUtils.getStringId(activity, "CS_logining_message")));
                }
                activity.logInfo.setErrorCode(String.valueOf(errorstatus.getErrorCode()));
            } else {
                activity.showErrorDialog();
                activity.logInfo.setErrorCode(String.valueOf(errorstatus.getErrorCode()));
            }
            ReportUtil.report(activity, activity.logInfo);
            activity.logInfo = new LogInfo();
        }
        // The base callback sees every failure, including those where the request never reached
        // the server.
        super.onFail(bundle);
    }
}
