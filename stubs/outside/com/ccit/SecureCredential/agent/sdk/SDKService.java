/*
 * Stand-in for the carrier's security-credential SDK (com.ccit.SecureCredential), which
 * com.bralenix.iap.TypaySdkActivity initialises before billing and uses to wrap every request
 * body. Only the called members:
 * - InitSDK(appId, url, timeoutMs, testFlag) registers the app with the security server at url
 *   (a form POST of appId and testFlag): 200 gives SECSDK_SUCCESS, another status
 *   SECSDK_SERVER_SYSTEM_ERR, no connection SECSDK_NETWORK_FAIL_ERR, a missing appId or url
 *   SECSDK_PARAM_ERR. First it checks the client's code signature as the real SDK does: the calling
 *   package without a signing certificate (from the package manager) gives
 *   SECSDK_SELF_VERIFY_FAIL_ERR.
 * - Encrypt(text) wraps a request body for the billing server. The real SDK encrypts it with the
 *   key it holds; this stand-in sends it Base64-encoded (UTF-8), which the billing stand-in reads
 *   back. Before a successful InitSDK it refuses (IllegalStateException).
 */
package com.ccit.SecureCredential.agent.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.ccit.SecureCredential.agent.bean.SDKErrorCode;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SDKService {
    private static volatile boolean initialised = false;
    private final Context context;

    public SDKService(Context context) {
        this.context = context;
    }

    public int InitSDK(String appId, String url, int timeoutMs, boolean testFlag) {
        if (appId == null || appId.length() == 0 || url == null || url.length() == 0) {
            return SDKErrorCode.SECSDK_PARAM_ERR;
        }
        try {
            PackageInfo own = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (own.signatures == null || own.signatures.length == 0) {
                return SDKErrorCode.SECSDK_SELF_VERIFY_FAIL_ERR;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return SDKErrorCode.SECSDK_SELF_VERIFY_FAIL_ERR;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] body = ("appId=" + URLEncoder.encode(appId, "UTF-8") + "&testFlag=" + testFlag).getBytes("UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            conn.disconnect();
            if (status != 200) {
                return SDKErrorCode.SECSDK_SERVER_SYSTEM_ERR;
            }
        } catch (IOException e) {
            return SDKErrorCode.SECSDK_NETWORK_FAIL_ERR;
        }
        initialised = true;
        return SDKErrorCode.SECSDK_SUCCESS;
    }

    public static String Encrypt(String text) throws Exception {
        if (!initialised) {
            throw new IllegalStateException(SDKErrorCode.SECSDK_NO_INIT_ERR + ": SDK not initialised");
        }
        return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
