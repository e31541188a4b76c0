/*
 * Builds the quick-registration call and exposes its answer through getters. The constructor looks
 * up the device ID and network code, sends both, and keeps the device ID and app ID for the
 * caller. Because readElement is not overridden, every text element of a successful answer lands
 * in answer under its own tag. The getters read it back, so they give null, or 0 for the site,
 * until a successful answer has been parsed.
 */
package com.huawei.hwid.core.model.request.impl;

import android.content.Context;

import com.huawei.hwid.core.util.RequestHelper;

/**
 * userSmsAuth of quick registration: the account of the phone that sent the up-link SMS with the
 * access code (or that this device registered before). A number with no account yet gets one
 * with the given (encrypted) password. Answer: registerFlag ("1" new account, "0" existing),
 * phoneNumber, siteID, userID, serviceToken, cookie. Error 70002039: no SMS has arrived yet.
 */
public class SmsAuthRequest extends FieldsRequest {
    private final String deviceId;

    private final String appId;

    public SmsAuthRequest(Context context, String accessCode, String encPassword, String appId) {
        super("https://setting.hicloud.com/AccountServer/IUserInfoMng/userSmsAuth", "UserSmsAuthReq");
        this.deviceId = RequestHelper.getDeviceId(context, -999);
        this.appId = appId;
        addField("smsAccessCode", accessCode);
        addField("deviceID", deviceId);
        addField("plmn", RequestHelper.getPlmn(context, -999));
        addField("password", encPassword);
        addField("appID", appId);
        addField("reqClientType", "7");
        addErrorCode(70002039);
    }

    public String getRegisterFlag() {
        return answer.getString("registerFlag");
    }

    public String getPhoneNumber() {
        return answer.getString("phoneNumber");
    }

    public int getSiteId() {
        // A missing siteID reads as "0" and gives 0; text that is not a whole number throws
        // NumberFormatException.
        return Integer.parseInt(answer.getString("siteID", "0"));
    }

    public String getUserId() {
        return answer.getString("userID");
    }

    public String getServiceToken() {
        return answer.getString("serviceToken");
    }

    public String getCookie() {
        return answer.getString("cookie");
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppId() {
        return appId;
    }
}
