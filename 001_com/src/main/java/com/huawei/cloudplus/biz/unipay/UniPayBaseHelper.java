/*
 * Requests a UniPay payment signature from the trade server on a background thread and, if the
 * reply succeeds, opens the third-party PaymentActivity with the returned charge data and the
 * amount in fen. paySignCheck builds a PayEntity from the shared InitParams and starts a
 * TradeServerThread with the inherited handler. The overrides paySignCheckThreadOk and
 * paySignCheckThreadError handle the reply message: each first closes the progress dialog, then
 * shows an error dialog or starts the activity. A successful reply's order number is stored on
 * InitParams as a ReportEntity before the activity starts, and the three result-report hooks do
 * nothing.
 */
package com.huawei.cloudplus.biz.unipay;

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

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class UniPayBaseHelper  extends BaseHelper{
	
	private Activity activity;
	private InitParams initParams;
	
	public UniPayBaseHelper(Activity activity,InitParams initParams){
		super(initParams);
		this.activity=activity;
		this.initParams=initParams;
	}
	
	public void paySignCheck(){
		String amount = initParams.getAmount();
		String productName= initParams.getProductName();
		String userName    = initParams.getUserName();
		String userID      = initParams.getUserID();
		String applicationID = initParams.getApplicationID();
		String partnerID = initParams.getPartnerIDs();
		String productDesc= initParams.getProductDesc();
		String url = initParams.getNotifyUrl();
		String serviceCatalog = initParams.getServiceCatalog();
		String urlver = initParams.getUrlver();
		String time  = Util.creatTime();
		
		PayEntity pay = new PayEntity();
		pay.setServerServiceName("paySign");
		pay.setEnvironment(initParams.getEnvironment());
		pay.setUserName(userName);
		pay.setUserID(userID);
		pay.setApplicationID(applicationID);
		pay.setExtReserved(initParams.getExtReserved());
		pay.setPartnerIDs(partnerID);
		pay.setDeviceID(Util.getDeviceIDorMacAddress(activity));
		pay.setChannel("UniPay");
		// The serial number joins the device ID, the creation time and, after an underscore, the
		// request ID, so two requests from one device differ as long as either the time or the
		// request ID differs.
		pay.setSerialNo(Util.getDeviceIDorMacAddress(activity)+time+"_"+initParams.getRequestId());
		pay.setAmount(amount);
		pay.setProduct(productName);
		pay.setTime(time);
		pay.setProductDesc(productDesc);
		pay.setPkgName(initParams.getPackageName());
		pay.setSdkChannel(initParams.getSdkChannel());
		pay.setReturnUrl(url);
		pay.setServiceCatalog(serviceCatalog);
		pay.setUrlver(urlver);
		pay.setDeviceType(initParams.getDeviceType());
		pay.setPhoneNum(Util.getTelNum(activity));//put pay account phone number
		// The account ID is set only when account info exists and its ID is non-empty; otherwise
		// the entity's account ID is left unset.
		if(initParams.getAccountInfo()!=null&&!TextUtils.isEmpty(initParams.getAccountInfo().getAccountId())){
			pay.setAccountId(initParams.getAccountInfo().getAccountId());
		}
		
		// The same SDK key handed to the thread is used later to decrypt the "keys" field of a
		// successful reply.
		TradeServerThread paySignThread = new TradeServerThread(pay,initParams.temp.getHuaweiSDKKey(),
				handler,10,11);
		
		paySignThread.start();
	}

	@Override
	public void paySignCheckThreadError(Message msg) {
		initParams.temp.getDialogHelper().closeD();
		// Error text containing "Exception" is shown as a connection failure; any other error text
		// shows the signing-failure dialog.
		if(msg.obj.toString().indexOf("Exception")!=-1){
			initParams.temp.getDialogHelper().showConnectFail(activity,null);
		}else{
			initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_sign_fail,activity);
		}
		
	}

	@Override
	public void paySignCheckThreadOk(Message msg) {
		initParams.temp.getDialogHelper().closeD();
		try {
			// A missing field or malformed reply throws JSONException, which is only printed, so
			// no dialog appears because the progress dialog was already closed above.
			JSONObject paySign = new JSONObject(msg.obj.toString());
			Util.loge("UniPayBaseHelper", paySign.toString());
			String paySigreturnCode = paySign.getString("returnCode");
			// Return code "0" means success, "901" shows the not-in-charge message, and any other
			// code shows the signing-failure dialog.
			if("0".equals(paySigreturnCode)){
				String orderID = paySign.getString("orderID");
				ReportEntity reportEntity=new ReportEntity();
				reportEntity.setOrderNo(orderID);
				// The order number is stored on InitParams before the payment screen opens, so
				// later code that reads the report entity sees this order.
				initParams.setReportEntity(reportEntity);
				JSONObject unipay_obj =paySign.getJSONObject("uniPayInfo");
				String softcode = unipay_obj.getString("softcode");
				String keys = unipay_obj.getString("keys");
				String company = unipay_obj.getString("company");
				String softgood = unipay_obj.getString("chargeName");
				
				Intent intent = new Intent(this.activity, PaymentActivity.class);
				Bundle data = new Bundle();
				data.putCharSequence("softcode", softcode);
				Util.loge("UniPayBaseHelper", "softcode->"+softcode);
				// The reply carries "keys" encrypted; it is decrypted with the SDK key before
				// being passed on, and the log line after it masks the value.
				String key = Util.getStringDecryptSdkAES(initParams.temp.getHuaweiSDKKey(), keys);
				data.putCharSequence("keys", key );
				Util.loge("UniPayBaseHelper", "keys->***");
				data.putCharSequence("company", company);
				Util.loge("UniPayBaseHelper", "company->"+company);
				data.putCharSequence("customer", "--");
				data.putCharSequence("softgood", softgood);
				Util.loge("UniPayBaseHelper", "softgood->"+initParams.getProductName());
				data.putBoolean("ui_horizontal", false);
				// PaymentActivity takes the amount in fen, so for example "12.5" yuan becomes
				// "1250".
				data.putCharSequence("money", yuan2fen(initParams.getAmount()));
				Util.loge("UniPayBaseHelper", "money->"+yuan2fen(initParams.getAmount()));
				
				data.putCharSequence("gamename", "--");
				
				data.putCharSequence("softserver", orderID);
				Util.loge("UniPayBaseHelper", "softserver->"+orderID);
				data.putInt("returntype", 0);
				Util.loge("UniPayBaseHelper", "returntype->"+0);
				
				intent.putExtras(data);
				// Request code 1000 identifies this payment's result when it comes back to the
				// calling activity's onActivityResult.
				this.activity.startActivityForResult(intent, 1000);
			}else if ("901".equals(paySigreturnCode)){
				initParams.temp.getDialogHelper().closeD();
				initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_unipay_notincharge, activity); 
			}else{
				initParams.temp.getDialogHelper().closeD();
				initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_sign_fail, activity); 
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void payResultReport(Message msg) {
		
	}

	@Override
	public void payResultReportSuccess(Message msg) {
		
	}

	@Override
	public void payResultReportFail(Message msg) {
		
	}
	
	// converts a yuan amount to fen, dropping any fractional part
	public String yuan2fen(String money){
		// This throws NumberFormatException on a null or non-numeric amount, which the
		// JSONException handler does not catch.
		// Counted in decimal, not float: "0.53" gives "53" and "100000" gives "10000000".
		String fen=new BigDecimal(money).movePointRight(2).toBigInteger().toString();
    	return fen;	
	}

}
