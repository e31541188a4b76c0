/*
 * Single callback delivering which pay event occurred along with its ReportEntity.
 */
package com.huawei.cloudplus.common.interfaces;

import com.huawei.cloudplus.common.bean.ReportEntity;

/**
 * 支付结果事件监听接口
 */
public interface IPayListener {

    public void payEvent(IPayEvent event, ReportEntity report);

}
