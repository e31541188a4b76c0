/*
 * Account record that extends the stored AccountBindInfo row with a login time and the account's
 * cards; toString prints the parent's fields first.
 */
package com.huawei.cloudplus.biz.bank.bean;

import com.huawei.cloudplus.common.db.AccountBindInfo;

import java.util.ArrayList;

/**
 * 一个账号和它绑定的银行卡列表。bindFlag "1" 表示已绑卡; 只合并了账号信息的条目没有卡列表(cardList为null)。
 */
public class AccountBindCardList extends AccountBindInfo {

    private static final long serialVersionUID = 1L;

    // 登录时间
    private long loginTime;
    // 绑定的卡
    private ArrayList<BankPayEntity> cardList;

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public ArrayList<BankPayEntity> getCardList() {
        return cardList;
    }

    /**
     * The list is stored and returned by reference, so changes made by a caller to the returned
     * list also change this object.
     */
    public void setCardList(ArrayList<BankPayEntity> cardList) {
        this.cardList = cardList;
    }

    @Override
    public String toString() {
        return "AccountBindCardList [" + super.toString() + ", loginTime=" + loginTime + ", cardList=" + cardList + "]";
    }
}
