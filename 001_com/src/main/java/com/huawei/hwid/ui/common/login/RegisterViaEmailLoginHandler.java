/*
 * Handles the result of the login that follows email registration. onSuccess runs LoginCallback
 * first and closes this attempt's report. If the login succeeded, it routes the account in one of
 * three ways: to RegisterTypeActivity for an emotion registration, straight back to the caller
 * when the HwID app is installed and usable, or otherwise as an hwaccount extra. That extra goes
 * either as a result to an SDK caller or to the login screen, after which this screen finishes.
 * onFail sends the user to the login screen, pre-filled with the email, when the request reached
 * the server.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.datatype.LogInfo;
import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.core.log.ReportUtil;
import com.huawei.hwid.manager.IUIListener;
import com.huawei.hwid.ui.common.CallerType;

class RegisterViaEmailLoginHandler extends LoginCallback {

    final RegisterViaEmailActivity activity;

    public RegisterViaEmailLoginHandler(RegisterViaEmailActivity registerviaemailactivity, Context context, IUIListener listener) {
        super(registerviaemailactivity, context, listener);
        activity = registerviaemailactivity;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // isLoginSuccess and getAccount are read only after super.onSuccess has processed this
        // bundle.
        super.onSuccess(bundle);
        activity.dismissProgressDialog();
        // The report is sent whether or not the login succeeded, then replaced with a fresh record
        // for the next attempt.
        activity.logInfo.setEndTime(ReportUtil.getTimestamp());
        activity.logInfo.setErrorCode("");
        ReportUtil.report(activity, activity.logInfo);
        activity.logInfo = new LogInfo();
        if(!isLoginSuccess())
            return;
        HwAccount hwaccount = getAccount();
        activity.setAccount(hwaccount);
        if(activity.isEmotionRegister) {
            Intent intent = new Intent();
            intent.putExtra("emotionRegisterOk", true);
            intent.setClass(activity, RegisterTypeActivity.class);
            // The screens above an existing RegisterTypeActivity are cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else
        if(HwAccountFactory.isHwIdAppInstalled(activity) && HwAccountFactory.isHwIdAppUsable(activity))
            if(activity.getCallerType() != CallerType.FromApp)
                activity.finishWithResult(true, null);
            else
                activity.finishWithResult(true, (new Intent()).putExtra("bundle", bundle));
        else {
            // When isNeedEncrypt is set, the auth token is swapped for one encrypted for the
            // calling package, and appId is set to that package.
            if(activity.isNeedEncrypt()) {
                String token = HwAccountFactory.encryptForApp(hwaccount.getAuthToken(), activity.getAppPackage());
                hwaccount.setAppId(activity.getAppPackage());
                hwaccount.setAuthToken(token);
            }
            Intent intent = new Intent();
            intent.putExtra("hwaccount", hwaccount);
            if(activity.isFromSdk()) {
                activity.finishWithResult(true, intent);
            } else {
                intent.putExtra("completed", true);
                // 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP; "completed" tells the reused login
                // screen that the login is done.
                intent.setFlags(0x4000000);
                if(activity.isDialogStyle())
                    intent.setClass(activity, LoginDialog.class);
                else
                    intent.setClass(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
            activity.finish();
        }
    }

    @Override
    public void onFail(Bundle bundle) {
        // A missing isRequestSuccess key counts as false, and then only super.onFail runs.
        if(bundle.getBoolean("isRequestSuccess", false)) {
            activity.dismissProgressDialog();
            Intent intent = new Intent();
            if(activity.isDialogStyle())
                intent.setClass(activity, LoginDialog.class);
            else
                intent.setClass(activity, LoginActivity.class);
            // These extras ask the login screen to log in by user name, with user type "1" and the
            // email as the account.
            intent.putExtra("loginWithUserName", true);
            intent.putExtra("loginWithUserType", "1");
            intent.putExtra("authAccount", activity.email);
            intent.setFlags(0x4000000);
            activity.startActivity(intent);
            activity.finish();
        }
        super.onFail(bundle);
    }
}
