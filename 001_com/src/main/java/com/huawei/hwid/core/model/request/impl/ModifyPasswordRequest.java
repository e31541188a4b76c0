/*
 * Builds the change-password call: after the version field come the account name and then the old
 * and new encrypted passwords, and the answer goes through the base parsing unchanged.
 */
package com.huawei.hwid.core.model.request.impl;

import android.content.Context;

/** Replaces an account's password; the old one must match (error 70002003 otherwise). */
public class ModifyPasswordRequest extends FieldsRequest {
    public ModifyPasswordRequest(Context context, String userAccount, String encOldPassword, String encNewPassword) {
        super("https://setting.hicloud.com/AccountServer/IUserInfoMng/modifyPasswd", "ModifyPasswdReq");
        addField("userAccount", userAccount);
        addField("oldPassword", encOldPassword);
        addField("newPassword", encNewPassword);
        addErrorCode(70002003);
    }
}
