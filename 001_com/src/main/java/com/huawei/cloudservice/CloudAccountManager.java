/*
 * Builds a form request that exchanges a service token for an access token and starts it through
 * RequestStarter; the handler reads the result with OutReturn. The access token itself is kept
 * through AccountStore, with a new store object per call. storeAccessToken and getAccessToken
 * therefore share state only through what AccountStore persists.
 */
package com.huawei.cloudservice;

import android.content.Context;
import android.os.Bundle;

import com.huawei.cloudservice.opensdk.ResReqHandler;
import com.huawei.hwid.api.common.request.CloudSessionHelper;
import com.huawei.hwid.api.common.request.RequestStarter;
import com.huawei.hwid.core.store.AccountStore;

/**
 * Access tokens of the signed-in account: the exchange of a service token for one (at the
 * account server's OAuth end point), and the one kept on the device.
 */
public class CloudAccountManager {
    /**
     * The OAuth token end point every exchange is posted to.
     */
    static final String TOKEN_URL = "https://account.example/oauth2/token";

    /** The result (OutReturn) holds access_token, or the server's refusal. */
    public static void changeSTToAT(Context context, String scope, String redirectUri, String clientId,
            String serviceToken, Bundle options, ResReqHandler handler) {
        // Fields are posted in the order added, grant_type first. Null values are sent as empty
        // strings by CloudSessionHelper.getBody.
        CloudSessionHelper request = new CloudSessionHelper(TOKEN_URL)
                .add("grant_type", "service_token")
                .add("client_id", clientId)
                .add("service_token", serviceToken)
                .add("scope", scope)
                .add("redirect_uri", redirectUri);
        RequestStarter.startRequest(context, request, handler);
    }

    public static void storeAccessToken(Context context, String accessToken) {
        new AccountStore(context).saveAccessToken(accessToken);
    }

    public static String getAccessToken(Context context) {
        return new AccountStore(context).getAccessToken();
    }
}
