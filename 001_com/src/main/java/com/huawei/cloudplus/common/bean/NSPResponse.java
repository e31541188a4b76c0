/*
 * Mutable result of one gateway call. status and code are ints that read 0 until set, content
 * keeps the body bytes by reference, and headers are collected into a private map written through
 * putHeader, with no getter here.
 */
package com.huawei.cloudplus.common.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次NSP网关HTTP应答: HTTP状态, NSP_STATUS 头, 其他头和应答内容
 */
public class NSPResponse {

    private int status;

    private int code;

    private byte[] content;

    private Map<String, String> headers = new HashMap<String, String>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    /**
     * A repeated key replaces the earlier value, as HashMap.put does.
     */
    public void putHeader(String key, String value) {
        headers.put(key, value);
    }
}
