/*
 * Parcelable holder of four device strings with plain getters and setters; the creator and
 * writeToParcel move the same four fields in one fixed order.
 */
package com.huawei.hwid.core.datatype;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device bound to the account: its id and id type, terminal type (model) and the name the user
 * gave it.
 */
public class DeviceInfo implements Parcelable {
    /**
     * Rebuilds a DeviceInfo through the no-argument constructor and fills the private fields
     * directly; the reads must keep the order writeToParcel writes: id, type, terminal type,
     * alias.
     */
    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            DeviceInfo info = new DeviceInfo();
            info.deviceID = in.readString();
            info.deviceType = in.readString();
            info.terminalType = in.readString();
            info.deviceAliasName = in.readString();
            return info;
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    private String deviceID;
    private String deviceType;
    private String terminalType;
    private String deviceAliasName;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getDeviceAliasName() {
        return deviceAliasName;
    }

    public void setDeviceAliasName(String deviceAliasName) {
        this.deviceAliasName = deviceAliasName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in the order the creator reads them; a new field must go in at the
     * same place on both sides, or every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(deviceID);
        out.writeString(deviceType);
        out.writeString(terminalType);
        out.writeString(deviceAliasName);
    }
}
