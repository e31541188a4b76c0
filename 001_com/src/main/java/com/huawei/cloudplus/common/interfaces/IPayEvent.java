package com.huawei.cloudplus.common.interfaces;

/**
 * Nspui 请求交易参数接口
 */
public interface IPayEvent {

    /** 支付请求 */
    public static final int PAY = 1;
    /** 自助充值请求 */
    public static final int RECHARGE = 2;

    /** 支付目标 1:支付 2:自助充值 */
    public int getPayTarget();

    /** 支付流程id */
    public String getPid();

}
