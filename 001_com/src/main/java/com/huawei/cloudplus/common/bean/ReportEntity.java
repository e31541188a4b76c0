/*
 * Mutable Serializable holder for the outcome of one payment: return code, error text, order and
 * trade numbers, two times, and a channel signature together with its signed content. Every field
 * is a String with a plain getter and setter and starts as null until set. toString prints every
 * field, including the signature and the signed content.
 */
package com.huawei.cloudplus.common.bean;

import java.io.Serializable;

/**
 * 一次支付的结果, 用于上报和返回给调用方
 */
public class ReportEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 返回码
    private String returnCode;

    // 错误信息
    private String errMsg;

    // 订单号
    private String orderNo;

    // 交易号
    private String tradeNo;

    // 交易时间 yyyy-MM-dd HH:mm:ss
    private String tradeTime;

    // 下单时间
    private String orderTime;

    // 易宝或支付宝签名
    private String yeeOrAliPaySign;

    // 易宝或支付宝签名内容
    private String yeeOrAliPaySignContent;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getYeeOrAliPaySign() {
        return yeeOrAliPaySign;
    }

    public void setYeeOrAliPaySign(String yeeOrAliPaySign) {
        this.yeeOrAliPaySign = yeeOrAliPaySign;
    }

    public String getYeeOrAliPaySignContent() {
        return yeeOrAliPaySignContent;
    }

    public void setYeeOrAliPaySignContent(String yeeOrAliPaySignContent) {
        this.yeeOrAliPaySignContent = yeeOrAliPaySignContent;
    }

    @Override
    public String toString() {
        return "ReportEntity [returnCode=" + returnCode + ", errMsg=" + errMsg + ", orderNo=" + orderNo + ", tradeNo=" + tradeNo + ", tradeTime=" + tradeTime + ", orderTime=" + orderTime + ", yeeOrAliPaySign=" + yeeOrAliPaySign + ", yeeOrAliPaySignContent=" + yeeOrAliPaySignContent + "]";
    }
}
