/*
 * Requests a YeePay payment signature from the trade server and, if the reply succeeds, starts the
 * YeePay plugin App activity with the order, amount, product details, pay type, request time and
 * the server's signature. paySignCheck records the request time in yeepayTime and starts a
 * TradeServerThread with the inherited handler. paySignCheckThreadOk parses the reply into the
 * orderID and hmac fields and stores the order number on InitParams. It also sends the same
 * yeepayTime, so the plugin gets the time that was signed. The pay type is taken at construction
 * and falls back to bank card when empty, and the result-report hooks do nothing.
 */
package com.huawei.cloudplus.biz.yeepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.BaseHelper;
import com.yeepay.huawei.plugin.App;

import org.json.JSONException;
import org.json.JSONObject;

public class YeePayBaseHelper extends BaseHelper {
	public static final String TAG = "YeePayBaseHelp";
	private Context con;
	private Activity activity;
	private InitParams initParams;
	/**
	 * Set from the temporary pay type at construction; if it is null or empty it is replaced with
	 * "CH_BANK" on a successful reply, and that value stays for later calls.
	 */
	public String paytype=null;
	/**
	 * Starts empty and is overwritten by the "orderID" field of each signature reply.
	 */
	public String orderID="";
	
	/**
	 * Written by paySignCheck and read by paySignCheckThreadOk, so paySignCheck must run first or
	 * the plugin receives an empty time.
	 */
	private String yeepayTime="";
	private String hmac=null;//A variable encapsulated signature value
	public YeePayBaseHelper(Activity activity,InitParams initParams){
		super(initParams);
		// The base context, not the activity, is used as the Intent's context when the plugin
		// screen is opened.
		con = activity.getBaseContext();
		this.activity=activity;
		this.initParams=initParams;
		paytype=initParams.temp.getTempPayType();
	}
	
	public void paySignCheck(){
		String amount = initParams.getAmount();
		String productName= initParams.getProductName();
		String userName    = initParams.getUserName();
		String userID      = initParams.getUserID();
		String applicationID = initParams.getApplicationID();
		String productDesc= initParams.getProductDesc();
		yeepayTime  = Util.creatTime();
        String url = initParams.getNotifyUrl();
		// A null notify URL is sent as an empty string.
		if(url==null){
			url="";
		}
        String serviceCatalog = initParams.getServiceCatalog();
        String urlver = initParams.getUrlver();
		PayEntity pay = new PayEntity();
		pay.setServerServiceName("paySign");
		pay.setEnvironment(initParams.getEnvironment());
		pay.setUserName(userName);
		pay.setUserID(userID);
		pay.setApplicationID(applicationID);
		pay.setDeviceID(Util.getDeviceIDorMacAddress(activity));
		pay.setChannel("YeePay");
		pay.setSerialNo(Util.getDeviceIDorMacAddress(activity)+yeepayTime+"_"+initParams.getRequestId());
		pay.setAmount(amount);
		pay.setExtReserved(initParams.getExtReserved());
		pay.setPhoneNum(Util.getTelNum(activity));//put pay account phone number
		pay.setProduct(productName);
		pay.setTime(yeepayTime);
		pay.setProductDesc(productDesc);
		pay.setPkgName(initParams.getPackageName());
		pay.setSdkChannel(initParams.getSdkChannel());
		pay.setReturnUrl(url);
		pay.setServiceCatalog(serviceCatalog);
		pay.setUrlver(urlver);
		pay.setDeviceType(initParams.getDeviceType());
		if(initParams.getAccountInfo()!=null&&!TextUtils.isEmpty(initParams.getAccountInfo().getAccountId())){
			pay.setAccountId(initParams.getAccountInfo().getAccountId());
		}
		
		TradeServerThread paySignThread = new TradeServerThread(pay,initParams.temp.getHuaweiSDKKey(),
				handler,10,11);
		
		paySignThread.start();
	}

	@Override
	public void paySignCheckThreadError(Message msg) {
		initParams.temp.getDialogHelper().closeD();
		if(msg.obj.toString().indexOf("Exception")!=-1){
			initParams.temp.getDialogHelper().showConnectFail(activity,null);
		}else{
			initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_sign_fail, activity); 
		}
		
	}

	@Override
	public void paySignCheckThreadOk(Message msg) {
		// Logs whether the progress dialog is showing before it is closed; this needs getDialog()
		// to return a dialog.
		Util.logDetaile(TAG,"isShowing "+initParams.temp.getDialogHelper().getDialog().isShowing());
		initParams.temp.getDialogHelper().closeD();
		String paySigreturnCode=null;
		String customerNumber="";
		// Fields are read in order and a JSONException stops the rest. If parsing fails before
		// "returnCode", the code stays null and the failure dialog is shown. If only
		// "customerNumber" is missing, a "0" reply still proceeds with an empty customer number.
		try {
			JSONObject paySign = new JSONObject(msg.obj.toString());
			paySigreturnCode = paySign.getString("returnCode");
			hmac=paySign.getString("sign");
			orderID=paySign.getString("orderID");
			ReportEntity report=new ReportEntity();
			report.setOrderNo(orderID);
			initParams.setReportEntity(report);
			customerNumber=paySign.getString("customerNumber");
			Util.loge(TAG, "customerNumber------------>"+customerNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if("0".equals(paySigreturnCode)){
			String amount = initParams.getAmount();
			String productName= initParams.getProductName();
			String userName    = initParams.getUserName();
			String productDesc= initParams.getProductDesc();
			Util.loge(TAG,"华为支付用户！"+userName);
			Intent intent = new Intent(con,App.class);
			intent.putExtra("customerNumber", customerNumber);
			intent.putExtra("requestId", orderID);
			intent.putExtra("amount", amount);
			intent.putExtra("productName", productName);
			intent.putExtra("userName", userName);
			intent.putExtra("appId", initParams.getPackageName());
			intent.putExtra("productDesc", productDesc);
			// The product category is fixed at "1" for every request.
			final String productCategory="1";//商品类别
			intent.putExtra("productCategory", productCategory);
			// fall back to bank card payment when no pay type was given
			if(paytype==null||("").equals(paytype)){
				paytype="CH_BANK";
			}
			intent.putExtra("support", paytype);
			// The account, phone number and Huawei account extras are always sent as empty
			// strings.
			intent.putExtra("account", "");
			intent.putExtra("phoneNumber", "");
			intent.putExtra("huaweiAccount", "");
			intent.putExtra("sdkChannel", ""+initParams.getSdkChannel());
			intent.putExtra("time", yeepayTime);
			intent.putExtra("hmac",hmac);
			
			// This text is built only for logging: key=value lines inside braces that repeat the
			// extras, without the three empty account fields.
			StringBuffer strBuffer = new StringBuffer();
			 strBuffer.append("{");
			 String line = System.getProperty("line.separator");
			 strBuffer.append("customerNumber=").append(customerNumber)
                      .append(line);
			 strBuffer.append("requestId=").append(orderID)
		                  .append(line);
			 strBuffer.append("amount=").append(amount)
		                  .append(line);
			 strBuffer.append("productName=").append(productName)
	                      .append(line);
			 strBuffer.append("userName=").append(userName)
		                  .append(line);
			 strBuffer.append("appId=").append(initParams.getPackageName())
	                      .append(line);
			 strBuffer.append("productDesc=").append(productDesc)
		                  .append(line);
			 strBuffer.append("productCategory=").append(productCategory)
	                      .append(line);
			 strBuffer.append("support=").append(paytype)
		                  .append(line);
			 strBuffer.append("sdkChannel=").append(initParams.getSdkChannel())
	                      .append(line);
			 strBuffer.append("time=").append(yeepayTime)
		                  .append(line);
			 strBuffer.append("hmac=").append(hmac)
	                  .append(line);
			 strBuffer.append("}");
			 Util.logSimplee(TAG, strBuffer.toString());
			 // Request code 300 identifies this payment's result when it comes back to the
			 // activity's onActivityResult.
			 activity.startActivityForResult(intent, 300);
		}else{
			// Any return code other than "0", including a null one from a failed parse, shows the
			// signing-failure dialog.
			initParams.temp.getDialogHelper().closeD();
			initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_sign_fail, activity); 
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
}
