/*
 * Collects a URL and ordered form fields for RequestThread. add returns this for chaining, and
 * getBody encodes the fields as a UTF-8 form body.
 */
package com.huawei.hwid.api.common.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One open-API request: the gateway URL and the form fields posted to it.
 */
public class CloudSessionHelper {
    private final String url;

    /**
     * LinkedHashMap keeps insertion order. Adding a name twice keeps its first position but the
     * last value.
     */
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public CloudSessionHelper(String url) {
        this.url = url;
    }

    public CloudSessionHelper add(String name, String value) {
        fields.put(name, value);
        return this;
    }

    String getUrl() {
        return url;
    }

    String getBody() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Values are URL-encoded and a null value becomes empty; names are not encoded. For
            // example, a scope of "a b" gives scope=a+b.
            body.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
        }
        return body.toString();
    }
}
