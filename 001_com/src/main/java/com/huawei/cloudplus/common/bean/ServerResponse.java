/*
 * Holds one public message field that callers read and write directly; it starts as null.
 */
package com.huawei.cloudplus.common.bean;

/**
 * 后台请求的结果标志: "YES" 成功, "ERROR" 失败, null 未完成
 */
public class ServerResponse {

    public String message;

}
