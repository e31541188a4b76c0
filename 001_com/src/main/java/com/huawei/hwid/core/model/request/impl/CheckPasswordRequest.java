/*
 * Builds the check-password call: the constructor fixes the endpoint and root element, then
 * appends the account fields after the version field the base constructor adds, in the order they
 * are written into the body.
 */
package com.huawei.hwid.core.model.request.impl;

import android.content.Context;

import com.huawei.hwid.core.util.HwAccountFactory;

/**
 * Checks the (encrypted) password of an account for the calling app, without a log-in. Errors
 * 70002003 / 70001201: wrong password or account.
 */
public class CheckPasswordRequest extends FieldsRequest {
    public CheckPasswordRequest(Context context, String userAccount, String encPassword, String callerPackage) {
        super("https://setting.hicloud.com/AccountServer/IUserInfoMng/checkPasswd", "CheckPasswdReq");
        addField("accountType", HwAccountFactory.getAccountType(userAccount));
        addField("userAccount", userAccount);
        addField("password", encPassword);
        addField("appID", callerPackage);
        addErrorCode(70002003);
        addErrorCode(70001201);
    }
}
