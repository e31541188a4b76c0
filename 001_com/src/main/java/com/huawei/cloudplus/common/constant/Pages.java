package com.huawei.cloudplus.common.constant;

import java.io.Serializable;

/**
 * 定义界面的集合
 */
public enum Pages implements Serializable {
	AGGREMENT_PAGE,
	BANKPAY_PAGE, // 在线支付界面
	BANKPAY_SMS_PAGE, //发送短信指令界面
	BANKPAY_RESULT_PAGE, //支付结果界面
	SELECT_PAY_PAGE, //支付方式界面
	SELECT_OTHERPAY_PAGE, //其他支付方式界面
	ALIPAY_PAGE,  //支付宝
	WelcomePage, // 欢迎界面
	RechargeMoneyPage, //充值
	RechargeSelectPage,
	SmallPursePage,
	RechargeMoneyResultPage,
	LoginPursePage,
	DEFAULT_PAGE
}
