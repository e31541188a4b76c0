/*
 * Static helpers used around the account flow. They check the device through the connectivity,
 * package and account managers, give the account-type code sent in requests, build an HwAccount
 * from log-in values and encrypt tokens for another app. Nothing is kept here;
 * saveUserAccountInfos passes its list on to HwIdConfigStore.
 */
package com.huawei.hwid.core.util;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;

import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.HwIdConfigStore;

import java.security.MessageDigest;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Facts about the account set-up of this device: the separately installed account app, the
 * network, the account types, and tokens handed to other apps.
 */
public class HwAccountFactory {
    public static final String HWID_PACKAGE = "com.huawei.hwid";

    /** Operation logs go out only over a connected network. */
    public static boolean canReport(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The names the user logs in with, as the server of the site has them, kept for this run. */
    public static void saveUserAccountInfos(Context context, List accountInfos, int siteId) {
        // Only the list is passed on; the context and siteId are not used.
        HwIdConfigStore.getInstance().setAccountMap(accountInfos);
    }

    /** "1" e-mail, "2" phone number, "0" anything else. */
    public static String getAccountType(String account) {
        // E-mail is tested first because isValidUserName accepts e-mail addresses too; +8612345
        // gives "2" and abc gives "0".
        if (AccountNameValidator.isEmail(account)) {
            return "1";
        }
        return AccountNameValidator.isValidUserName(account) ? "2" : "0";
    }

    public static boolean isHwIdAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(HWID_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The installed account app is usable when it is the authenticator of its account type. */
    public static boolean isHwIdAppUsable(Context context) {
        for (AuthenticatorDescription d : AccountManager.get(context).getAuthenticatorTypes()) {
            // Both the account type and the owning package must equal HWID_PACKAGE, so another
            // package declaring that type does not count.
            if (HWID_PACKAGE.equals(d.type) && HWID_PACKAGE.equals(d.packageName)) {
                return true;
            }
        }
        return false;
    }

    /** Registration by phone number needs a phone. */
    public static boolean isPhoneRegisterSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * The token for another app: AES with a key made from that app's package name, in Base64, so
     * only an app that knows its own package reads it.
     */
    public static String encryptForApp(String token, String packageName) {
        try {
            // The key is the first 16 bytes of the SHA-256 digest of the package name, which makes
            // it AES-128; the same name always yields the same key.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(packageName.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
            // Padding rounds up to whole 16-byte blocks: a 20-byte token gives 32 bytes, which
            // Base64 writes as 44 characters with no line breaks.
            return Base64.encodeToString(cipher.doFinal(token.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null token or package name, is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** An account of the account app's type is on this device. */
    public static boolean isLoggedIn(Context context) {
        // The account type looked up is the package name itself.
        return AccountManager.get(context).getAccountsByType(HWID_PACKAGE).length > 0;
    }

    /** The account app keeps the account's password and its "cloud" token (it is the authenticator). */
    public static boolean isCloudEnabled(Context context) {
        return isHwIdAppUsable(context);
    }

    public static HwAccount createAccount(String userName, String tokenType, String token, String userId, int siteId,
            String cookie, String deviceId, String deviceType) {
        // The keys are the ones LoginRequest puts in its result and AccountStore.getRecord reads
        // back, with siteId the only int.
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        bundle.putString("tokenType", tokenType);
        bundle.putString("token", token);
        bundle.putString("userId", userId);
        bundle.putInt("siteId", siteId);
        bundle.putString("cookie", cookie);
        bundle.putString("deviceId", deviceId);
        bundle.putString("deviceType", deviceType);
        return new HwAccount().fromBundle(bundle);
    }

    /** The token for another auth type: the token encrypted for it, as for another app. */
    public static String buildAuthToken(String token, String authType) {
        return encryptForApp(token, authType);
    }

    /** A country calling code as shown: "+" and its digits ("86", "0086" and "+86" give "+86"); none gives "". */
    public static String getCountryCode(String countryCode) {
        // Non-digits are stripped before the leading 00 is dropped, so "+0086" becomes "0086" and
        // then "86".
        String digits = countryCode == null ? "" : countryCode.replaceAll("[^0-9]", "").replaceFirst("^00", "");
        return digits.isEmpty() ? "" : "+" + digits;
    }

    /** The prefix a full number starts with for a calling code ("+86" gives "+86"). */
    public static String getPhonePrefix(String countryCode) {
        // Delegates to getCountryCode, so it accepts the same inputs and gives "" when there are
        // no digits.
        return getCountryCode(countryCode);
    }
}
