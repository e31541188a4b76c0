/*
 * Turns request text and Intents into strings for log lines, hiding element contents or extras.
 */
package com.huawei.hwid.core.encrypt;

import android.content.Intent;

/**
 * Masks what a log line must not show.
 */
public class EncryptUtil {
    private static final String SECRET_TAGS = "userAccount|password|userID|serviceToken|cookie|deviceID|Log";

    /**
     * With mask set, the text of the request XML's account, password, id, token and log elements
     * becomes "***"; a plain value keeps its first character only.
     */
    public static String toLogString(String text, boolean mask) {
        if (!mask || text == null) {
            return text;
        }
        // Text without '<' counts as one plain value: "alice" becomes "a***", "" stays "".
        if (text.indexOf('<') < 0) {
            return text.isEmpty() ? text : text.charAt(0) + "***";
        }
        // Only element text without an inner '<' is replaced: <password>abc</password> becomes
        // <password>***</password>, while other tags keep their text.
        return text.replaceAll("<(" + SECRET_TAGS + ")>[^<]*</", "<$1>***</");
    }

    /** An Intent for a log line: its action and component; its extras (accounts) are left out. */
    public static String toLogString(Intent intent) {
        return intent == null ? null : "Intent[" + intent.getAction() + " " + intent.getComponent() + "]";
    }
}
