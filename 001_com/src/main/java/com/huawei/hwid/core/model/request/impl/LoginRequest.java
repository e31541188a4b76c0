/*
 * Sends a log-in and gathers what an account record needs. The constructor looks up this device's
 * ID and type once, sends them with the credentials and keeps them. readElement picks userID,
 * siteID, serviceToken and cookie out of a successful answer. buildResultBundle joins them with
 * the kept values under the same keys createAccount uses.
 */
package com.huawei.hwid.core.model.request.impl;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.core.util.RequestHelper;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Logs an account in with its (encrypted) password for the calling app. Answer: userID, siteID,
 * serviceToken, cookie. Errors 70002003 / 70001201: wrong account or password.
 */
public class LoginRequest extends FieldsRequest {
    private final String userAccount;
    private final String appId;
    /**
     * Looked up once, so the result reports the same device ID and type that were sent.
     */
    private final String deviceId;
    private final String deviceType;

    private String userId;
    private int siteId;
    private String serviceToken;
    private String cookie;

    public LoginRequest(Context context, String userAccount, String encPassword, String callerPackage, Bundle bundle) {
        super("https://setting.hicloud.com/AccountServer/IUserInfoMng/login", "LoginReq");
        this.userAccount = userAccount;
        this.appId = callerPackage;
        this.deviceId = RequestHelper.getDeviceId(context, -999);
        this.deviceType = RequestHelper.getDeviceType(context, deviceId);
        addField("accountType", HwAccountFactory.getAccountType(userAccount));
        addField("userAccount", userAccount);
        addField("password", encPassword);
        addField("appID", appId);
        addField("deviceID", deviceId);
        addField("deviceType", deviceType);
        addField("reqClientType", "7");
        addErrorCode(70002003);
        addErrorCode(70001201);
    }

    @Override
    void readElement(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        if ("userID".equals(tag)) {
            userId = parser.nextText();
        } else if ("siteID".equals(tag)) {
            // An absent siteID leaves 0; a value that isn't a whole number makes parseInt throw
            // NumberFormatException out of the parsing.
            siteId = Integer.parseInt(parser.nextText());
        } else if ("serviceToken".equals(tag)) {
            serviceToken = parser.nextText();
        } else if ("cookie".equals(tag)) {
            cookie = parser.nextText();
        }
    }

    @Override
    public Bundle buildResultBundle() {
        Bundle result = super.buildResultBundle();
        result.putString("userName", userAccount);
        // The token type is the calling package, the appID sent in the request.
        result.putString("tokenType", appId);
        result.putString("token", serviceToken);
        result.putString("userId", userId);
        result.putInt("siteId", siteId);
        result.putString("cookie", cookie);
        result.putString("deviceId", deviceId);
        result.putString("deviceType", deviceType);
        return result;
    }
}
