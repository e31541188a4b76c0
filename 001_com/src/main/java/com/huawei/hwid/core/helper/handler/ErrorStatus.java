/*
 * Immutable pair of a code and a reason that crosses process and thread boundaries as a
 * Parcelable; RequestSender puts it under "requestError" in failure bundles.
 */
package com.huawei.hwid.core.helper.handler;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An error of the account SDK: a code (server error codes, 3002 cancel, 12 no account, 5 network)
 * and its description.
 */
public class ErrorStatus implements Parcelable {
    public static final Parcelable.Creator<ErrorStatus> CREATOR = new Parcelable.Creator<ErrorStatus>() {
        @Override
        public ErrorStatus createFromParcel(Parcel in) {
            // Reads the int before the string, in the same order writeToParcel writes them.
            return new ErrorStatus(in.readInt(), in.readString());
        }

        @Override
        public ErrorStatus[] newArray(int size) {
            return new ErrorStatus[size];
        }
    };

    private final int errorCode;

    private final String errorReason;

    public ErrorStatus(int errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(errorCode);
        out.writeString(errorReason);
    }

    /**
     * A request that got no answer prints e.g. ErrorStatus[5: java.net.SocketTimeoutException:
     * timeout], because RequestSender uses the exception's text as the reason.
     */
    @Override
    public String toString() {
        return "ErrorStatus[" + errorCode + ": " + errorReason + "]";
    }
}
