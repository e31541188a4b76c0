/*
 * Runs one whole exchange: builds the body, logs it, posts it, has the request parse the answer,
 * then picks success or failure by whether the failure bundle stayed empty. The network and
 * parsing work stays off the main thread; only the handler call is posted back to it.
 */
package com.huawei.hwid.core.model.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hwid.core.encrypt.EncryptUtil;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.helper.handler.RequestHandler;
import com.huawei.hwid.core.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a request's XML to its URL on a thread of its own and hands the answer to the handler on
 * the main thread: resultCode 0 gives onSuccess(buildResultBundle()); a server error gives
 * onFail{isRequestSuccess=true, requestError=(errorCode, errorDesc)}; no answer gives
 * onFail{isRequestSuccess=false, requestError=(5, reason)}.
 */
public class RequestSender {
    private static final String TAG = "RequestSender";

    /** Error code of a request that got no answer (the pay code reads 5 as a network error). */
    public static final int NETWORK_ERROR = 5;

    public static void sendRequest(final Context context, final BaseRequest request, final String accountName,
            final RequestHandler handler) {
        // Bound to the main looper, so results reach the main thread whichever thread called
        // sendRequest.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread("RequestSender") {
            @Override
            public void run() {
                // Stays empty on success; the main-thread step picks onSuccess from isEmpty(), so
                // nothing may be put here on the success path.
                final Bundle fail = new Bundle();
                try {
                    String body = request.buildRequestXml();
                    LogUtil.d(TAG, "send " + (request.isSecure() ? request.getUrl() : EncryptUtil.toLogString(body, true)));
                    request.parseResponse(post(request.getUrl(), body));
                    // An answer with resultCode 1 throws nothing, so the bundle gets
                    // isRequestSuccess true and the server's errorCode and errorDesc.
                    if (request.getResultCode() != 0) {
                        fail.putBoolean("isRequestSuccess", true);
                        fail.putParcelable("requestError", new ErrorStatus(request.getErrorCode(), request.getErrorDesc()));
                    }
                } catch (Exception e) {
                    // Any exception from building, sending or parsing becomes code 5 with the
                    // exception text, including a parse error after a good HTTP answer.
                    LogUtil.error(TAG, "request failed: " + request.getUrl(), e);
                    fail.putBoolean("isRequestSuccess", false);
                    fail.putParcelable("requestError", new ErrorStatus(NETWORK_ERROR, String.valueOf(e)));
                }
                if (handler == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fail.isEmpty()) {
                            // buildResultBundle runs here on the main thread, after parseResponse
                            // has finished on the worker thread.
                            handler.onSuccess(request.buildResultBundle());
                        } else {
                            handler.onFail(fail);
                        }
                    }
                });
            }
        }.start();
    }

    private static String post(String url, String body) throws java.io.IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds to connect and twenty to read; a timeout throws and is reported as a network
        // error.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        try {
            // For an HTTP error status getInputStream throws, so that answer is also reported as
            // code 5 and never read; disconnect runs either way.
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    /** Reads a stream to its end as UTF-8 text and closes it; no stream gives "". */
    public static String readAll(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0;) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
