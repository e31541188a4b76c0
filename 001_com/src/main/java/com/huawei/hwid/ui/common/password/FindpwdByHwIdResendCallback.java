/*
 * Callback for a resend request that keeps the bundle from the earlier account check. On success
 * it ignores the new reply and passes that saved bundle to handleSameSiteAccount. Flagged failures
 * hide progress before the base handling runs.
 */
package com.huawei.hwid.ui.common.password;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.ui.common.BaseLoginCallback;

class FindpwdByHwIdResendCallback extends BaseLoginCallback {

    final FindpwdByHwIdActivity activity;
    private Bundle bundle;

    public FindpwdByHwIdResendCallback(FindpwdByHwIdActivity act, Context context, Bundle bundle1) {
        super(act, context);
        activity = act;
        bundle = bundle1;
    }

    @Override
    public void onSuccess(Bundle bundle1) {
        super.onSuccess(bundle1);
        activity.handleSameSiteAccount(bundle);
    }

    @Override
    public void onFail(Bundle bundle1) {
        if (bundle1.getBoolean("isRequestSuccess", false)) {
            activity.hideProgress();
        }
        super.onFail(bundle1);
    }
}
