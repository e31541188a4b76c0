/*
 * Builds one of two calls from the same fields: a null new password selects the code-check
 * endpoint and leaves the newPassword field out; otherwise the reset endpoint gets it.
 */
package com.huawei.hwid.core.model.request.impl;

import android.content.Context;

/**
 * With the code texted to one of the account's numbers: checks the code (no new password), or
 * sets the new password. Error 70002004: wrong or expired code.
 */
public class ResetPasswordRequest extends FieldsRequest {
    public ResetPasswordRequest(Context context, String userAccount, String phoneNumber, String verifyCode,
            String encNewPassword) {
        // Only the path depends on the password; the root element is ResetPasswdReq for both
        // endpoints.
        super("https://setting.hicloud.com/AccountServer/IUserInfoMng/"
                + (encNewPassword == null ? "chkSMSAuthCode" : "resetPasswd"), "ResetPasswdReq");
        addField("userAccount", userAccount);
        addField("phoneNumber", phoneNumber);
        addField("smsAuthCode", verifyCode);
        if (encNewPassword != null) {
            addField("newPassword", encNewPassword);
        }
        addErrorCode(70002004);
    }
}
