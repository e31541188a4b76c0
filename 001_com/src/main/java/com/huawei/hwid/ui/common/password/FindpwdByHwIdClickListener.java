/*
 * Next-button handler on the HwId screen that starts the account check. It fills logInfo with
 * report type "5" and the trimmed username. It then sends a CheckHasPwdAccount request with an
 * empty input bundle and routes the reply through a FindpwdByHwIdCallback that the activity wraps.
 */
package com.huawei.hwid.ui.common.password;

import android.os.Bundle;
import android.view.View;

import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.model.checkpwd.CheckHasPwdAccount;
import com.huawei.hwid.core.log.ReportUtil;

class FindpwdByHwIdClickListener implements View.OnClickListener {
    final FindpwdByHwIdActivity activity;

    FindpwdByHwIdClickListener(FindpwdByHwIdActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.setProgressVisible(false);
        Bundle input = new Bundle();
        activity.logInfo = ReportUtil.fillLogInfo(activity, activity.logInfo, "5", activity.usernameEdit.getText().toString().trim());
        CheckHasPwdAccount checkAccount = new CheckHasPwdAccount(activity, activity.usernameEdit.getText().toString().trim(), input);
        RequestSender.sendRequest(activity, checkAccount, null, activity.wrapCallback(new FindpwdByHwIdCallback(activity, activity)));
        // Earlier error text is cleared only after the request has been handed to RequestSender.
        activity.setErrorText(null);
    }
}
