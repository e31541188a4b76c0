/*
 * Serializable type with no fields of its own, so an instance carries no data.
 */
package com.huawei.cloudplus.biz.smspay;

import java.io.Serializable;

/**
 * 短信支付参数(保存在Temp中)
 */
public class SmsBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
