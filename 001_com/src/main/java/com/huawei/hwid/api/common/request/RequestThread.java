/*
 * run performs one POST on this thread and always produces a bundle. request fills it when an
 * answer arrives, and an IOException becomes NETWORK_ERROR with errInfo. The bundle is posted to
 * the given context's main looper, so onComplete never runs on the request thread.
 */
package com.huawei.hwid.api.common.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.cloudservice.opensdk.OutReturn;
import com.huawei.cloudservice.opensdk.ResReqHandler;
import com.huawei.hwid.core.log.LogUtil;
import com.huawei.hwid.core.model.request.RequestSender;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts an open-API request and hands the result bundle (read with OutReturn) to the handler on
 * the main thread. The gateway refuses with an HTTP error or an NSP_STATUS header (header names
 * are kept in upper case: HTTP leaves their case open).
 */
public class RequestThread extends Thread {
    private final Context context;

    private final CloudSessionHelper helper;

    private final ResReqHandler handler;

    public RequestThread(Context context, CloudSessionHelper helper, ResReqHandler handler) {
        this.context = context;
        this.helper = helper;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Final so the posted Runnable can read it, and it is filled completely before the post.
        final Bundle result = new Bundle();
        try {
            request(result);
        } catch (IOException e) {
            LogUtil.error(LogTag.LOG_TAG, "no answer from " + helper.getUrl(), e);
            // request writes nothing into result before its last I/O step, so a failed request
            // leaves only these two entries.
            result.putInt(OutReturn.RET_CODE, OutReturn.NETWORK_ERROR);
            result.putString(OutReturn.ERR_INFO, String.valueOf(e));
        }
        // A null handler still performs the request; only the delivery is skipped.
        if (handler != null) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onComplete(result);
                }
            });
        }
    }

    private void request(Bundle result) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(helper.getUrl()).openConnection();
        // 10 s to connect and 20 s per read wait. Exceeding either throws an IOException, which is
        // reported as NETWORK_ERROR.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // try-with-resources closes the stream even if the write fails.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(helper.getBody().getBytes("UTF-8"));
        }
        int status = conn.getResponseCode();
        Bundle heads = new Bundle();
        for (Map.Entry<String, List<String>> head : conn.getHeaderFields().entrySet()) {
            // The status line appears under a null key and is skipped. Only the first value of a
            // repeated header is kept.
            if (head.getKey() != null) {
                // Upper-casing with Locale.US avoids locale-specific case rules, so NSP_STATUS is
                // found however the server cases it.
                heads.putString(head.getKey().toUpperCase(java.util.Locale.US), head.getValue().get(0));
            }
        }
        // For statuses below 400 the body is read from the input stream; otherwise it comes from
        // the error stream.
        String content = RequestSender.readAll(status < 400 ? conn.getInputStream() : conn.getErrorStream());
        conn.disconnect();
        // Any status other than 200 counts as refused, and so does a 200 with an NSP_STATUS
        // header. For example, both a 201 and a 200 with NSP_STATUS give retCode 1.
        boolean refused = status != HttpURLConnection.HTTP_OK || heads.containsKey("NSP_STATUS");
        result.putInt(OutReturn.RET_CODE, refused ? OutReturn.GATEWAY_ERROR : OutReturn.SUCCESS);
        result.putInt(OutReturn.RET_RES_CODE, status);
        result.putString(OutReturn.RET_CONTENT, content);
        result.putBundle(OutReturn.RET_HEADS, heads);
        try {
            // A JSON answer fills access_token and errInfo from error_description. Keys absent
            // from the JSON are stored as null.
            JSONObject json = new JSONObject(content);
            result.putString(OutReturn.ACCESS_TOKEN, json.optString("access_token", null));
            result.putString(OutReturn.ERR_INFO, json.optString("error_description", null));
        } catch (JSONException e) {
            // A non-JSON body, such as an HTML error page, is kept whole as errInfo and no
            // access_token is stored.
            result.putString(OutReturn.ERR_INFO, content);
        }
    }
}
