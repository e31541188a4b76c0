/*
 * Stand-in for the result codes of the carrier's security-credential SDK
 * (com.ccit.SecureCredential), as com.bralenix.iap.TypaySdkActivity compares them with the result
 * of SDKService.InitSDK. Only the codes the caller names; 0 is success.
 */
package com.ccit.SecureCredential.agent.bean;

public class SDKErrorCode {
    public static final int SECSDK_SUCCESS = 0;
    public static final int SECSDK_PARAM_ERR = 1;
    public static final int SECSDK_NO_INIT_ERR = 2;
    public static final int SECSDK_USERKEY_INVALID_ERR = 3;
    public static final int SECSDK_NETWORK_FAIL_ERR = 4;
    public static final int SECSDK_SELF_VERIFY_FAIL_ERR = 5;
    public static final int SECSDK_CERT_ERR = 6;
    public static final int SECSDK_IMEI_ERR = 7;
    public static final int SECSDK_IMSI_ERR = 8;
    public static final int SECSDK_PKI_ERR = 9;
    public static final int SECSDK_PUBKEY_ERR = 10;
    public static final int SECSDK_APP_CERTISSUER_UNRECOGNIZED_ERR = 11;
    public static final int SECSDK_SERVER_PARAMETER_ERR = 101;
    public static final int SECSDK_SERVER_BUSY_ERR = 102;
    public static final int SECSDK_SERVER_DECRYPTION_ERR = 103;
    public static final int SECSDK_SERVER_MESSAGENAME_ERR = 104;
    public static final int SECSDK_SERVER_HEAD_PARAMETER_ERR = 105;
    public static final int SECSDK_SERVER_SYSTEM_ERR = 106;
    public static final int SECSDK_SERVER_TRANSACTIONID_ERR = 107;
}
