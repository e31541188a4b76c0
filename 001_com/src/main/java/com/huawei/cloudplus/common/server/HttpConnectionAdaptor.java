/*
 * Builds, but does not connect, a POST connection with a 30-second connect timeout and a 30-second
 * read timeout; callers write the request and read the reply themselves.
 */
package com.huawei.cloudplus.common.server;

import com.huawei.cloudplus.common.util.Util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the POST connection for an NSP gateway request (HTTP or HTTPS by the URL's scheme).
 */
public class HttpConnectionAdaptor {
    private static final String TAG = HttpConnectionAdaptor.class.getSimpleName();

    /** 连接和读取超时(毫秒) */
    private static final int TIMEOUT = 30 * 1000;

    /**
     * @return 连接; URL 无效或无法打开时返回 null
     */
    public static HttpURLConnection getHttpconnection(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            return conn;
        } catch (Exception e) {
            Util.logDetaile(TAG, "getHttpconnection " + url + " " + e);
            return null;
        }
    }
}
