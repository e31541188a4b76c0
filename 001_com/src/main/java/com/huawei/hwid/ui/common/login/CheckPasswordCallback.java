/*
 * Handles the result of re-checking the password of an account that is already logged in, for the
 * CheckLoginedPassword screen. On success, when the screen was started from the account manager
 * activity, it builds an HwAccount from the returned bundle, stores the token and cookie on the
 * system account and finishes with a result intent. When the screen was started any other way, it
 * broadcasts a success flag to the calling package instead. On failure with either of two server
 * error codes, it marks the password field and disables the OK button, then hands the bundle to
 * the base callback.
 */
package com.huawei.hwid.ui.common.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.ui.common.BaseLoginCallback;
import com.huawei.hwid.ui.common.CallerType;

class CheckPasswordCallback extends BaseLoginCallback {
    final CheckLoginedPassword activity;

    public CheckPasswordCallback(CheckLoginedPassword checkLoginedPassword, Context context) {
        super(checkLoginedPassword, context);
        this.activity = checkLoginedPassword;
    }

    @Override
    public void onSuccess(Bundle callParam) {
        super.onSuccess(callParam);
        HwAccount account;
        // The start way decides whether the account goes back to the manager activity or a
        // broadcast goes out to an outside caller.
        if (CallerType.FromHwIDAccountManagerActivity == this.activity.startWay) {
            String token = callParam.getString("token");
            String userId = callParam.getString("userId");
            String cookie = callParam.getString("cookie");
            account = HwAccountFactory.createAccount(callParam.getString("userName"), callParam.getString("tokenType"), token, userId, callParam.getInt("siteId"), cookie, callParam.getString("deviceId"), callParam.getString("deviceType"));
            this.activity.setAccount(account);
            AccountManager mgr = AccountManager.get(this.activity);
            // The account type is fixed to com.huawei.hwid, and the name comes from the activity's
            // authAccount rather than from the returned userName.
            Account accout = new Account(this.activity.authAccount, "com.huawei.hwid");
            // Tokens are written only when present: the cloud token, plus a derived token under
            // the activity's auth type when that type is set and is not cloud, so the cloud entry
            // is never written twice.
            if (!TextUtils.isEmpty(token)) {
                mgr.setAuthToken(accout, "cloud", token);
                if (!TextUtils.isEmpty(this.activity.getAuthType()) && !"cloud".equals(this.activity.getAuthType())) {
                    mgr.setAuthToken(accout, this.activity.getAuthType(), HwAccountFactory.buildAuthToken(token, this.activity.getAuthType()));
                }
            }
            if (!TextUtils.isEmpty(cookie)) {
                mgr.setUserData(accout, "Cookie", cookie);
            }
            Intent intent = new Intent();
            // The whole response bundle travels back to the caller under the key "bundle".
            intent.putExtra("bundle", callParam);
            // Dismissal was turned off when the check started, so each success path turns it back
            // on before leaving.
            this.activity.dialog.setCanDismiss(true);
            this.activity.finishWithResult(true, intent);
        } else {
            Intent intent1 = new Intent("com.huawei.cloudserive.checkPsdSuccess");
            // Limits delivery of the success broadcast to the calling package, as with the cancel.
            intent1.setPackage(this.activity.getCallerPackageName());
            Bundle bundle = new Bundle();
            bundle.putBoolean("checkPsdResult", true);
            intent1.putExtra("bundle", bundle);
            this.activity.dialog.setCanDismiss(true);
            this.activity.sendBroadcast(intent1);
        }
        // finish runs on both branches; on the manager path it follows finishWithResult.
        this.activity.finish();
    }

    @Override
    public void onFail(Bundle callParam) {
        // Field errors are shown only when isRequestSuccess is true, and the base class still
        // handles every failure afterwards.
        if (callParam.getBoolean("isRequestSuccess", false)) {
            ErrorStatus errorStatus = (ErrorStatus) callParam.getParcelable("requestError");
            if (errorStatus.getErrorCode() == 70002003 || errorStatus.getErrorCode() == 70001201) {
                this.activity.passwordInput.setError(this.activity.getString(ResourceUtils.getStringId(this.activity, "CS_error_login_pwd_message")));
                // Selecting all the text lets the user overwrite the wrong password at once; the
                // OK button stays off until updateOkButtonState runs again on a text change.
                this.activity.passwordInput.selectAll();
                if (this.activity.okButton != null) {
                    this.activity.okButton.setEnabled(false);
                }
            }
        }
        super.onFail(callParam);
    }
}
