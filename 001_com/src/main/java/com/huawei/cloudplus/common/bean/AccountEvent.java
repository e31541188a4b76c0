/*
 * Immutable Serializable pair of an account id and an event type. BIND_CARD is the only type
 * constant defined here; the constructor accepts any int.
 */
package com.huawei.cloudplus.common.bean;

import java.io.Serializable;

/**
 * 账号事件: accountId 的账号发生了 type 类型的变化(1: 绑定了一张卡)
 */
public class AccountEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 绑卡 */
    public static final int BIND_CARD = 1;

    private String accountId;

    private int type;

    public AccountEvent(String accountId, int type) {
        this.accountId = accountId;
        this.type = type;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "AccountEvent [accountId=" + accountId + ", type=" + type + "]";
    }
}
