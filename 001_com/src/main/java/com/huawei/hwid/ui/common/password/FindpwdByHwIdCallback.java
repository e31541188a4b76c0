/*
 * Callback for the account-existence check started from the HwId screen. On success the reply
 * picks one of three paths: an unknown account marks the username field, a siteID equal to the
 * device's site goes to handleSameSiteAccount, and any other site goes to handleOtherSiteAccount.
 * Success and the two not-found error codes each close the activity's shared logInfo with an end
 * time and error code, report it, and replace it with a fresh LogInfo so the next attempt starts a
 * new record.
 */
package com.huawei.hwid.ui.common.password;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.datatype.LogInfo;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.util.CountryCodeUtils;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.log.ReportUtil;
import com.huawei.hwid.ui.common.BaseLoginCallback;

class FindpwdByHwIdCallback extends BaseLoginCallback {
    final FindpwdByHwIdActivity activity;

    public FindpwdByHwIdCallback(FindpwdByHwIdActivity act, Context context) {
        super(act, context);
        activity = act;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);
        activity.logInfo.setEndTime(ReportUtil.getTimestamp());
        // An empty error code marks the report as a success.
        activity.logInfo.setErrorCode("");
        ReportUtil.report(activity, activity.logInfo);
        activity.logInfo = new LogInfo();
        String s = bundle.getString("isAccountExist");
        int siteID = bundle.getInt("siteID");
        // isAccountExist "0" means the account was not found: progress is hidden, the field error
        // is shown, and the text is focused and selected so the user can retype it, while Next is
        // disabled.
        if ("0".equals(s)) {
            activity.hideProgress();
            activity.usernameEdit.setError(activity.getString(ResourceUtils.getStringId(activity, "CS_username_not_exist")));
            activity.usernameEdit.requestFocus();
            activity.usernameEdit.selectAll();
            activity.nextButton.setEnabled(false);
        } else if (siteID == CountryCodeUtils.getSiteId(activity)) {
            activity.handleSameSiteAccount(bundle);
        } else {
            activity.handleOtherSiteAccount(bundle);
        }
    }

    @Override
    public void onFail(Bundle bundle) {
        if (bundle.getBoolean("isRequestSuccess", false)) {
            ErrorStatus errorStatus = (ErrorStatus) bundle.getParcelable("requestError");
            activity.hideProgress();
            // The end time is set for every flagged failure, but logInfo is only reported and
            // replaced for the two not-found codes. For other codes the record stays on the
            // activity as it is.
            activity.logInfo.setEndTime(ReportUtil.getTimestamp());
            // These two codes get the same not-found handling as isAccountExist "0". They return
            // early, so super.onFail is skipped for them.
            if (70001201 == errorStatus.getErrorCode() || 70002001 == errorStatus.getErrorCode()) {
                activity.usernameEdit.setError(activity.getString(ResourceUtils.getStringId(activity, "CS_username_not_exist")));
                activity.usernameEdit.requestFocus();
                activity.usernameEdit.selectAll();
                activity.nextButton.setEnabled(false);
                activity.logInfo.setErrorCode(String.valueOf(errorStatus.getErrorCode()));
                ReportUtil.report(activity, activity.logInfo);
                activity.logInfo = new LogInfo();
                return;
            }
        }
        super.onFail(bundle);
    }
}
