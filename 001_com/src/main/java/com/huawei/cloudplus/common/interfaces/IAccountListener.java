package com.huawei.cloudplus.common.interfaces;

import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.bean.AccountEvent;

/**
 * 账号事件监听接口
 */
public interface IAccountListener {

    /** 账号绑定了一张卡 */
    public void accountEvent(AccountEvent accountEvent, BankPayEntity bindCard);

}
