/*
 * Two outcomes of the card-number check, each receiving the same pay entity and card info pair and
 * each returning a boolean to the checker.
 */
package com.huawei.cloudplus.common.interfaces;

import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.bean.BankCardInfo;

/**
 * 信用卡号校验结果回调
 */
public interface ICreditCardCallback {

    public boolean onSucess(BankPayEntity bankPayEntity, BankCardInfo bankCardInfo);

    public boolean onError(BankPayEntity bankPayEntity, BankCardInfo bankCardInfo);

}
