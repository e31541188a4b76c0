/*
 * Collects one log record as seven strings and joins them with "|" in a fixed field order; every
 * field starts as "" so an unset one leaves an empty slot and the record always has seven fields.
 */
package com.huawei.hwid.core.datatype;

/**
 * One operation-log record (action "1" log in, "3" register, "5" code or account check), sent
 * to the server by ReportUtil as a line of text.
 */
public class LogInfo {
    private String time = "";
    private String action = "";
    private String netType = "";
    private String deviceId = "";
    private String uuid = "";
    private String endTime = "";
    private String errorCode = "";

    public void setTime(String time) {
        this.time = time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Example: time "t", action "1" and nothing else set give "t|1|||||"; a value that itself
     * contains "|" would shift the later fields for whoever splits the line.
     */
    public String getLogRecord() {
        return time + "|" + action + "|" + netType + "|" + deviceId + "|" + uuid + "|" + endTime + "|" + errorCode;
    }
}
