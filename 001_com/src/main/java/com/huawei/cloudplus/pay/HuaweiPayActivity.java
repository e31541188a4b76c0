/*
 * Holds the SDK version both as an integer code and as a dotted string.
 */
package com.huawei.cloudplus.pay;

public class HuaweiPayActivity {
    /**
     * sdk 版本号
     */
    public static final int sdk_version = 60;
    public static final String sdkVersion = "1.7.0";
    
}
