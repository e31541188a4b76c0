package com.huawei.cloudplus.biz.szf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.constant.Constant;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.BaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神州付（pay type 11）: has the trade server sign the order (channel "SZF"), then opens the
 * channel's screen SzfPayActivity with the signed order for result Constant.SZFPAYCODE.
 */
public class SzfBaseHelper extends BaseHelper {
	private static final String TAG = SzfBaseHelper.class.getSimpleName();
	private Activity activity;

	public SzfBaseHelper(Activity activity, InitParams initParams) {
		super(initParams);
		this.activity = activity;
	}

	// 开发者订单签名
	public void developUserSign() {
		paySignDialog(activity);
	}

	@Override
	public void paySignCheck() {
		String time = Util.creatTime();
		PayEntity pay = new PayEntity();
		pay.setServerServiceName("paySign");
		pay.setEnvironment(initParams.getEnvironment());
		pay.setUserName(initParams.getUserName());
		pay.setUserID(initParams.getUserID());
		pay.setApplicationID(initParams.getApplicationID());
		pay.setPartnerIDs(initParams.getPartnerIDs());
		pay.setDeviceID(Util.getDeviceIDorMacAddress(activity));
		pay.setChannel("SZF");
		pay.setSerialNo(Util.getDeviceIDorMacAddress(activity) + time + "_" + initParams.getRequestId());
		pay.setAmount(initParams.getAmount());
		pay.setProduct(initParams.getProductName());
		pay.setProductDesc(initParams.getProductDesc());
		pay.setTime(time);
		pay.setPkgName(initParams.getPackageName());
		pay.setSdkChannel(initParams.getSdkChannel());
		pay.setReturnUrl(initParams.getNotifyUrl());
		pay.setServiceCatalog(initParams.getServiceCatalog());
		pay.setUrlver(initParams.getUrlver());
		pay.setDeviceType(initParams.getDeviceType());
		new TradeServerThread(pay, initParams.temp.getHuaweiSDKKey(), handler, 10, 11).start();
	}

	@Override
	public void paySignCheckThreadOk(Message msg) {
		initParams.temp.getDialogHelper().closeD();
		try {
			JSONObject paySign = new JSONObject(msg.obj.toString());
			if (!"0".equals(paySign.getString("returnCode"))) {
				initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_sign_fail, activity);
				return;
			}
			String orderID = paySign.getString("orderID");
			ReportEntity reportEntity = new ReportEntity();
			reportEntity.setOrderNo(orderID);
			initParams.setReportEntity(reportEntity);
			Intent intent = new Intent(activity, SzfPayActivity.class);
			intent.putExtra("orderID", orderID);
			intent.putExtra("amount", initParams.getAmount());
			intent.putExtra("productName", initParams.getProductName());
			intent.putExtra("sign", paySign.optString("sign"));
			activity.startActivityForResult(intent, Constant.SZFPAYCODE);
		} catch (JSONException e) {
			Util.loge(TAG, "paySign reply: " + e);
			initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_sign_fail, activity);
		}
	}

	@Override
	public void paySignCheckThreadError(Message msg) {
		initParams.temp.getDialogHelper().closeD();
		if (msg.obj.toString().indexOf("Exception") != -1) {
			initParams.temp.getDialogHelper().showConnectFail(activity, null);
		} else {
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
