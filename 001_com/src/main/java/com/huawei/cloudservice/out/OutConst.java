/*
 * Exposes the fixed SDK interface version through a getter; the field itself stays private.
 */
package com.huawei.cloudservice.out;

/**
 * Constants of the open SDK.
 */
public class OutConst {
    private static final int INTERFACE_VERSION = 1005;

    public static int getIterfaceVersion() {
        return INTERFACE_VERSION;
    }
}
