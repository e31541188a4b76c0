/*
 * Builds a log tag once at class load, joining the interface version and the fixed value 1007.
 */
package com.huawei.hwid.api.common.request;

import com.huawei.cloudservice.out.OutConst;

public class LogTag {
    public static final String LOG_TAG = "HwID_OpenSDK_LOG[" + interfaceVersion()
            + "/1007]";

    private static int interfaceVersion() {
        int interfaceVersion = 1005;
        try {
            // Any Throwable here keeps the default 1005, giving "HwID_OpenSDK_LOG[1005/1007]".
            interfaceVersion = OutConst.getIterfaceVersion();
        } catch (Throwable throwable) {
            // 不处理
        }
        return interfaceVersion;
    }
}
