package com.huawei.cloudplus.biz.bank.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个账号和它绑定的银行卡列表。bindFlag "1" 表示已绑卡; 只合并了账号信息的条目没有卡列表(cardList为null)。
 */
public class AccountBindCardList implements Serializable {

    private static final long serialVersionUID = 1L;

    // 绑卡标志
    private String bindFlag;
    // 账号名
    private String clientAcc;
    // 账号ID
    private String clientID;
    // 登录时间
    private long loginTime;
    // 绑定的卡
    private ArrayList<BankPayEntity> cardList;

    public String getBindFlag() {
        return bindFlag;
    }

    public void setBindFlag(String bindFlag) {
        this.bindFlag = bindFlag;
    }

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

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public ArrayList<BankPayEntity> getCardList() {
        return cardList;
    }

    public void setCardList(ArrayList<BankPayEntity> cardList) {
        this.cardList = cardList;
    }

    @Override
    public String toString() {
        return "AccountBindCardList [bindFlag=" + bindFlag + ", clientAcc=" + clientAcc + ", clientID="
                + clientID + ", loginTime=" + loginTime + ", cardList=" + cardList + "]";
    }
}
