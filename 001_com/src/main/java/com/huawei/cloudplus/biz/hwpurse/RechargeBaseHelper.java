/*
 * Checks the developer signature with the server before a recharge and, on success, opens
 * RechargeActivity. paySignCheck sends a PayEntity on a TradeServerThread whose reply is delivered
 * to handler with message codes 10 and 11. The success path stores the returned SDK key, keeps
 * only recharge-capable pay types in display order, and passes everything to RechargeActivity as
 * extras. Every failure closes the loading dialog and shows a sign-failure or no-pay-type dialog.
 * The helper shares initParams with its caller and writes temp.isLogin, temp.huaweiSDKKey and
 * temp.paytype.
 */
package com.huawei.cloudplus.biz.hwpurse;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.constant.Constant;
import com.huawei.cloudplus.common.interfaces.IButtonOnClick;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.BaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeBaseHelper extends BaseHelper {
	private static final String TAG = RechargeBaseHelper.class.getSimpleName();
	/**
	 * Host activity used for dialogs, the device id lookup and starting RechargeActivity.
	 */
	private Activity activity;
	
	public RechargeBaseHelper(Activity activity , InitParams initParams) {
		super(initParams);
		this.activity = activity;
	}
	
	/**
	 * 向服务器校验开发者签名
	 */
	@Override
	public void paySignCheck() {
		String amount = initParams.getAmount();
		String productName = initParams.getProductName();
		String userName = initParams.getUserName();
		String userID = initParams.getUserID();
		String applicationID = initParams.getApplicationID();
		String productDesc = initParams.getProductDesc();
		String sign = initParams.getSign();
		String requestID = initParams.getRequestId();
		initParams.getNotifyUrl();
		// Without a sign no request is sent, and the loading dialog is replaced by the
		// sign-failure dialog.
		if (sign == null) {
			initParams.temp.getDialogHelper().closeD();
			initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_sign_fail, activity, null);
			return;
		} else {

			PayEntity payEntity = new PayEntity();
			payEntity.setServerServiceName("developer");
			payEntity.setEnvironment(initParams.getEnvironment());
			payEntity.setUserName(userName);
			payEntity.setUserID(userID);
			payEntity.setApplicationID(applicationID);
			payEntity.setAmount(amount);
			payEntity.setProduct(productName);
			payEntity.setProductDesc(productDesc);
			payEntity.setRequestID(requestID);
			payEntity.setDevelopUserSign(sign);
			payEntity.setPkgName(initParams.getPackageName());
			payEntity.setCurrency(initParams.getCurrency());
			//账户信息的拼装
			String accountName = initParams.getAccountInfo().getAccountName();
			String accountId = initParams.getAccountInfo().getAccountId();
			if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accountId)) {
				payEntity.setAccountId(accountId);
				initParams.temp.isLogin = true;
			} else {
				initParams.temp.isLogin = false;
				payEntity.setDeviceID(Util.getDeviceIDorMacAddress(activity));
			}
			
			Thread checkAccountThread = new TradeServerThread(payEntity,
					null, handler,
					10,
					11);
			checkAccountThread.start();
		}
	}
	
	@Override
	public void paySignCheckThreadError(Message msg) {
		initParams.temp.getDialogHelper().closeD();
		initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_sign_fail, activity, null);
	}

	@Override
	public void paySignCheckThreadOk(Message msg) {
		Util.logDetaile(TAG, "paySignCheckThreadOk " + msg.obj);
		Map<String, String> displayOrderPayTypeMap = new HashMap<String, String>();
		try {
			// Any missing key, such as returnCode, huaweiSDKKey or payTypeList, throws
			// JSONException and ends in the sign-failure dialog.
			String result = msg.obj.toString();
			JSONObject response = new JSONObject(result);
			Util.logSimplee("HuaweiBaseHelper", result);
			String returnCode = response.getString("returnCode");
			if ("0".equals(returnCode)) {
				String huaweiSDKKey = response.getString("huaweiSDKKey");// 签名
				initParams.temp.setHuaweiSDKKey(huaweiSDKKey);
				
				// payTypeList is first read as a string only to test for emptiness; the raw reply
				// is then parsed again to read it as an array.
				String payTypeDatas = response.getString("payTypeList");
				if (!TextUtils.isEmpty(payTypeDatas)) {
					JSONObject jsonData = new JSONObject(msg.obj.toString());
					JSONArray jsonObjs = jsonData.getJSONArray("payTypeList");
					for (int i = 0; i < jsonObjs.length(); i++) {
						String payType = ((JSONObject) jsonObjs.opt(i))
								.getString("payType");
						String displayOrder = ((JSONObject) jsonObjs.opt(i))
								.getString("displayOrder");
						// 只添加充值支持的支付渠道
						 if (Constant.allRechargeType.contains(Integer.parseInt(payType))) {
						 	displayOrderPayTypeMap.put(displayOrder, payType);
						 }
					}
				}
				// 按显示顺序获取支付方式列表
				ArrayList<Integer> paytypes = Util.getPayTypeData(
						displayOrderPayTypeMap,
						activity);
				// A null or empty list after ordering shows the no-pay-type dialog instead of
				// opening the recharge screen.
				if (paytypes == null || paytypes.size() < 1) {//无支付方式
					showEmptyMessage();
				} else {
					initParams.temp.paytype = paytypes;
					showRechargeActivity();
				}
			} else {
				// 验签失败
				initParams.temp.getDialogHelper().closeD();
				initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_sign_fail, activity, null);
			}
		} catch (JSONException e) {
			initParams.temp.getDialogHelper().closeD();
			initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_sign_fail, activity, null);
			e.printStackTrace();
		}

	}
	
	private void showRechargeActivity() {
		initParams.temp.getDialogHelper().closeD();
		Util.logDetaile(TAG, " getAccountInfo " + initParams.getAccountInfo());
		// Each extra key must match what RechargeActivity.onCreate reads, or that side silently
		// gets null. The result comes back to the host activity with request code 801.
		Intent intent = new Intent(activity, RechargeActivity.class);
		intent.putExtra("prepage", initParams.currentPage);
		intent.putExtra("amount", initParams.getAmount());
		intent.putExtra("accountInfo", initParams.getAccountInfo());
		intent.putExtra("environment", initParams.getEnvironment());
		intent.putExtra("packageName", initParams.getPackageName());
		intent.putExtra("canChangeAccount", initParams.isCanChangeAccount());
		intent.putExtra("CallingPid", initParams.temp.getPid());
		intent.putExtra("accountBindMap", initParams.getAccountBindMap());
		intent.putExtra("notifyUrl", initParams.getNotifyUrl());
		intent.putExtra("userID", initParams.getUserID());
		intent.putExtra("applicationID", initParams.getApplicationID());
		intent.putExtra("userName", initParams.getUserName());
		intent.putExtra("requestId", initParams.getRequestId());
		intent.putExtra("productName", initParams.getProductName());
		intent.putExtra("productDesc", initParams.getProductDesc());
		intent.putExtra("huaweiSDKKey", initParams.temp.getHuaweiSDKKey());
		intent.putIntegerArrayListExtra("paytype",
				initParams.temp.paytype);
		intent.putExtra("sysinfor", initParams.systemInfo);
		activity.startActivityForResult(intent, 801);
	}
	
	private void showEmptyMessage() {
		initParams.temp.getDialogHelper().closeD();
		// Only the positive button acts, by calling finishRecharge; the negative button does
		// nothing.
		initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.developer_paytype_fail, activity, new IButtonOnClick() {
			
			@Override
			public void positiveButtonClick() {
				finishRecharge();	
			}

			@Override
			public void negativeButtonClick() {
				
			}
		});
	}
	
	private void finishRecharge() {
	}

	@Override
	public void payResultReport(Message msg) {
		
	}

	@Override
	public void payResultReportFail(Message msg) {
		
	}

	@Override
	public void payResultReportSuccess(Message msg) {
		
	}
}
