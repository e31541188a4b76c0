/*
 * Pairs a PayEvent with an int type. getPayEvent returns it as IPayEvent, so callers comparing it
 * rely on PayEvent's value equality. The constructor accepts any type; no type constants are
 * defined here.
 */
package com.huawei.cloudplus.common.bean;

import com.huawei.cloudplus.common.interfaces.IPayEvent;
import com.huawei.cloudplus.common.interfaces.IReportEvent;

/**
 * 上报事件: 某个支付流程的结果已上报(type 2)
 */
public class ReportEvent implements IReportEvent {

    private PayEvent payEvent;

    private int type;

    public ReportEvent(PayEvent payEvent, int type) {
        this.payEvent = payEvent;
        this.type = type;
    }

    @Override
    public IPayEvent getPayEvent() {
        return payEvent;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ReportEvent [payEvent=" + payEvent + ", type=" + type + "]";
    }
}
