package com.huawei.hwid.core.model.request.impl;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.datatype.DeviceInfo;
import com.huawei.hwid.core.datatype.UserAccountInfo;
import com.huawei.hwid.core.datatype.UserInfo;
import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.util.XmlHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reads what the server keeps of a user. queryRange is a sum of flags: 1 the personal data
 * (userInfo), 2 the bound devices (deviceIDList of deviceInfo), 4 the log-in names
 * (userAccountList of userAccountInfo). Result: userInfo, devicesInfo, accountsInfo.
 */
public class GetUserInfoRequest extends BaseRequest {
    private final String url = "https://setting.hicloud.com/AccountServer/IUserInfoMng/getUserInfo";

    private final String userId;

    private final String queryRange;

    private UserInfo userInfo = new UserInfo();

    private final ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();

    private final ArrayList<UserAccountInfo> accounts = new ArrayList<UserAccountInfo>();

    public GetUserInfoRequest(Context context, String userId, String queryRange, Bundle bundle) {
        this.userId = userId;
        this.queryRange = queryRange;
        setSecure(true);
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
        serializer.startTag(null, "GetUserInfoReq");
        XmlHelper.addTag(serializer, "version", "01.01");
        XmlHelper.addTag(serializer, "userID", userId);
        XmlHelper.addTag(serializer, "queryRange", queryRange);
        XmlHelper.addTag(serializer, "reqClientType", "7");
        serializer.endTag(null, "GetUserInfoReq");
        serializer.endDocument();
        return stream.toString("UTF-8");
    }

    @Override
    protected void parseResponse(String response) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlHelper.createParser(response.getBytes("UTF-8"));
        DeviceInfo device = null;
        UserAccountInfo account = null;
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("result".equals(tag)) {
                resultCode = Integer.valueOf(parser.getAttributeValue(null, "resultCode"));
            } else if (resultCode != 0) {
                if ("errorCode".equals(tag)) {
                    errorCode = Integer.valueOf(parser.nextText());
                } else if ("errorDesc".equals(tag)) {
                    errorDesc = parser.nextText();
                }
            } else if ("deviceInfo".equals(tag)) {
                device = new DeviceInfo();
                devices.add(device);
            } else if ("userAccountInfo".equals(tag)) {
                account = new UserAccountInfo();
                accounts.add(account);
            } else if ("nickName".equals(tag)) {
                userInfo.setNickName(parser.nextText());
            } else if ("gender".equals(tag)) {
                userInfo.setGender(parser.nextText());
            } else if ("birthDate".equals(tag)) {
                userInfo.setBirthDate(parser.nextText());
            } else if ("nationalCode".equals(tag)) {
                userInfo.setNationalCode(parser.nextText());
            } else if ("deviceID".equals(tag)) {
                device.setDeviceID(parser.nextText());
            } else if ("deviceType".equals(tag)) {
                device.setDeviceType(parser.nextText());
            } else if ("terminalType".equals(tag)) {
                device.setTerminalType(parser.nextText());
            } else if ("deviceAliasName".equals(tag)) {
                device.setDeviceAliasName(parser.nextText());
            } else if ("accountType".equals(tag)) {
                account.setAccountType(parser.nextText());
            } else if ("userAccount".equals(tag)) {
                account.setUserAccount(parser.nextText());
            } else if ("accountState".equals(tag)) {
                account.setAccountState(parser.nextText());
            }
        }
    }

    @Override
    public Bundle buildResultBundle() {
        Bundle result = super.buildResultBundle();
        result.putParcelable("userInfo", userInfo);
        result.putParcelableArrayList("devicesInfo", devices);
        result.putParcelableArrayList("accountsInfo", accounts);
        return result;
    }
}
