/*
 * Immutable Serializable record of one pay type's no-password setting and threshold; all three
 * values come from the constructor and there are no setters. payByNoPass is a String that callers
 * compare as text, and threshold is a long.
 */
package com.huawei.cloudplus.common.bean;

import java.io.Serializable;

/**
 * 某种支付方式的免密支付限额: payByNoPass "1" 表示可免密, threshold 为免密上限(分)
 */
public class PayLimits implements Serializable {

    private static final long serialVersionUID = 1L;

    private String payType;

    private String payByNoPass;

    private long threshold;

    public PayLimits(String payType, String payByNoPass, long threshold) {
        this.payType = payType;
        this.payByNoPass = payByNoPass;
        this.threshold = threshold;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayByNoPass() {
        return payByNoPass;
    }

    public long getThreshold() {
        return threshold;
    }

    @Override
    public String toString() {
        return "PayLimits [payType=" + payType + ", payByNoPass=" + payByNoPass + ", threshold=" + threshold + "]";
    }
}
