/*
 * Wraps three open-API calls. userInfoRequest sends a getInfo call with the token to the gateway
 * and passes the answer to the caller's handler. storeAccessToken hands the token to
 * CloudAccountManager. logOut revokes the kept token on the server and clears the local log-in
 * state. Requests are started through RequestStarter.
 */
package com.huawei.hwid.openapi;

import android.content.Context;

import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.hwid.api.common.request.CloudSessionHelper;
import com.huawei.hwid.api.common.request.RequestStarter;
import com.huawei.hwid.core.store.AccountStore;
import com.huawei.hwid.manager.LoginStateManager;
import com.huawei.hwid.openapi.out.ResReqHandler;

/**
 * The open API over an access token: the user's info from the account server's gateway, the
 * token kept on the device, and logging out. One token is kept per device (the signed-in user's),
 * whatever client id and key the app names it with.
 */
public class OpenHwID {
    static final String GATEWAY_URL = "https://account.example/rest.php";

    static final String REVOKE_URL = "https://account.example/oauth2/revoke";

    /** The result's content (OutReturn.getRetContent) is JSON: userID, userName, userValidStatus. */
    public static void userInfoRequest(Context context, ResReqHandler handler, String accessToken) {
        CloudSessionHelper request = new CloudSessionHelper(GATEWAY_URL)
                .add("nsp_svc", "OpenUP.User.getInfo")
                .add("access_token", accessToken);
        RequestStarter.startRequest(context, request, handler);
    }

    public static void storeAccessToken(Context context, String clientId, String key, String accessToken, Object options) {
        CloudAccountManager.storeAccessToken(context, accessToken);
    }

    /** The server forgets the kept token, and the device forgets it and the logged-in accounts. */
    public static void logOut(Context context, String clientId, String key, Object options) {
        // The token is read before clearAll, which also clears the kept access token; reversing
        // the order would leave nothing to revoke.
        String accessToken = new AccountStore(context).getAccessToken();
        if (accessToken != null) {
            // With a null handler, nothing here learns the outcome of the revoke, and the local
            // state below is cleared in any case.
            RequestStarter.startRequest(context, new CloudSessionHelper(REVOKE_URL).add("token", accessToken), null);
        }
        LoginStateManager.getInstance(context).clearAll();
    }
}
