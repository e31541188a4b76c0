/*
 * Builds the reset-mail call from the account name and the chosen address; the context is not
 * used, and the answer is parsed by the base class.
 */
package com.huawei.hwid.core.model.request.impl;

import android.content.Context;

/** Has the server mail a password-reset link for the account to one of its security addresses. */
public class SendResetEmailRequest extends FieldsRequest {
    public SendResetEmailRequest(Context context, String userAccount, String email) {
        super("https://setting.hicloud.com/AccountServer/IUserInfoMng/sendResetPwdEmail", "SendResetPwdEmailReq");
        addField("userAccount", userAccount);
        addField("email", email);
    }
}
