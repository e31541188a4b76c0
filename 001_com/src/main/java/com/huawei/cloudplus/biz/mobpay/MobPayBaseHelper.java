/*
 * Builds a "paySign" request for the "MobPay" channel from the values held in InitParams and hands
 * it to a TradeServerThread along with the SDK key and the handler inherited from BaseHelper.
 * paySignCheckThreadError and paySignCheckThreadOk read the reply text from msg.obj. When the
 * reply carries returnCode "0", the order number is stored on initParams and PaymentActivity is
 * started with the uniPayInfo fields. Any other code shows a dialog instead. The three report
 * callbacks do nothing for this channel.
 */
package com.huawei.cloudplus.biz.mobpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.BaseHelper;
import com.linktech.PaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MobPayBaseHelper extends BaseHelper {

	/**
	 * Used as the Context for device ID and phone number lookups, as the owner of the dialogs, and
	 * as the launcher of PaymentActivity.
	 */
	private Activity activity;
	private InitParams initParams;

	public MobPayBaseHelper(Activity activity, InitParams initParams) {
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
		// The timestamp is taken once so that the serial number and the time field carry the same
		// value.
		String time = Util.creatTime();
		PayEntity pe = new PayEntity();
		pe.setServerServiceName("paySign");
		pe.setEnvironment(initParams.getEnvironment());
		pe.setUserName(userName);
		pe.setUserID(userID);
		pe.setApplicationID(applicationID);
		pe.setExtReserved(initParams.getExtReserved());
		pe.setPartnerIDs(partnerID);
		pe.setDeviceID(Util.getDeviceIDorMacAddress(activity));
		pe.setChannel("MobPay");
		// The serial number is the device ID, then the time, then "_" and the request ID. For
		// example, device "D1", time "T" and request "7" give "D1T_7".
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
		// The account ID is sent only when account info exists and its ID is non-empty; otherwise
		// the entity's account field is left untouched.
		if(initParams.getAccountInfo() != null && !TextUtils.isEmpty(initParams.getAccountInfo().getAccountId())){
			pe.setAccountId(initParams.getAccountInfo().getAccountId());
		}

		// start() sends the request, so paySignCheck returns before any reply arrives. The entity
		// travels with the SDK key held in initParams.temp, and that same key later decrypts the
		// returned keys.
		TradeServerThread openCreatetServerThread = new TradeServerThread(pe,
				initParams.temp.getHuaweiSDKKey(), handler,
				10, 11);
		openCreatetServerThread.start();
	}

	@Override
	public void paySignCheckThreadError(Message msg) {
		 initParams.temp.getDialogHelper().closeD();
		 // Any reply text containing "Exception" is shown as a connection failure; every other
		 // error text gets the generic sign-failure dialog.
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
		 // A malformed reply, or one missing any key read below, throws JSONException. That
		 // exception is only printed, so the user sees no dialog after the one closed above.
		 JSONObject paySign = new JSONObject(msg.obj.toString());
		 Util.loge("UniPayBaseHelper", paySign.toString());
		 String paySigreturnCode = paySign.getString("returnCode");
		 // returnCode is compared as a string. "0" means success and "901" means the channel is
		 // not in charge; any other value counts as a sign failure.
		 if ("0".equals(paySigreturnCode)) {
		 String orderID = paySign.getString("orderID");
		 ReportEntity reportEntity = new ReportEntity();
		 reportEntity.setOrderNo(orderID);
		 initParams.setReportEntity(reportEntity);
		
		 // The channel parameters are nested under "uniPayInfo", and chargeName is passed on to
		 // PaymentActivity as "softgood".
		 JSONObject unipay_obj = paySign.getJSONObject("uniPayInfo");
		 String softcode = unipay_obj.getString("softcode");
		 String keys = unipay_obj.getString("keys");
		 String company = unipay_obj.getString("company");
		 String softgood = unipay_obj.getString("chargeName");
		
		 Intent intent = new Intent(activity, PaymentActivity.class);
		 Bundle bundle = new Bundle();
		 bundle.putCharSequence("softcode", softcode);
		 Util.loge("UniPayBaseHelper", "softcode->" + softcode);
		 // The keys value arrives encrypted and is decrypted with the same SDK key that was passed
		 // to the request thread, before it goes into the bundle.
		 String key = Util.getStringDecryptSdkAES(
				 initParams.temp.getHuaweiSDKKey(),keys);
		 bundle.putCharSequence("keys", key);
		 bundle.putCharSequence("company", company);
		 Util.loge("UniPayBaseHelper", "company->" + company);
		 bundle.putCharSequence("customer", "--");
		 bundle.putCharSequence("softgood", softgood);
		 Util.loge("UniPayBaseHelper", "softgood->" + initParams.getProductName());
		 bundle.putBoolean("ui_horizontal", false);
		 // The server's order ID is passed as "softserver", which ties the payment screen to the
		 // order just stored in the ReportEntity.
		 bundle.putCharSequence("softserver", orderID);
		 Util.loge("UniPayBaseHelper", "softserver->" + orderID);
		 bundle.putInt("returntype", 0);
		
		 Util.loge("UniPayBaseHelper", "returntype->" + "0");
		 intent.putExtras(bundle);
		 // Request code 1000 is the code the hosting activity receives back when PaymentActivity
		 // finishes.
		 activity.startActivityForResult(intent, 1000);
		 } else if ("901".equals(paySigreturnCode)) {
		 initParams.temp.getDialogHelper().closeD();
		 initParams.temp.getDialogHelper().showfixedCommonDialog(
		 R.string.huaweipay_unipay_notincharge, activity);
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
	 * The report callbacks are intentionally empty, so nothing is reported for this channel.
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
