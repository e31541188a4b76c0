/*
 * Immutable Parcelable around one e-mail string; it crosses a parcel as a single string, which the
 * creator passes straight to the constructor.
 */
package com.huawei.hwid.core.datatype;

import android.os.Parcel;
import android.os.Parcelable;

/** A security e-mail address of an account (GetSecurityInfoRequest). */
public class EmailInfo implements Parcelable {
    public static final Parcelable.Creator<EmailInfo> CREATOR = new Parcelable.Creator<EmailInfo>() {
        @Override
        public EmailInfo createFromParcel(Parcel in) {
            return new EmailInfo(in.readString());
        }

        @Override
        public EmailInfo[] newArray(int size) {
            return new EmailInfo[size];
        }
    };

    /**
     * Final and set only by the constructor, so an instance never changes once built; a null
     * address is kept and parcels as a null string.
     */
    private final String email;

    public EmailInfo(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(email);
    }

    @Override
    public String toString() {
        return "EmailInfo[" + email + "]";
    }
}
