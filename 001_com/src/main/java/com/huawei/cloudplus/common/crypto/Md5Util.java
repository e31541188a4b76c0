/*
 * One-shot MD5 of the text's UTF-8 bytes, hex-encoded by Util.toHex; unlike MD5Calculator, a
 * failure throws IllegalStateException instead of returning null.
 */
package com.huawei.cloudplus.common.crypto;

import com.huawei.cloudplus.common.util.Util;

import java.security.MessageDigest;

/**
 * MD5 摘要, 32位小写十六进制
 */
public class Md5Util {

    public static String md5(String data) {
        try {
            return Util.toHex(MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
