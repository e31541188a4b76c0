/*
 * Handles the result of a phone-number password reset request. On success it shows a long toast,
 * returns RESULT_OK to the caller and closes the reset screen. On failure it only defers to the
 * base callback.
 */
package com.huawei.hwid.ui.common.password;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.BaseLoginCallback;
import com.huawei.hwid.ui.common.CommonUiUtils;

class ResetPwdResultCallback extends BaseLoginCallback {

    final ResetPwdByPhoneNumberActivity activity;


    /**
     * The request argument is accepted but not kept, so only the activity and context reach the
     * base callback.
     */
    public ResetPwdResultCallback(ResetPwdByPhoneNumberActivity activity, Context context,
                                  BaseRequest request) {
        super(activity, context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle resultBundle) {
        super.onSuccess(resultBundle);
        final int length = Toast.LENGTH_LONG;
        CommonUiUtils.showToast(activity, activity
                .getString(ResourceUtils.getStringId(activity, "CS_reset_pwd_succ_message")), length);
        // The result is set before finish so that the launching activity receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFail(Bundle resultBundle) {
        super.onFail(resultBundle);
    }
}
