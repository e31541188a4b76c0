package com.huawei.hwid.core.model.request.impl;

import android.content.Context;

import com.huawei.hwid.core.model.checkpwd.VerifyScene;

/** Has the server text a verification code for the account to one of its security numbers. */
public class GetSmsCodeRequest extends AccountFieldsRequest {
    public GetSmsCodeRequest(Context context, String userAccount, String phoneNumber, VerifyScene scene) {
        super("getSMSAuthCode", "GetSMSAuthCodeReq");
        put("userAccount", userAccount);
        put("phoneNumber", phoneNumber);
        put("verifyScene", scene.name());
    }
}
