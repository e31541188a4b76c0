/*
 * Holds fixed strings for SMS payment: a charge point, an app key, the success code "0000" and the
 * code "1211" named SMSPAY_CANCLE.
 */
package com.huawei.cloudplus.biz.smspay;

public class SmsPay {

	public final static String chargePoint = "01";

	public final static String appKey = "1001";
	/** 支付成功 */
	public final static String SMSPAY_SUCCESS = "0000";
	public final static String SMSPAY_CANCLE = "1211";
}
