package com.huawei.hwid.core.model.request.impl;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.core.util.RequestHelper;
import com.huawei.hwid.core.util.XmlHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Logs an account in with its (encrypted) password for the calling app. Answer: userID, siteID,
 * serviceToken, cookie. Errors 70002003 / 70001201: wrong account or password.
 */
public class LoginRequest extends BaseRequest {
    private final String url = "https://setting.hicloud.com/AccountServer/IUserInfoMng/login";

    private final String userAccount;
    private final String password;
    private final String appId;
    private final String deviceId;
    private final String deviceType;

    private String userId;
    private int siteId;
    private String serviceToken;
    private String cookie;

    public LoginRequest(Context context, String userAccount, String encPassword, String callerPackage, Bundle bundle) {
        this.userAccount = userAccount;
        this.password = encPassword;
        this.appId = callerPackage;
        this.deviceId = RequestHelper.getDeviceId(context, -999);
        this.deviceType = RequestHelper.getDeviceType(context, deviceId);
        addErrorCode(70002003);
        addErrorCode(70001201);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected String buildRequestXml() throws IllegalArgumentException, IllegalStateException, IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        XmlSerializer serializer = XmlHelper.createSerializer(stream);
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "LoginReq");
        XmlHelper.addTag(serializer, "version", "01.01");
        XmlHelper.addTag(serializer, "accountType", HwAccountFactory.getAccountType(userAccount));
        XmlHelper.addTag(serializer, "userAccount", userAccount);
        XmlHelper.addTag(serializer, "password", password);
        XmlHelper.addTag(serializer, "appID", appId);
        XmlHelper.addTag(serializer, "deviceID", deviceId);
        XmlHelper.addTag(serializer, "deviceType", deviceType);
        XmlHelper.addTag(serializer, "reqClientType", "7");
        serializer.endTag(null, "LoginReq");
        serializer.endDocument();
        return stream.toString("UTF-8");
    }

    @Override
    protected void parseResponse(String response) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlHelper.createParser(response.getBytes("UTF-8"));
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("result".equals(tag)) {
                resultCode = Integer.valueOf(parser.getAttributeValue(null, "resultCode"));
            } else if (resultCode == 0) {
                if ("userID".equals(tag)) {
                    userId = parser.nextText();
                } else if ("siteID".equals(tag)) {
                    siteId = Integer.parseInt(parser.nextText());
                } else if ("serviceToken".equals(tag)) {
                    serviceToken = parser.nextText();
                } else if ("cookie".equals(tag)) {
                    cookie = parser.nextText();
                }
            } else if ("errorCode".equals(tag)) {
                errorCode = Integer.valueOf(parser.nextText());
            } else if ("errorDesc".equals(tag)) {
                errorDesc = parser.nextText();
            }
        }
    }

    @Override
    public Bundle buildResultBundle() {
        Bundle result = super.buildResultBundle();
        result.putString("userName", userAccount);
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
