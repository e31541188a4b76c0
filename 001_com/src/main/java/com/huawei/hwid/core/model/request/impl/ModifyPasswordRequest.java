package com.huawei.hwid.core.model.request.impl;

import android.content.Context;

/** Replaces an account's password; the old one must match (error 70002003 otherwise). */
public class ModifyPasswordRequest extends AccountFieldsRequest {
    public ModifyPasswordRequest(Context context, String userAccount, String encOldPassword, String encNewPassword) {
        super("modifyPasswd", "ModifyPasswdReq");
        put("userAccount", userAccount);
        put("oldPassword", encOldPassword);
        put("newPassword", encNewPassword);
        addErrorCode(70002003);
    }
}
