/*
 * Callback for the request that sends the reset email. On success the base handling runs and
 * control then passes to the activity's onEmailSent. On a failure flagged isRequestSuccess it logs
 * the server's error code and shows the security-email error toast.
 */
package com.huawei.hwid.ui.common.password;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.log.LogUtil;
import com.huawei.hwid.ui.common.BaseLoginCallback;
import com.huawei.hwid.ui.common.CommonUiUtils;

class FindpwdByEmailSendCallback extends BaseLoginCallback {
    final FindpwdbyEmailActivity activity;

    public FindpwdByEmailSendCallback(FindpwdbyEmailActivity act, Context context) {
        super(act, context);
        activity = act;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);
        activity.onEmailSent();
    }

    @Override
    public void onFail(Bundle bundle) {
        // Only when isRequestSuccess is set are the error code logged and the toast shown.
        // super.onFail always runs afterwards.
        if (bundle.getBoolean("isRequestSuccess", false)) {
            // Assumes requestError holds an ErrorStatus whenever isRequestSuccess is true, since
            // getErrorCode is called on it with no null check.
            ErrorStatus errorStatus = (ErrorStatus) bundle.getParcelable("requestError");
            LogUtil.info("FindpwdbyEmailActivity", (new StringBuilder()).append("sendEmailProcess ==> HttpStatusCode =").append(errorStatus.getErrorCode()).toString());
            CommonUiUtils.showToast(activity, activity.getString(ResourceUtils.getStringId(activity, "CS_security_email_error")), 1);
        }
        super.onFail(bundle);
    }
}
