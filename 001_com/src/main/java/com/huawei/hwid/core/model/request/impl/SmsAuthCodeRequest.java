/*
 * Three constructors build two calls. The first two build the send-code call, with the second
 * adding the account name after the first's fields; the third builds the code-check call with its
 * own endpoint and root.
 */
package com.huawei.hwid.core.model.request.impl;

import com.huawei.hwid.core.model.checkpwd.VerifyScene;

/**
 * The SMS code of a phone number: asks the server to send one to the phone (no code given), or
 * checks the one the user typed. Error 70001104: wrong or expired code.
 */
public class SmsAuthCodeRequest extends FieldsRequest {
    public SmsAuthCodeRequest(String phoneNumber, VerifyScene scene) {
        super("https://setting.hicloud.com/AccountServer/IUserInfoMng/getSMSAuthCode", "GetSMSAuthCodeReq");
        addField("phoneNumber", phoneNumber);
        // The scene goes as its enum position, so reordering the VerifyScene constants changes the
        // number sent; the third constant sends "2".
        addField("reqType", String.valueOf(scene.ordinal()));
    }

    /** A code for a password reset, sent to one of the account's security numbers. */
    public SmsAuthCodeRequest(String userAccount, String phoneNumber, VerifyScene scene) {
        this(phoneNumber, scene);
        addField("userAccount", userAccount);
    }

    public SmsAuthCodeRequest(String phoneNumber, String authCode) {
        super("https://setting.hicloud.com/AccountServer/IUserInfoMng/chkSMSAuthCode", "ChkSMSAuthCodeReq");
        addField("phoneNumber", phoneNumber);
        addField("smsAuthCode", authCode);
        addErrorCode(70001104);
    }
}
