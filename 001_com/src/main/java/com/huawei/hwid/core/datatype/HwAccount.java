/*
 * Holds a log-in result and converts it to and from a Bundle under fixed keys; the Parcelable side
 * reuses that Bundle form, so writeToParcel and the creator both go through toBundle and
 * fromBundle. Setters let callers fill or replace single fields, such as a fresh token, after the
 * account is built. toString shows only name, user id and site.
 */
package com.huawei.hwid.core.datatype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A signed-in account: what the log-in answer gives (name, user id, site, token and its type,
 * cookie, device) and the app the token was encrypted for. Travels as the Intent extra
 * "hwaccount".
 */
public class HwAccount implements Parcelable {
    /**
     * Reads the bundle that writeToParcel wrote, with this class's loader, and fills a new account
     * from it; renaming a key in toBundle without doing the same in fromBundle breaks the round
     * trip.
     */
    public static final Parcelable.Creator<HwAccount> CREATOR = new Parcelable.Creator<HwAccount>() {
        @Override
        public HwAccount createFromParcel(Parcel in) {
            return new HwAccount().fromBundle(in.readBundle(HwAccount.class.getClassLoader()));
        }

        @Override
        public HwAccount[] newArray(int size) {
            return new HwAccount[size];
        }
    };

    private String accountName;
    private String userId;
    /**
     * Site number as an int; Bundle.getInt gives 0 when "siteId" is absent, so 0 also stands for a
     * site that was not given.
     */
    private int siteId;
    private String authToken;
    private String tokenType;
    private String cookie;
    private String deviceId;
    private String deviceType;
    private String appId;

    /** Reads the keys of a log-in result bundle (LoginRequest) and returns this account. */
    public HwAccount fromBundle(Bundle bundle) {
        // Every field is overwritten: a key missing from the bundle leaves its field null (0 for
        // siteId), not its earlier value.
        accountName = bundle.getString("userName");
        userId = bundle.getString("userId");
        siteId = bundle.getInt("siteId");
        authToken = bundle.getString("token");
        tokenType = bundle.getString("tokenType");
        cookie = bundle.getString("cookie");
        deviceId = bundle.getString("deviceId");
        deviceType = bundle.getString("deviceType");
        appId = bundle.getString("appId");
        return this;
    }

    /**
     * Writes the same nine keys that fromBundle reads, null values included, so toBundle followed
     * by fromBundle gives back the same fields.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("userName", accountName);
        bundle.putString("userId", userId);
        bundle.putInt("siteId", siteId);
        bundle.putString("token", authToken);
        bundle.putString("tokenType", tokenType);
        bundle.putString("cookie", cookie);
        bundle.putString("deviceId", deviceId);
        bundle.putString("deviceType", deviceType);
        bundle.putString("appId", appId);
        return bundle;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getUserId() {
        return userId;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(toBundle());
    }

    /**
     * Token, cookie and device fields are not printed.
     */
    @Override
    public String toString() {
        return "HwAccount[" + accountName + ", userId " + userId + ", site " + siteId + "]";
    }
}
