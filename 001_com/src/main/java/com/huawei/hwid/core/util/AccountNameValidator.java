/*
 * Checks text against fixed rules: isValidUserName takes an e-mail address or a phone number,
 * isValidAccountName checks only length and spaces, and isValidInput allows printable ASCII
 * without spaces.
 */
package com.huawei.hwid.core.util;

import java.util.regex.Pattern;

/**
 * Account names are e-mail addresses or phone numbers.
 */
public class AccountNameValidator {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

    /**
     * An optional "+" or "00" followed by 5 to 20 digits: +8612345 passes, 1234 fails.
     */
    private static final Pattern PHONE = Pattern.compile("^(\\+|00)?[0-9]{5,20}$");

    public static boolean isValidUserName(String name) {
        return name != null && (EMAIL.matcher(name).matches() || PHONE.matcher(name).matches());
    }

    /** A name the account server takes: no blanks, at most 50 characters. */
    public static boolean isValidAccountName(String name) {
        return name != null && name.length() <= 50 && !name.contains(" ");
    }

    public static boolean isValidEmail(String name) {
        return isEmail(name);
    }

    static boolean isEmail(String name) {
        return name != null && EMAIL.matcher(name).matches();
    }

    private static final Pattern PASSWORD_CHARS = Pattern.compile("^[\\x21-\\x7e]*$");

    /** Every text holds only printable ASCII characters, no spaces (what a password may hold). */
    public static boolean isValidInput(String... texts) {
        // With no arguments the loop is skipped and the result is true; a single null fails.
        for (String text : texts) {
            if (text == null || !PASSWORD_CHARS.matcher(text).matches()) {
                return false;
            }
        }
        return true;
    }
}
