/*
 * Immutable pair of a country name and its calling code, set once in the constructor and read
 * through two getters; nothing checks either value.
 */
package com.huawei.hwid.core.datatype;

/**
 * A country that registration by phone number serves: its name and its calling code ("+86").
 */
public class SMSCountryInfo {
    private final String name;

    private final String callingCode;

    public SMSCountryInfo(String name, String callingCode) {
        this.name = name;
        this.callingCode = callingCode;
    }

    public String getName() {
        return name;
    }

    public String getCallingCode() {
        return callingCode;
    }
}
