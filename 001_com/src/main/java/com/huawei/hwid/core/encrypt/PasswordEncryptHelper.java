/*
 * Passes the already encrypted password to HwAccountFactory.encryptForApp with HWID_PACKAGE as the
 * target and returns that result unchanged.
 */
package com.huawei.hwid.core.encrypt;

import com.huawei.hwid.core.util.HwAccountFactory;

/**
 * The password kept on the account-manager account: the encrypted password, encrypted again for
 * the account app that owns the account type, so only it reads it.
 */
public class PasswordEncryptHelper {
    public static String encrypt(String encryptedPassword) {
        return HwAccountFactory.encryptForApp(encryptedPassword, HwAccountFactory.HWID_PACKAGE);
    }
}
