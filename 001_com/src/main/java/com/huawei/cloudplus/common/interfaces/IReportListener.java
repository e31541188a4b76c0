/*
 * Receives each report event, whose getPayEvent names the payment flow it belongs to.
 */
package com.huawei.cloudplus.common.interfaces;

/**
 * 上报事件监听接口
 */
public interface IReportListener {

    public void reportEvent(IReportEvent reportEvent);

}
