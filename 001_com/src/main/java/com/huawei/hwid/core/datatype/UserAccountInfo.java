/*
 * Parcelable record of three strings (state, type, account) with getters and setters; values are
 * kept as given, with no check of the type codes.
 */
package com.huawei.hwid.core.datatype;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One name the user logs in with (type "1" e-mail, "2" phone number) and its state.
 */
public class UserAccountInfo implements Parcelable {
    /**
     * Fills a fresh instance field by field; the reads follow writeToParcel's order of state,
     * type, account and must change together with it.
     */
    public static final Parcelable.Creator<UserAccountInfo> CREATOR = new Parcelable.Creator<UserAccountInfo>() {
        @Override
        public UserAccountInfo createFromParcel(Parcel in) {
            UserAccountInfo info = new UserAccountInfo();
            info.accountState = in.readString();
            info.accountType = in.readString();
            info.userAccount = in.readString();
            return info;
        }

        @Override
        public UserAccountInfo[] newArray(int size) {
            return new UserAccountInfo[size];
        }
    };

    private String accountState;
    private String accountType;
    private String userAccount;

    public String getAccountState() {
        return accountState;
    }

    public void setAccountState(String accountState) {
        this.accountState = accountState;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes state, type, account; the creator depends on exactly this order, and swapping two
     * writes would put the account name into the type field with no error raised.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(accountState);
        out.writeString(accountType);
        out.writeString(userAccount);
    }
}
