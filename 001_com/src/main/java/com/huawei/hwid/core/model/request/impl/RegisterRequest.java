/*
 * Builds the registration call; the account type is derived from the name, and this device's ID is
 * looked up at construction and sent with the request.
 */
package com.huawei.hwid.core.model.request.impl;

import android.content.Context;

import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.core.util.RequestHelper;

/**
 * Registers an account (an e-mail address, or a phone number whose SMS code was checked) with its
 * encrypted password at its site. Answer: userID. Error 70002002: the account exists.
 */
public class RegisterRequest extends FieldsRequest {
    public RegisterRequest(Context context, String userAccount, String encPassword, int siteId) {
        super("https://setting.hicloud.com/AccountServer/IUserInfoMng/register", "RegisterReq");
        addField("accountType", HwAccountFactory.getAccountType(userAccount));
        addField("userAccount", userAccount);
        addField("password", encPassword);
        // The site number goes as decimal text, so 1 becomes "1".
        addField("siteID", String.valueOf(siteId));
        addField("deviceID", RequestHelper.getDeviceId(context, -999));
        addField("reqClientType", "7");
        addErrorCode(70002002);
    }
}
