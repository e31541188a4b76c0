/*
 * Asks for a user's data and rebuilds it from the answer into one UserInfo and lists of DeviceInfo
 * and UserAccountInfo. readElement runs once per start tag in document order. A deviceInfo or
 * userAccountInfo tag opens a new object and makes it the current one, and the field tags that
 * follow are written into it, so each field belongs to the container opened last.
 * buildResultBundle hands out all three.
 */
package com.huawei.hwid.core.model.request.impl;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.datatype.DeviceInfo;
import com.huawei.hwid.core.datatype.UserAccountInfo;
import com.huawei.hwid.core.datatype.UserInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads what the server keeps of a user. queryRange is a sum of flags: 1 the personal data
 * (userInfo), 2 the bound devices (deviceIDList of deviceInfo), 4 the log-in names
 * (userAccountList of userAccountInfo). Result: userInfo, devicesInfo, accountsInfo.
 */
public class GetUserInfoRequest extends FieldsRequest {
    private UserInfo userInfo = new UserInfo();

    private final ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();

    private final ArrayList<UserAccountInfo> accounts = new ArrayList<UserAccountInfo>();

    /**
     * The device whose fields are being read; it is replaced at each deviceInfo tag, while earlier
     * devices stay in devices.
     */
    private DeviceInfo device;

    private UserAccountInfo account;

    public GetUserInfoRequest(Context context, String userId, String queryRange, Bundle bundle) {
        super("https://setting.hicloud.com/AccountServer/IUserInfoMng/getUserInfo", "GetUserInfoReq");
        addField("userID", userId);
        // A sum of flags sent as text: "3" asks for personal data and bound devices, "5" for
        // personal data and log-in names, "7" for all three.
        addField("queryRange", queryRange);
        addField("reqClientType", "7");
        setSecure(true);
    }

    @Override
    void readElement(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        // Container tags don't call nextText, so the parser goes on into their children; two
        // deviceInfo blocks with deviceID a and b give two entries, a first.
        if ("deviceInfo".equals(tag)) {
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

    @Override
    public Bundle buildResultBundle() {
        Bundle result = super.buildResultBundle();
        // Always put, even when the range left out personal data; it is then the UserInfo made at
        // construction, with no setter called.
        result.putParcelable("userInfo", userInfo);
        result.putParcelableArrayList("devicesInfo", devices);
        result.putParcelableArrayList("accountsInfo", accounts);
        return result;
    }
}
