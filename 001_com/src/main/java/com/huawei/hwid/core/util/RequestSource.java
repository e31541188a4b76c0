/*
 * A plain two-value enum that tags where a request came from.
 */
package com.huawei.hwid.core.util;

/** Whether a request was started by the user on screen or by the app in the background. */
public enum RequestSource {
    FROMFOREGROUND,
    FROMBACKGROUND
}
