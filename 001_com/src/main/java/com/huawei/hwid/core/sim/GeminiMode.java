/*
 * Four Gemini mode values: unknown, not supported, and two supported variants.
 */
package com.huawei.hwid.core.sim;

public enum GeminiMode {
    MODE_SUPPORT_UNKNOWN,
    MODE_NOT_SUPPORT_GEMINI,
    MODE_SUPPORT_HW_GEMINI,
    MODE_SUPPORT_MTK_GEMINI
}
