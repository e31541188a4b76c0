package com.huawei.hwid.core.model.request.impl;

import android.content.Context;

import com.huawei.hwid.core.util.HwAccountFactory;

/**
 * Checks the (encrypted) password of an account for the calling app, without a log-in. Errors
 * 70002003 / 70001201: wrong password or account.
 */
public class CheckPasswordRequest extends AccountFieldsRequest {
    public CheckPasswordRequest(Context context, String userAccount, String encPassword, String callerPackage) {
        super("checkPasswd", "CheckPasswdReq");
        put("accountType", HwAccountFactory.getAccountType(userAccount));
        put("userAccount", userAccount);
        put("password", encPassword);
        put("appID", callerPackage);
        addErrorCode(70002003);
        addErrorCode(70001201);
    }
}
