/*
 * Builds a "paySign" request for the "BestPay" channel from InitParams and sends it on a
 * TradeServerThread with the SDK key and the inherited handler. paySignCheckThreadError and
 * paySignCheckThreadOk parse the reply text found in msg.obj. When returnCode is "0", the order
 * number is saved on initParams and the bestPayInfo fields, together with the top-level sign, are
 * passed to TypaySdkActivity. This happens only when appChargeID is not "-1". Other return codes
 * show dialogs, and the three report callbacks are empty.
 */
package com.huawei.cloudplus.biz.tianyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bralenix.iap.TypaySdkActivity;
import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.BaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TianYiBaseHelper extends BaseHelper {

	private Activity activity;
	private InitParams initParams;

	public TianYiBaseHelper(Activity activity, InitParams initParams) {
		super(initParams);
		this.activity = activity;
		this.initParams = initParams;

	}

	@Override
	public void paySignCheck() {
		String amount = initParams.getAmount();
		String productName = initParams.getProductName();

		String userName = initParams.getUserName();
		String userID = initParams.getUserID();
		String applicationID = initParams.getApplicationID();

		String partnerID = initParams.getPartnerIDs();

		String productDesc = initParams.getProductDesc();
		String url = initParams.getNotifyUrl();
		String serviceCatalog = initParams.getServiceCatalog();
		String urlver = initParams.getUrlver();
		// One timestamp feeds both the serial number and the time field, so the two always match.
		String time = Util.creatTime();
		PayEntity pe = new PayEntity();
		pe.setServerServiceName("paySign");
		pe.setEnvironment(initParams.getEnvironment());
		pe.setUserName(userName);
		pe.setUserID(userID);
		pe.setApplicationID(applicationID);
		pe.setPartnerIDs(partnerID);
		pe.setExtReserved(initParams.getExtReserved());
		pe.setDeviceID(Util.getDeviceIDorMacAddress(activity));
		pe.setChannel("BestPay");
		// The serial number is the device ID, then the time, then "_" and the request ID. For
		// example, "D1", "T" and "7" give "D1T_7".
		pe.setSerialNo(Util.getDeviceIDorMacAddress(activity) + time + "_"
				+ initParams.getRequestId());
		pe.setAmount(amount);
		pe.setProduct(productName);
		pe.setTime(time);
		pe.setProductDesc(productDesc);
		pe.setPkgName(initParams.getPackageName());
		pe.setSdkChannel(initParams.getSdkChannel());
		pe.setReturnUrl(url);
		pe.setServiceCatalog(serviceCatalog);
		pe.setUrlver(urlver);
		pe.setDeviceType(initParams.getDeviceType());// phone型
		// 客户手机号
		pe.setPhoneNum(Util.getTelNum(activity));
		// The account ID is added only when account info is present and its ID is non-empty.
		if (initParams.getAccountInfo() != null
				&& !TextUtils.isEmpty(initParams.getAccountInfo()
						.getAccountId())) {
			pe.setAccountId(initParams.getAccountInfo().getAccountId());
		}

		// The request runs once start() is called, so this method does not wait for the reply.
		TradeServerThread openCreatetServerThread = new TradeServerThread(pe,
				initParams.temp.getHuaweiSDKKey(), handler,
				10, 11);
		openCreatetServerThread.start();
	}

	@Override
	public void paySignCheckThreadError(Message msg) {
		 initParams.temp.getDialogHelper().closeD();
		 // Error text containing "Exception" is shown as a connection failure; any other text gets
		 // the sign-failure dialog.
		 if(msg.obj.toString().indexOf("Exception") != -1){
		 initParams.temp.getDialogHelper().showConnectFail(activity, null);
		 } else {
		 initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_sign_fail,
		 activity);
		 }

	}

	@Override
	public void paySignCheckThreadOk(Message msg) {
		 initParams.temp.getDialogHelper().closeD();
		 try {
		 // A JSONException from malformed text or a missing key is only printed, and the loading
		 // dialog has already been closed, so no message reaches the user.
		 JSONObject paySign = new JSONObject(msg.obj.toString());
		 Util.loge("TianYiBaseHelper", paySign.toString());
		 String paySigreturnCode = paySign.getString("returnCode");
		 if ("0".equals(paySigreturnCode)) {
			 String orderID = paySign.getString("orderID");
			 ReportEntity reportEntity = new ReportEntity();
			 reportEntity.setOrderNo(orderID);
			 initParams.setReportEntity(reportEntity);
			 // The signature is read from the top level of the reply, not from bestPayInfo, and is
			 // passed through unchanged as "sign".
			 String sign = paySign.getString("sign");
			 JSONObject bestpay_obj = paySign.getJSONObject("bestPayInfo");
			 String appChargeID = bestpay_obj.getString("appChargeID");
			 // When appChargeID is "-1", the order is still recorded but no activity starts and no
			 // dialog is shown.
			 if (!"-1".equals(appChargeID)) {
			 // getInt accepts a number or a numeric string; the value is turned back into a string
			 // for the "appid" extra.
			 int appId = bestpay_obj.getInt("appId");
			 String apSecret = bestpay_obj.getString("apSecret");
			 String apName = bestpay_obj.getString("apName");
			 String appName = bestpay_obj.getString("appName");
			 String notifyUrl = bestpay_obj.getString("notifyUrl");
			 String timeStamp = bestpay_obj.getString("timeStamp");
			 Util.loge("TianYiBaseHelper", String.valueOf(bestpay_obj.names()));
			 Util.loge("TianYiBaseHelper", "sign-->" + sign + "orderID-->" + orderID + "appChargeID-->" + appChargeID + "appId-->" + appId + "apName-->" + apName + "appName-->" + appName + "notifyUrl-->" + notifyUrl + "timeStamp-->" + timeStamp);

			 Intent intent = new Intent();
			 intent.setClass(activity, TypaySdkActivity.class);
			 Bundle b = new Bundle();
			 b.putString("appid", String.valueOf(appId));
			 b.putString("appChargeID", appChargeID);
			 b.putString("apsecret", apSecret);
			 // The test flag is always false here.
			 b.putBoolean("testFlag", false);// 设置为true就是测试
			 b.putBoolean("ScreenHorizontal", false);
			 b.putString("apName", apName);
			 b.putString("appName", appName);
			 // The charge name and description come from the caller's InitParams, not from the
			 // server reply.
			 b.putString("chargeName", initParams.getProductName()); 
			 b.putString("chargeDesc", initParams.getProductDesc());
			 // The server's order ID is sent as requestId, which ties the result back to the
			 // ReportEntity stored above.
			 b.putString("requestId", orderID);
			 b.putString("notifyUrl", notifyUrl);
			 // No reserved info is sent; the extra is always an empty string.
			 b.putString("reservedInfo", "");
			 b.putString("Timestamp", timeStamp);
			 b.putString("sign", sign);
			 intent.putExtras(b);
			 // Request code 600 is the code the hosting activity gets back, and it differs from
			 // the 1000 used by the MobPay helper.
			 activity.startActivityForResult(intent, 600);
			 }
			 } else if ("901".equals(paySigreturnCode)) {
			 // The dialog is closed again before the "not in charge" message is shown.
			 initParams.temp.getDialogHelper().closeD();
			 initParams.temp.getDialogHelper().showfixedCommonDialog(
			 R.string.huaweipay_tianyi_notincharge, activity);
			 } else {
				 initParams.temp.getDialogHelper().closeD();
				 initParams.temp.getDialogHelper().showfixedCommonDialog(
						 R.string.huaweipay_sign_fail, activity);
			 }
		 } catch (JSONException e) {
		 e.printStackTrace();
		 }

	}

	/**
	 * The report callbacks are intentionally empty, so this channel reports nothing.
	 */
	@Override
	public void payResultReport(Message msg) {

	}

	@Override
	public void payResultReportSuccess(Message msg) {

	}

	@Override
	public void payResultReportFail(Message msg) {

	}

}
