/*
 * Carries one account's identity, device, HTTP port, balance, per-key pay limits and tokens as a
 * serializable bean. Its getters and setters store and return values as given, with no checks. The
 * five-argument constructor fills only the identity, port and device fields and leaves the rest to
 * setters. toString joins every field except serviceToken into one line and masks clientPass.
 */
package com.huawei.cloudplus.biz.account;

import com.huawei.cloudplus.common.bean.PayLimits;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 账户信息
 *
 */
public class AccountInfo implements Serializable {
    private String clientPass;// 用户通信密码
    private String AccountName;// 华为账号名
    private int webPort;// HTTP端口
    private String accountId;// 华为账号userId
    private String deviceID;// 设备ID
    private String deviceType;// 设备类型
    /**
     * Starts at -1 rather than 0, and neither constructor changes it, so a balance that was never
     * set reads as -1 until setBalance is called.
     */
    private long balance = -1;// 余额
    private String tipBalance;
    private String tipZero;
    /**
     * Keyed by string. The setter keeps the map reference it is given and the getter hands back
     * that same instance, so each side sees changes made by the other.
     */
    private HashMap<String, PayLimits> payLimits;// 支付方式及限额
    private String serviceToken;
    private String accessToken;

    public AccountInfo() {

    }

    /**
     * Leaves clientPass, balance, both tips, payLimits and both tokens at their defaults; the
     * parameter AccoutName feeds the field AccountName.
     */
    public AccountInfo(String AccoutName, int webPort, String accountId,
            String deviceID, String deviceType) {
        super();
        this.AccountName = AccoutName;
        this.webPort = webPort;
        this.accountId = accountId;
        this.deviceID = deviceID;
        this.deviceType = deviceType;
    }

    public HashMap<String, PayLimits> getPayLimits() {
        return payLimits;
    }

    public void setPayLimits(HashMap<String, PayLimits> payLimits) {
        this.payLimits = payLimits;
    }

    public String getTipBalance() {
        return tipBalance;
    }

    public void setTipBalance(String tipBalance) {
        this.tipBalance = tipBalance;
    }

    public String getTipZero() {
        return tipZero;
    }

    public void setTipZero(String tipZero) {
        this.tipZero = tipZero;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public String getClientPass() {
        return clientPass;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getWebPort() {
        return webPort;
    }

    public void setWebPort(int webPort) {
        this.webPort = webPort;
    }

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

    @Override
    public String toString() {
        // clientPass prints as null when unset and as *** for any other value, an empty string
        // included, so its content never reaches the output.
        return "AccountInfo [clientPass=" + (clientPass == null ? null : "***") + ", AccountName="
                + AccountName + ", webPort=" + webPort + ", accountId="
                + accountId + ", deviceID=" + deviceID + ", deviceType="
                + deviceType + ", balance=" + balance + ", tipBalance="
                + tipBalance + ", tipZero=" + tipZero + ", payLimits="
                + payLimits + ", accessToken=" + accessToken + "]";
    }

}
