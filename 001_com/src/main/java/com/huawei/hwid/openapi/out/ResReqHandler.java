package com.huawei.hwid.openapi.out;

/**
 * The open-API result handler under the OpenHwID package name.
 */
public abstract class ResReqHandler extends com.huawei.cloudservice.opensdk.ResReqHandler {
}
