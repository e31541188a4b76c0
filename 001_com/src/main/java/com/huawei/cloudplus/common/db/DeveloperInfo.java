/*
 * Plain bean for one cached developer authentication reply: each setter stores its value as given
 * and each getter returns it, with no checks and no defaults beyond Java's null and 0.
 */
package com.huawei.cloudplus.common.db;

/**
 * 缓存的开发者鉴权应答: 应用ID, 完整的 developUser 应答 JSON, 保存时间(毫秒)
 */
public class DeveloperInfo {

    private String applicationID;

    private String developerInfo;

    private long signTime;

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getDeveloperInfo() {
        return developerInfo;
    }

    public void setDeveloperInfo(String developerInfo) {
        this.developerInfo = developerInfo;
    }

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    @Override
    public String toString() {
        // Leaves out developerInfo, so printing or logging this object never shows the stored
        // reply JSON.
        return "DeveloperInfo [applicationID=" + applicationID + ", signTime=" + signTime + "]";
    }
}
