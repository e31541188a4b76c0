/*
 * Holds the state that the quick-registration steps share. The access code is set after the code
 * request and read back when the next auth request is built. The class also turns the answered
 * SmsAuthRequest into a Bundle of account fields.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.model.request.impl.SmsAuthRequest;
import com.huawei.hwid.core.util.RequestHelper;

/**
 * The account of a quick registration: the access code its up-link SMS carries, and the account
 * bundle (the keys HwAccount.fromBundle reads) made from the userSmsAuth answer.
 */
class QuickRegisterAccountHelper {
    private final Context context;

    private String verifyCode = "";

    QuickRegisterAccountHelper(Context context) {
        this.context = context;
    }

    void setVerifyCode(String code) {
        verifyCode = code;
    }

    String getVerifyCode() {
        return verifyCode;
    }

    /** The account name of a phone number: "00" in front is written "+". */
    String formatAccountName(String phoneNumber) {
        // For example "0044123" becomes "+44123"; a null or a number without the prefix comes back
        // unchanged.
        return phoneNumber != null && phoneNumber.startsWith("00") ? "+" + phoneNumber.substring(2) : phoneNumber;
    }

    /** withPassword: the bundle also carries the initial password (for the screen that shows it). */
    Bundle buildAccountBundle(SmsAuthRequest request, String password, boolean withPassword) {
        Bundle bundle = new Bundle();
        bundle.putString("userName", formatAccountName(request.getPhoneNumber()));
        bundle.putString("userId", request.getUserId());
        bundle.putString("token", request.getServiceToken());
        bundle.putString("tokenType", request.getAppId());
        bundle.putString("cookie", request.getCookie());
        bundle.putString("deviceId", request.getDeviceId());
        // The device type is looked up through RequestHelper from the device id and is not read
        // from the request.
        bundle.putString("deviceType", RequestHelper.getDeviceType(context, request.getDeviceId()));
        // The password key is written only when withPassword is true; otherwise the bundle has no
        // password entry at all.
        if (withPassword) {
            bundle.putString("password", password);
        }
        return bundle;
    }
}
