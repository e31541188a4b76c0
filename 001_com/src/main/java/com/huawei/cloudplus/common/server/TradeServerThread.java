/*
 * Runs one server request on its own thread and reports the outcome. run() picks the TradeServer
 * or NSPServer call by the PayEntity's service name. It then passes the raw result with the
 * success code what, or an exception label with the error code, to sendResult. The optional
 * IServerCallback sees the outcome first; when it is absent or returns false, the outcome is
 * posted to the optional Handler as a Message whose what is the status and whose obj is the
 * string.
 */
package com.huawei.cloudplus.common.server;

import android.os.Handler;
import android.os.Message;

import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.interfaces.IServerCallback;
import com.huawei.cloudplus.common.util.Util;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeServerThread extends Thread {
	private String TAG = TradeServerThread.class.getName();
	TradeServer ts = new TradeServer();
	NSPServer nsp = new NSPServer();
	private PayEntity payEntity;
	private String key;
	private Handler mHandler;
	private int what;
	/**
	 * Status code for failures; sendResult tells success from failure only by comparing the status
	 * against it, so what and error must differ.
	 */
	private int error;
	private IServerCallback callback;

	public TradeServerThread(PayEntity payEntity, String key, Handler mHandler, int what, int error) {
		this.payEntity = payEntity;
		this.key = key;
		this.mHandler = mHandler;
		this.what = what;
		this.error = error;
	}

	public TradeServerThread(PayEntity payEntity, String key, Handler mHandler, int what, int error,	IServerCallback callback) {
		this.payEntity = payEntity;
		this.key = key;
		this.mHandler = mHandler;
		this.what = what;
		this.error = error;
		this.callback = callback;
	}
	
	public TradeServerThread(PayEntity payEntity, String key,IServerCallback callback) {
		this.payEntity = payEntity;
		this.key = key;
		this.callback = callback;
		// With this constructor what stays 0, error is -1 and no Handler is set, so the callback
		// is the only receiver.
		this.error = -1;
	}

	@Override
	public void run() {
		String result = null;
		try {
			// begin times the server call for the log line after the branches.
			long begin = System.currentTimeMillis();
			if("paySign".equals(payEntity.getServerServiceName())){
				result = ts.paySign(payEntity, key,InitParams.getSdkVersion());
				Util.loge("paySignThread","paySignThread= " + result);
			}else if (payEntity.getServerServiceName().equals("payReport")) {
				result = ts.report(payEntity);
				Util.loge("支付结果上报", "ReportThread  result= " + result);
				// The report reply is reduced to one string: returnDevSign when returnCode is "0",
				// otherwise returnDesc; a missing key throws JSONException and goes to the error
				// path.
				JSONObject developUser = new JSONObject(result);
				String reslutCode = developUser.getString("returnCode");
				String returnDesc = developUser.getString("returnDesc");
				if(reslutCode.equals("0")){
					String returnDevSign = developUser.getString("returnDevSign");
					result = returnDevSign;
				}else{
					result = returnDesc;
				}
			} else if (payEntity.getServerServiceName().equals("developer")) {
				result = ts.developUser(payEntity);
			} else if (payEntity.getServerServiceName().equals("accountinfo")) {
				result = ts.obtainAccountInfo(payEntity, key);
			} else if (payEntity.getServerServiceName().equals("bindcard")) {
				result = ts.bindCard2Web(payEntity, key);
			} else if (payEntity.getServerServiceName().equals("smscode")) {
				result = ts.obtainSMSCode(payEntity, key);
			} else if (payEntity.getServerServiceName().equals("bank_pay")) {
				result = ts.pay(payEntity, key);
			} else if (payEntity.getServerServiceName().equals("queryOrder")) {
				// wait longer between polls as the retry count grows
				int mTmie = 1;
				// For example a timeSpan of 3 sleeps 2000 ms, 7 sleeps 3000 ms, and 0 or 1 sleeps
				// only 1 ms.
				if (payEntity.getTimeSpan() > 1 && payEntity.getTimeSpan() < 6) {
					mTmie = 2000;
				} else if (payEntity.getTimeSpan() > 5) {
					mTmie = 3000;
				}
				try {
					Thread.sleep(mTmie);
					// begin is reset after the pause so the logged time covers only the query, not
					// the sleep.
					begin = System.currentTimeMillis();
				} catch (InterruptedException e) {
					// An interrupt only cuts the wait short; the query still runs.
					e.printStackTrace();
				}
				result = ts.queryOrder(payEntity, key);
			} else if(payEntity.getServerServiceName().equals("queryOtherinfo")){
				result = ts.queryOtherinfo(payEntity);
			}else if(payEntity.getServerServiceName().equals("huawei.trade.service.balanceInquiry")){
				result = nsp.balanceInquiry(payEntity);
				Util.logDetaile(TAG, "balanceInquiry  result=" + result);
			}else if(payEntity.getServerServiceName().equals("huawei.trade.service.getSign")){
				result = nsp.getSign(payEntity);
				Util.logDetaile(TAG, "getSign  result=" + result);
			}else if(payEntity.getServerServiceName().equals("huawei.trade.service.Pay")){
				result = nsp.pay(payEntity,key);
				Util.logDetaile(TAG, "svc_pay  result=" + result);
			}else if(payEntity.getServerServiceName().equals("huawei.trade.service.prePay")){
				result = nsp.prePay(payEntity,key);
				Util.logDetaile(TAG, "prePay  result=" + result);
			}
			
			
			Util.logDetaile(TAG, "时间 "+(System.currentTimeMillis()-begin));
			// A service name matching no branch leaves result null, and null is still sent with
			// the success code.
			sendResult(what, result);
		} catch (ClientProtocolException e) {
			Util.loge(TAG, "ClientProtocolException");
			e.printStackTrace();
			// Each caught failure sends a fixed label instead of a result, with the error code.
			sendResult(error, "ClientProtocolException");
		} catch (JSONException e) {
			Util.loge(TAG, "JSONException ");
			e.printStackTrace();
			sendResult(error, "JSONException");
		} catch (TimeoutException e) {
			Util.loge(TAG, "IOException ");
			e.printStackTrace();
			sendResult(error, "IOException");
		} catch (IOException e) {
			Util.loge(TAG, "TimeoutException ");
			e.printStackTrace();
			sendResult(error, "TimeoutException");
		}
	}

	/**
	 * A callback returning true has consumed the outcome; false lets it also go to the Handler.
	 */
	private void sendResult(int status, String mess) {
		Util.logDetaile(TAG, " status " + status);
		if (callback != null) {
			if (status == error) {
				if (!callback.onError(mess)) {
					sendToBase(status, mess);
				}
			} else {
				if (!callback.onSucess(mess)) {
					sendToBase(status, mess);
				}
			}
		} else {
			sendToBase(status, mess);
		}
	}
	
	private void sendToBase(int status, String mess){
		if (mHandler != null) {
			// obtainMessage takes a pooled Message already targeted at this Handler, so the
			// outcome is handled on the Handler's thread rather than this worker.
			Message me = mHandler.obtainMessage(status);
			me.obj = mess;
			mHandler.sendMessage(me);
		}
	}
}
