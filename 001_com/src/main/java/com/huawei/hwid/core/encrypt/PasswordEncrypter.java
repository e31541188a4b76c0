/*
 * Hashes a password with SHA-256 over its UTF-8 bytes and returns 64 lowercase hex characters.
 */
package com.huawei.hwid.core.encrypt;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The password as it is sent and kept: its SHA-256 digest in hex; the plain password never
 * leaves the screen.
 */
public class PasswordEncrypter {
    public static String encrypter(Context context, String plain) {
        return sha256Hex(plain);
    }

    static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives the unsigned byte, so -1 prints as "ff" and not as a
                // sign-extended value; %02x keeps the leading zero, e.g. 10 prints as "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
