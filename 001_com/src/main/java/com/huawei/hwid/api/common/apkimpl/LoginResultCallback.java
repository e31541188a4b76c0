/*
 * Turns the account manager's login result into an HwAccount and broadcasts it within the host
 * app's own package, but only when the activity holds both an account name and a service token. A
 * missing device id or device type is filled in through RequestHelper. The activity is finished
 * whatever the outcome.
 */
package com.huawei.hwid.api.common.apkimpl;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hwid.core.util.RequestHelper;
import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.encrypt.EncryptUtil;
import com.huawei.hwid.core.log.LogUtil;

import java.io.IOException;

class LoginResultCallback implements AccountManagerCallback {
    final DummyActivity activity;

    LoginResultCallback(final DummyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(AccountManagerFuture future) {
        try {
            // getResult blocks until the account manager is done; cancel, authenticator and I/O
            // failures jump to the catch blocks, so no broadcast is sent.
            Bundle result = (Bundle) future.getResult();
            String userId = (String) result.get("userId");
            // siteId defaults to 0 when the result has no such key.
            int siteId = result.getInt("siteId", 0);
            String deviceId = (String) result.get("deviceId");
            String deviceType = (String) result.get("deviceType");
            String cookie = (String) result.get("Cookie");
            // A missing device id is looked up from the device, and if that also yields null it
            // becomes an empty string, so the account never gets a null device id.
            if (deviceId == null) {
                deviceId = RequestHelper.getDeviceId(activity);
                if (deviceId == null) {
                    deviceId = "";
                }
            }

            if (deviceType == null) {
                // Unlike the device id, the device type is not replaced by an empty string if the
                // lookup returns null.
                deviceType = RequestHelper.getDeviceType(activity, RequestHelper.getDeviceId(activity));
            }

            LogUtil.info("DummyActivity", "UserIdCallBack: accountName=" + EncryptUtil.toLogString(activity.accountName, true));
            // Both values come from the activity, not from the result bundle; if either is null
            // the callback only finishes the activity.
            if (activity.accountName != null && activity.serviceToken != null) {
                HwAccount account = new HwAccount();
                account.setAccountName(activity.accountName);
                account.setDeviceId(deviceId);
                account.setDeviceType(deviceType);
                account.setSiteId(siteId);
                account.setAuthToken(activity.serviceToken);
                account.setUserId(userId);
                account.setTokenType(activity.tokenType);
                account.setCookie(cookie);
                Intent intent = new Intent("com.huawei.cloudserive.loginSuccess");
                // setPackage limits delivery to receivers in the activity's own package.
                intent.setPackage(activity.getPackageName());
                intent.putExtra("hwaccount", account);
                intent.putExtra("isUseSDK", false);
                activity.sendBroadcast(intent);
            }
        } catch (OperationCanceledException e) {
            LogUtil.error("DummyActivity", "OperationCanceledException / " + e.toString(), e);
            return;
        } catch (AuthenticatorException e) {
            LogUtil.error("DummyActivity", "AuthenticatorException / " + e.toString(), e);
            return;
        } catch (IOException e) {
            LogUtil.error("DummyActivity", "IOException / " + e.toString(), e);
            return;
        } finally {
            // Finishes the activity on success, after each catch's early return, and on any other
            // exception.
            activity.finish();
        }

    }
}
