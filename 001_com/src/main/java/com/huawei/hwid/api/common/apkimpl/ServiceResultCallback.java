/*
 * Receives the remote service's reply to a request and turns it into either an error or an
 * HwAccount result for the service's listener, then finishes the request. An error parcel in the
 * bundle takes priority. Otherwise account name, token type and user id must all be non-empty, or
 * error 12 ("there is no account!") is reported. After any of these outcomes, or when there is no
 * listener, finishRequest and endTask are called.
 */
package com.huawei.hwid.api.common.apkimpl;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hwid.api.remote.RemoteCallback;
import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.log.LogUtil;

class ServiceResultCallback extends RemoteCallback {
    final HwIDBackgroundService service;

    ServiceResultCallback(HwIDBackgroundService service) {
        this.service = service;
    }

    @Override
    public void onCallbackResult(String id, Bundle bundle) throws RemoteException {
        LogUtil.debug("HwIDBackgroundService", "callback id=" + id);
        // With no listener the reply is dropped, but the request is still finished below.
        if (service.listener != null) {
            String accountName = "";
            String tokenType = "";
            String userId = "";
            ErrorStatus status = null;
            // A null bundle leaves status null and the fields empty, which leads to the no-account
            // error.
            if (bundle != null) {
                accountName = bundle.getString("accountName");
                tokenType = bundle.getString("requestTokenType");
                userId = bundle.getString("userId");
                status = (ErrorStatus)bundle.getParcelable("error");
            }

            if (status != null) {
                LogUtil.info("HwIDBackgroundService", "error: " + status.toString());
                service.listener.onError(status);
            } else if (bundle != null && !TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(tokenType) && !TextUtils.isEmpty(userId)) {
                HwAccount account = new HwAccount();
                account.setAccountName(bundle.getString("accountName"));
                account.setDeviceId(bundle.getString("deviceId"));
                account.setDeviceType(bundle.getString("deviceType"));
                account.setSiteId(bundle.getInt("siteId"));
                account.setAuthToken(bundle.getString("serviceToken"));
                account.setTokenType(bundle.getString("requestTokenType"));
                account.setUserId(bundle.getString("userId"));
                Bundle result = new Bundle();
                result.putParcelable("HWACCOUNT", account);
                service.listener.onFinish(result);
            } else {
                ErrorStatus noAccountStatus = new ErrorStatus(12, "there is no account!");
                LogUtil.info("HwIDBackgroundService", "error: " + noAccountStatus.toString());
                service.listener.onError(noAccountStatus);
            }
        }

        // Passes an empty bundle to finishRequest under the stored requestId, then calls endTask.
        service.remoteService.finishRequest(service.requestId, new Bundle());
        service.endTask();
    }
}
