/*
 * Process-wide singleton that holds configuration values in untyped maps, each value stored under
 * a fixed string key. Each getter returns whatever its matching setter last stored, or null if
 * that setter has not yet run.
 */
package com.huawei.hwid;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HwIdConfigStore {

    private Map generalMap = new HashMap();

    private Map logInfoMap = new HashMap();

    private Map secretKeyMap = new HashMap();

    private Map accountListMap = new HashMap();

    private static HwIdConfigStore instance = null;

    private HwIdConfigStore() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static HwIdConfigStore getInstance() {
        if (instance == null) {
            instance = new HwIdConfigStore();
        }
        return instance;
    }

    public void setSecretKey(String s) {
        secretKeyMap.put("secretkey", s);
    }

    public void setPackageNamesNotUseApk(List list) {
        logInfoMap.put("packageNamesNotUseApk", list);
    }

    public List getPackageNamesNotUseApk() {
        return (List) logInfoMap.get("packageNamesNotUseApk");
    }

    public void setUploadLogInfos(List list) {
        logInfoMap.put("uploadLogInfos", list);
    }

    public List getUploadLogInfos() {
        return (List) logInfoMap.get("uploadLogInfos");
    }

    /**
     * Despite the name, this stores a List under "accountMap", and getAccountMap returns that same
     * reference.
     */
    public void setAccountMap(List list) {
        accountListMap.put("accountMap", list);
    }

    public String getSecretKey() {
        return (String) secretKeyMap.get("secretkey");
    }

    public List getAccountMap() {
        return (List) accountListMap.get("accountMap");
    }

} // end class
