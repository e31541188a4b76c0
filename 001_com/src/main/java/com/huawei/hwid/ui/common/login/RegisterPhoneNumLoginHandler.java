/*
 * Handles the result of the login that follows phone-number registration. onSuccess runs
 * LoginCallback first and closes this attempt's report. If the login succeeded, it routes the
 * account in one of three ways: back to RegisterTypeActivity for an emotion registration, straight
 * back to the caller when the HwID app is installed and usable, or otherwise as an hwaccount
 * extra. In that last case the account goes either as a result to an SDK caller or to the login
 * screen. onFail sends the user to the login screen, pre-filled with the phone number, when the
 * request reached the server.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.datatype.LogInfo;
import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.core.log.ReportUtil;
import com.huawei.hwid.manager.IUIListener;
import com.huawei.hwid.ui.common.CallerType;

class RegisterPhoneNumLoginHandler extends LoginCallback {

    final RegisterPhoneNumActivity activity;

    public RegisterPhoneNumLoginHandler(RegisterPhoneNumActivity registerphonenumactivity, Context context, BaseRequest baserequest, IUIListener listener) {
        super(registerphonenumactivity, context, listener);
        activity = registerphonenumactivity;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // isLoginSuccess and getAccount are read only after super.onSuccess has processed this
        // bundle.
        super.onSuccess(bundle);
        activity.dismissProgressDialog();
        // The report is sent whether or not the login succeeded. logInfo is then replaced, so the
        // next attempt starts a new record.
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
            activity.finish();
            activity.startActivity(intent);
        } else
        if(HwAccountFactory.isHwIdAppInstalled(activity) && HwAccountFactory.isHwIdAppUsable(activity))
            if(activity.getCallerType() != CallerType.FromApp)
                activity.finishWithResult(true, null);
            else
                activity.finishWithResult(true, (new Intent()).putExtra("bundle", bundle));
        else {
            // When isNeedEncrypt is set, the auth token is swapped for one encrypted for the
            // calling package, and appId is set to that package, before the account is handed out.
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
                // 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP. The login screen is reused with the
                // screens above it cleared, and "completed" marks the finished login.
                intent.setFlags(0x4000000);
                if(activity.isDialogStyle())
                    intent.setClass(activity, LoginDialog.class);
                else
                    intent.setClass(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onFail(Bundle bundle) {
        // A missing isRequestSuccess key counts as false. In that case only super.onFail runs.
        if(bundle.getBoolean("isRequestSuccess", false)) {
            activity.dismissProgressDialog();
            Intent intent = new Intent();
            if(activity.isDialogStyle())
                intent.setClass(activity, LoginDialog.class);
            else
                intent.setClass(activity, LoginActivity.class);
            // These extras ask the login screen to log in by user name, with user type "1" and the
            // phone number as the account.
            intent.putExtra("loginWithUserName", true);
            intent.putExtra("loginWithUserType", "1");
            intent.putExtra("authAccount", activity.phoneNumber);
            intent.setFlags(0x4000000);
            activity.startActivity(intent);
            activity.finish();
        }
        // super.onFail runs in both cases, after any redirect.
        super.onFail(bundle);
    }
}
