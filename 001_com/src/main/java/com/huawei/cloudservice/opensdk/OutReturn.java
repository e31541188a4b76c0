/*
 * Static readers over the result bundle that RequestThread fills. getAccessToken and getRetContent
 * need a non-null bundle; the other readers return defaults for null.
 */
package com.huawei.cloudservice.opensdk;

import android.os.Bundle;

/**
 * Reads an open-API result bundle: retCode (0 success, 100 no answer, 1 the gateway refused),
 * retResCode (HTTP status), retContent (the answer, JSON), retHeads (its headers, NSP_STATUS
 * among them), errInfo, and access_token for a token exchange.
 */
public class OutReturn {
    public static final String RET_CODE = "retCode";
    public static final String RET_RES_CODE = "retResCode";
    public static final String RET_CONTENT = "retContent";
    public static final String RET_HEADS = "retHeads";
    public static final String ERR_INFO = "errInfo";
    public static final String ACCESS_TOKEN = "access_token";

    public static final int SUCCESS = 0;
    public static final int GATEWAY_ERROR = 1;
    public static final int NETWORK_ERROR = 100;

    public static boolean isRequestSuccess(Bundle result) {
        // A missing retCode counts as GATEWAY_ERROR, so only an explicit 0 is success. For
        // example, a bundle with retCode 100 gives false.
        return result != null && result.getInt(RET_CODE, GATEWAY_ERROR) == SUCCESS;
    }

    public static String getAccessToken(Bundle result) {
        return result.getString(ACCESS_TOKEN);
    }

    public static String getErrInfo(Bundle result) {
        return result == null ? null : result.getString(ERR_INFO);
    }

    public static String getNSPSTATUS(Bundle result) {
        // getRetHeads never returns null, so absent headers give null here instead of throwing.
        // The key is upper case, as RequestThread stores it.
        return getRetHeads(result).getString("NSP_STATUS");
    }

    public static int getRetCode(Bundle result) {
        // Uses the same default as isRequestSuccess, so the two always agree.
        return result == null ? GATEWAY_ERROR : result.getInt(RET_CODE, GATEWAY_ERROR);
    }

    public static String getRetContent(Bundle result) {
        return result.getString(RET_CONTENT);
    }

    public static Bundle getRetHeads(Bundle result) {
        Bundle heads = result == null ? null : result.getBundle(RET_HEADS);
        // An empty Bundle replaces absent headers, so callers can query it without a null check.
        return heads == null ? new Bundle() : heads;
    }

    public static int getRetResCode(Bundle result) {
        // 0 means no HTTP status: either a null bundle or a network failure, where RequestThread
        // never stored one.
        return result == null ? 0 : result.getInt(RET_RES_CODE);
    }
}
