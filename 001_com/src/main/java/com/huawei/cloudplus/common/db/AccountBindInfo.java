/*
 * Mutable Serializable row of the account table that maps one-to-one to the clientAcc, clientID
 * and bindFlag columns DBManager reads and writes. bindFlag is a String, so callers compare it as
 * text, and every field starts as null.
 */
package com.huawei.cloudplus.common.db;

import java.io.Serializable;

/**
 * 数据库中一个登录过的账号: 账号名, 账号ID, 绑卡标志("1" 已绑卡)
 */
public class AccountBindInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String clientAcc;

    private String clientID;

    private String bindFlag;

    public String getClientAcc() {
        return clientAcc;
    }

    public void setClientAcc(String clientAcc) {
        this.clientAcc = clientAcc;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getBindFlag() {
        return bindFlag;
    }

    public void setBindFlag(String bindFlag) {
        this.bindFlag = bindFlag;
    }

    @Override
    public String toString() {
        return "AccountBindInfo [clientAcc=" + clientAcc + ", clientID=" + clientID + ", bindFlag=" + bindFlag + "]";
    }
}
