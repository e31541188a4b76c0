/*
 * Encrypts and decrypts UTF-8 text with AES, using the UTF-8 bytes of the key string directly as
 * the key. A fresh Cipher is built on every call, so the class keeps no state and concurrent calls
 * share nothing. Encryption output and decryption input are Base64, and every checked failure is
 * rethrown as IllegalArgumentException.
 */
package com.huawei.cloudplus.common.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB, PKCS5 padding) over UTF-8 text; the cipher text travels as Base64 without line
 * breaks. The key is the 16-character string the callers pass (first 16 characters of
 * huaweiSDKKey, or the local uuid key).
 */
public class AES {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static final String CHARSET = "UTF-8";

    /** 加密失败(密钥无效)时抛出 IllegalArgumentException */
    public static String encryptToBase64(String data, String key) {
        try {
            // PKCS5 padding always adds at least one byte, so 16 bytes of text encrypt to 32
            // bytes.
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(CHARSET));
            // NO_WRAP keeps the result on one line; for example, 16 bytes of cipher text become 24
            // Base64 characters.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** 密文或密钥无效时抛出 IllegalArgumentException */
    public static String decryptFromBase64(String data, String key) {
        try {
            // A wrong key or corrupted data usually fails the padding check in doFinal, which
            // arrives here as IllegalArgumentException.
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(decrypted, CHARSET);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Cipher cipher(int mode, String key)
            throws GeneralSecurityException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key must encode to 16, 24 or 32 bytes; a 16-character ASCII key gives 16 bytes,
        // while a non-ASCII character changes the byte count and makes init fail.
        cipher.init(mode, new SecretKeySpec(key.getBytes(CHARSET), "AES"));
        return cipher;
    }
}
