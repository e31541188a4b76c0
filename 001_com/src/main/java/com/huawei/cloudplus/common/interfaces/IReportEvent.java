package com.huawei.cloudplus.common.interfaces;

/**
 * 上报事件接口
 */
public interface IReportEvent {

    /** 上报所属的支付流程 */
    public IPayEvent getPayEvent();

}
