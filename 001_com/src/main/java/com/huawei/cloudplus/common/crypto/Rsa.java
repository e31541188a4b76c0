/*
 * Signs the UTF-8 bytes of content with an RSA private key decoded from Base64 PKCS#8 and returns
 * the signature as single-line Base64. Any failure, such as bad Base64, a malformed key or a null
 * argument, is printed and reported as null, so callers must check the result before use.
 */
package com.huawei.cloudplus.common.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA 签名: 私钥为服务器下发的 huaweiSDKKey (Base64 PKCS#8), SHA256withRSA, 签名以 Base64 返回
 */
public class Rsa {

    public static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    /**
     * @return Base64 签名; 私钥无效时返回 null
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // The signature is as long as the key modulus: a 2048-bit key gives 256 bytes, which
            // encode to 344 Base64 characters.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
