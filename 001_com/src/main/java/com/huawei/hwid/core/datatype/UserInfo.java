/*
 * Parcelable holder of four personal-data strings, filled from the server's answer or passed to
 * InfoSerializer.writeUserInfo to build an update; any field left unset stays null.
 */
package com.huawei.hwid.core.datatype;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account's personal data as the account server keeps it (GetUserInfoRequest,
 * UpdateUserInfoRequest): nickname, gender, birth date, national code.
 */
public class UserInfo implements Parcelable {
    /**
     * Reads nickname, gender, birth date and national code in that order into a new instance; the
     * order must match writeToParcel or values land in the wrong fields.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            UserInfo info = new UserInfo();
            info.nickName = in.readString();
            info.gender = in.readString();
            info.birthDate = in.readString();
            info.nationalCode = in.readString();
            return info;
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    private String nickName;
    private String gender;
    private String birthDate;
    private String nationalCode;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same four strings in the same order as the creator; a null string comes back as null, so an
     * unset field stays unset on the other side.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(nickName);
        out.writeString(gender);
        out.writeString(birthDate);
        out.writeString(nationalCode);
    }
}
