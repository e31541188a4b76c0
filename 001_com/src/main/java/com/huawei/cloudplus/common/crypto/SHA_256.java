/*
 * Hashes text with SHA-256 after encoding it in the given charset, UTF-8 when null; an unknown
 * charset name ends in IllegalStateException. The 32-byte digest becomes 64 hex characters.
 */
package com.huawei.cloudplus.common.crypto;

import com.huawei.cloudplus.common.util.Util;

import java.security.MessageDigest;

/**
 * SHA-256 摘要, 64位小写十六进制
 */
public class SHA_256 {

    /**
     * @param data 待摘要的文本
     * @param charset 文本编码, null 为 UTF-8
     */
    public static String encrypt(String data, String charset) {
        try {
            byte[] bytes = data.getBytes(charset == null ? "UTF-8" : charset);
            return Util.toHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
