/*
 * Holds the working state of a payment flow in one mutable object: the user's payment event, the
 * last error message, the previous page, the offered pay types, login and card flags, and the
 * screen objects in use. Most of it is public fields that callers read and write directly, while a
 * few values go through getters and setters. The popup and dialog helpers are created lazily by
 * their getters. Defaults matter: isFirstUse and isfinish start true, the other flags start false,
 * paytype starts as an empty list, and otherList, payActivityStack and commonDialog start null.
 */
package com.huawei.cloudplus.common.bean;

import android.app.Activity;
import android.widget.EditText;

import com.huawei.cloudplus.biz.smspay.SmsBean;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.uiutil.CommonDialog;
import com.huawei.cloudplus.common.uiutil.DialogHelper;
import com.huawei.cloudplus.common.uiutil.PopupWindowHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * 支付sdk中的一些临时变量。<br/>
 * 1、payEvent:  支付用的用户信息；<br/>
 * 2、errorMsg:  错误信息；<br/>
 * 3、prepage:  上一个页面值。<br/>
 */
public class Temp implements Serializable {

	// ============扩展参数===================
	public HashMap<String, Object> extMap;
	// ================================================

	// =========银行的编辑框===========
	private EditText edittext;
	private String one;
	// =========时间===========
	private long time;
	// =========订单信息===========
	private String str_OrderInfo;
	// =========sig的签名===========
	private String str_paySigSign;

	/**
	 * prepage and errorMsg have no accessors; any code holding this object assigns them directly,
	 * so the last writer wins.
	 */
	public Pages prepage;
	public String errorMsg;
	// ============用户支付信息==========
	public PayEvent payEvent;
	// ============支付方式集==========
	public ArrayList<Integer> paytype = new ArrayList<Integer>();
	// 支付方式临时变量
	private String tempPayType;
	/**
	 * popupwindow的辅助工具
	 */
	private PopupWindowHelper popupWindowHelper;
	/**
	 * dialog的辅助工具
	 */
	private DialogHelper dialogHelper;
	/**
	 * 短信支付的bean
	 */
	private SmsBean smsBean;
	/**
	 * 是否安装了account包
	 */
	public boolean isInstallAccountApk = false;
	/**
	 * 用户是否已经登录
	 */
	public boolean isLogin = false;
	/** 是否绑定了银行卡 */
	public boolean isBindCard = false;
	/** 是否是首次使用 */
	public boolean isFirstUse = true;
	private String pid;
	private String pay;
	// 密钥
	private String huaweiSDKKey;

	// =============交易ID===========
	public String transactionId;

	// =============备用列表===========
	public ArrayList<Integer> otherList;
	/** 是否透明主题 */
	public boolean isTransparent = false;
	/** 通用对话框 */
	public CommonDialog commonDialog = null;
	/** 是否需要finish */
	public boolean isfinish = true;
	/** 限额信息 */
	public String preamount;
	/** 商户名称 */
	public String merName;
	// 免密支付标志
	public String payByNoPass;

	// 是否为小额免密的银行卡支付
	public boolean isSmallBankPay = false;

	// 是否为小额免密的钱包支付
	public boolean isSmallPursePay = false;

	// 支付流程的activity栈
	public Stack<Activity> payActivityStack;

	// 是否为登录之后进行的支付
	public boolean isLoginAfter = false;

	/**
	 * Holds the view object itself, not its text, so reading it later depends on that view still
	 * being alive.
	 */
	public EditText getEdittext() {
		return edittext;
	}

	public void setEdittext(EditText edittext) {
		this.edittext = edittext;
	}

	public String getOne() {
		return one;
	}

	public void setOne(String one) {
		this.one = one;
	}

	/**
	 * A long that defaults to 0 when never set.
	 */
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getStr_OrderInfo() {
		return str_OrderInfo;
	}

	public void setStr_OrderInfo(String str_OrderInfo) {
		this.str_OrderInfo = str_OrderInfo;
	}

	public String getStr_paySigSign() {
		return str_paySigSign;
	}

	public void setStr_paySigSign(String str_paySigSign) {
		this.str_paySigSign = str_paySigSign;
	}

	/**
	 * The first call creates a PopupWindowHelper and later calls return that same instance; after
	 * setPopupWindowHelper(null), the next call creates a fresh one.
	 */
	public PopupWindowHelper getPopupWindowHelper() {
		if (popupWindowHelper == null) {
			popupWindowHelper = new PopupWindowHelper();
		}
		return popupWindowHelper;
	}

	public void setPopupWindowHelper(PopupWindowHelper popupWindowHelper) {
		this.popupWindowHelper = popupWindowHelper;
	}

	/**
	 * Same lazy pattern as getPopupWindowHelper: the first call creates a DialogHelper, and later
	 * calls reuse it until setDialogHelper replaces it.
	 */
	public DialogHelper getDialogHelper() {
		if (dialogHelper == null) {
			dialogHelper = new DialogHelper();
		}
		return dialogHelper;
	}

	public void setDialogHelper(DialogHelper dialogHelper) {
		this.dialogHelper = dialogHelper;
	}

	public String getTempPayType() {
		return tempPayType;
	}

	public void setTempPayType(String tempPayType) {
		this.tempPayType = tempPayType;
	}

	public SmsBean getSmsBean() {
		return smsBean;
	}

	public void setSmsBean(SmsBean smsBean) {
		this.smsBean = smsBean;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	/**
	 * This key is separate from PayEntity's field of the same name, so setting one does not change
	 * the other.
	 */
	public String getHuaweiSDKKey() {
		return huaweiSDKKey;
	}

	public void setHuaweiSDKKey(String huaweiSDKKey) {
		this.huaweiSDKKey = huaweiSDKKey;
	}

}
