/*
 * Immutable Parcelable pair of a phone number and its country code, parcelled as two strings.
 */
package com.huawei.hwid.core.datatype;

import android.os.Parcel;
import android.os.Parcelable;

/** A security phone number of an account and its country calling code (GetSecurityInfoRequest). */
public class PhoneNumInfo implements Parcelable {
    public static final Parcelable.Creator<PhoneNumInfo> CREATOR = new Parcelable.Creator<PhoneNumInfo>() {
        @Override
        public PhoneNumInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first string read becomes phoneNumber
            // and the second countryCode, matching the order writeToParcel uses.
            return new PhoneNumInfo(in.readString(), in.readString());
        }

        @Override
        public PhoneNumInfo[] newArray(int size) {
            return new PhoneNumInfo[size];
        }
    };

    /**
     * Set once in the constructor; neither field is checked, so either may be null.
     */
    private final String phoneNumber;

    private final String countryCode;

    public PhoneNumInfo(String phoneNumber, String countryCode) {
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(phoneNumber);
        out.writeString(countryCode);
    }

    /**
     * Prints the code before the number: code "86" and number "1234" give PhoneNumInfo[86 1234].
     */
    @Override
    public String toString() {
        return "PhoneNumInfo[" + countryCode + " " + phoneNumber + "]";
    }
}
