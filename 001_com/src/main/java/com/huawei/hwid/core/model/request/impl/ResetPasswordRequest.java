package com.huawei.hwid.core.model.request.impl;

import android.content.Context;

/**
 * With the code texted to one of the account's numbers: checks the code (no new password), or
 * sets the new password. Error 70002004: wrong or expired code.
 */
public class ResetPasswordRequest extends AccountFieldsRequest {
    public ResetPasswordRequest(Context context, String userAccount, String phoneNumber, String verifyCode,
            String encNewPassword) {
        super(encNewPassword == null ? "chkSMSAuthCode" : "resetPasswd", "ResetPasswdReq");
        put("userAccount", userAccount);
        put("phoneNumber", phoneNumber);
        put("smsAuthCode", verifyCode);
        if (encNewPassword != null) {
            put("newPassword", encNewPassword);
        }
        addErrorCode(70002004);
    }
}
