/*
 * Runs a recharge flow for a calling app. onCreate copies the launch extras into a fresh
 * InitParams, marks it transparent and hands it to RechargeSelectPage. Channel callbacks store a
 * ReportEntity on initParams and call reportHuaweiCommon with a channel code and huaweiPayHandler.
 * These callbacks are yeepay, bestPayReport, uniPayReport, toDealBankPayResult and the pay
 * listener registered in onPause. huaweiPayHandler turns the report outcome into a result Intent
 * for the caller and finishes the activity, while the back key returns code 30000 instead.
 */
package com.huawei.cloudplus.biz.hwpurse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.huawei.android.hwpay.PayApplication;
import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.account.AccountInfo;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.bean.ReportEvent;
import com.huawei.cloudplus.common.bean.SystemInfo;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.interfaces.IPayEvent;
import com.huawei.cloudplus.common.interfaces.IPayListener;
import com.huawei.cloudplus.common.uiutil.BaseActivity;
import com.huawei.cloudplus.common.util.EventUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

import java.io.Serializable;
import java.util.HashMap;

public class RechargeActivity extends BaseActivity{
	private static final String TAG = RechargeActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to run before any content view is set, so it comes ahead of creating the select
		// page below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		// With no intent or no extras there is nothing to build InitParams from, so the activity
		// closes without setting any result.
		if (intent == null) {
			finish();
		} else {
			Bundle params = intent.getExtras();// 获取第三方数据
			if (params == null) {
				finish();
			} else {
				// The keys read below are the ones RechargeBaseHelper.showRechargeActivity puts.
				// An absent key yields null, or false for canChangeAccount, rather than an error.
				initParams = new InitParams(this);
				//必须参数
				initParams.setRequestId(params.getString("requestId"));
        		initParams.setAmount(params.getString("amount"));
        		
        		// The null check leaves whatever systemInfo InitParams already holds when the
        		// caller sent none.
        		if (params.getSerializable("sysinfor") != null) {
        			initParams.systemInfo = (SystemInfo)params.getSerializable("sysinfor");
        		}
        		initParams.setNotifyUrl(params.getString("notifyUrl"));
        		
        		initParams.setUserName(params.getString("userName"));
        		initParams.setProductName(params.getString("productName"));
        		initParams.setProductDesc(params.getString("productDesc"));
        		initParams.setUserID(params.getString("userID"));
        		initParams.setApplicationID(params.getString("applicationID"));
        		initParams.setEnvironment(params.getString("environment"));
        		initParams.setCanChangeAccount(params.getBoolean("canChangeAccount"));
        		
        		initParams.setAccountBindMap((HashMap)params.getSerializable("accountBindMap"));
        		initParams.setAccountInfo((AccountInfo)params.getSerializable("accountInfo"));
        		
        		initParams.temp.setPid(params.getString("CallingPid"));
        		initParams.temp.setHuaweiSDKKey(params.getString("huaweiSDKKey"));
        		initParams.setPackageName(params.getString("packageName"));
        		// Service catalog and URL version are fixed for this flow and are not taken from
        		// the caller.
        		initParams.setServiceCatalog("H0");
        		initParams.setUrlver("2");
        		// When launched by RechargeBaseHelper, this is the channel list it already
        		// filtered to recharge types and put in display order.
        		initParams.temp.paytype = params.getIntegerArrayList("paytype");
        		
        		// prepage is only logged and does not change the flow.
        		Pages prepage = (Pages) params.getSerializable("prepage");// prepae 从哪个页来
        		Util.logDetaile(TAG, "PREPAGE " + prepage);
        		
        		Util.logDetaile(TAG, " getAccountInfo " + initParams.getAccountInfo());
				
				initParams.temp.isTransparent = true;
				
				Util.logDetaile(TAG, "initParams " + initParams);
				toRechageSelectPage();
			}
		}
	}
	
	private void toRechageSelectPage() {
		RechargeSelectPage select = new RechargeSelectPage(this, initParams);
		select.onCreate();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Util.loge(TAG, "  onPause ");
		// The listener is registered on every pause, keyed by the class name plus the caller pid,
		// so each calling process has its own key.
		PayApplication myApplication = (PayApplication) getApplication();
		myApplication
				.getPayEvent()
				.addPayListener(RechargeActivity.class.getSimpleName() + initParams.temp.getPid(),new IPayListener() {
							@Override
							public void payEvent(IPayEvent payEvent,
									ReportEntity reportEntity) {
								Util.logDetaile(TAG, "RechargeActivity payEvent " + payEvent + " ReportEntity" + reportEntity);
								// Only events aimed at target 2 and carrying the same caller pid
								// are handled, and all others are ignored.
								if (2 == payEvent.getPayTarget()
										&& initParams.temp.getPid().equals(payEvent.getPid())) {
									String returnCode = reportEntity
											.getReturnCode();

									// An empty code or 40000 goes to sendErrorMessage, which only
									// logs, so the activity stays open. Any other code is reported
									// as channel type 2 through YeePay, with the report's errMsg
									// kept for the handler.
									if (TextUtils.isEmpty(returnCode)
											|| "40000"
													.equals(returnCode)) {//账户信息拉取不到或者支付失败
										sendErrorMessage("30000");//充值失败
									} else {
										initParams.setReportEntity(reportEntity);

										errMsgStr = reportEntity.getErrMsg();

										reportHuaweiCommon(
												"2",
												"YeePay", huaweiPayHandler,
												R.string.loading);
									}
								}
							}
						});
		ThirdMethod.analyticsOnPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.loge(TAG, "  onResume ");
		ThirdMethod.analyticsOnResume(this);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The method always returns false, so the key is not consumed. When initParams exists, the
        // 30000 result is set before finish() so that the caller receives it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	ThirdMethod.analyticsOnEvent(this, "pay_170_recharge","keyback");
        	if(initParams == null){
        		Util.logDetaile(TAG, "initParams == null");
        	}else {
        		payResult();
        		finish();
			}
        }else{
        	Util.logDetaile(TAG, "onKeyDown");
        }
        return false;
    }
	
	private void payResult(){
		Bundle bundle = new Bundle();
		bundle.putString("returnCode","30000");// 返回给第三方结果码：30000
		bundle.putString("errMsg", getResources().getString(R.string.returnCode30000));
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Purse, recharge-money, recharge and default results are not handled in this flow.
	 */
	@Override
	protected void toDealPursePayResult(final Bundle bundle) {
		
	}

	/**
	 * 易宝支付调用
	 * 
	 * @param mBundle
	 */
	@Override
	protected void yeepay(final Bundle mBundle) {
		// Nothing is reported when preYeepay returns false.
		if(preYeepay(mBundle)){
    		String paytype = initParams.temp.getTempPayType();
    		// Maps the temporary pay type to a report code: CH_WALLET 1, CH_BANK 2, CH_MOBILE 3,
    		// CH_GAME 4. Any other value leaves type null, and null is passed on as is.
    		String type = null;
    		if ("CH_BANK".equals(paytype)) {
    			type = "2";
    		} else if ("CH_MOBILE"
    				.equals(paytype)) {
    			type = "3";
    		} else if ("CH_GAME"
    				.equals(paytype)) {
    			type = "4";
    		} else if ("CH_WALLET"
    				.equals(paytype)) {
    			type = "1";
    		}
        	reportHuaweiCommon(type, "YeePay",
        			huaweiPayHandler, R.string.loading);
		}
	}
	
	@Override
	protected void toDealRechargeMoneyResult(Bundle bundle){}

	@Override
	protected void uniPayReport(Bundle bundle) {

		// UniPay reports use a fixed trade number. The order number is reused from a report entity
		// that an earlier step must have stored on initParams.
		String tradeNo = "00000000";
		orderID = initParams.getReportEntity().getOrderNo();
		errMsgStr = "success";
		// The new entity replaces the stored one with return code 0 and errMsgStr success. With an
		// empty returnCode field, the handler therefore derives result code 0.
		ReportEntity reportEntity = new ReportEntity();
		reportEntity.setErrMsg(errMsgStr);
		reportEntity.setReturnCode("0");
		reportEntity.setOrderNo(orderID);
		reportEntity.setTradeNo(tradeNo);
		initParams.setReportEntity(reportEntity);

		reportHuaweiCommon("15",
				"UniPay", huaweiPayHandler, R.string.loading);

	}

	@Override
	protected void toDealRechargeResult(Bundle bundle) {}
	
	@Override
	protected void toDealBankPayResult(Bundle mBundle) {
		
		// finishAllActivity marks a bind-card payment cancelled midway, which is reported as
		// failure 30000.
		boolean finishAllActivity = mBundle.getBoolean("finishAllActivity");
		if (finishAllActivity) {
			Util.logDetaile(TAG, "小弹框绑卡支付中途取消支付");
			sendErrorMessage("30000");// 充值失败
		} else {
			Serializable serializable = mBundle.getSerializable("reportEntity");
			if (serializable == null) {
				sendErrorMessage("30000");// 充值失败
			} else {

				ReportEntity reportEntity = (ReportEntity) serializable;

				String returnCode = reportEntity.getReturnCode();

				// Only a non-empty code other than 30000 counts as paid. For example, code 0 is
				// reported as type 2 via YeePay, while an empty code, 30000 or a missing entity
				// all end in sendErrorMessage.
				if (!TextUtils.isEmpty(returnCode) && !"30000".equals(returnCode)) {
					initParams.setReportEntity(reportEntity);

					errMsgStr = mBundle.getString("payResult");

					reportHuaweiCommon("2",
							"YeePay", huaweiPayHandler,
							R.string.loading);

				} else {
					sendErrorMessage("30000");// 充值失败
				}

			}
		}
	}

	/**
	 * 翼支付调用
	 * 
	 * @param bundle
	 */
	@Override
	protected void bestPayReport(Bundle bundle) {
		// BestPay supplies its own trade number in orderSn, but the order number still comes from
		// the stored report entity.
		String tradeNo = bundle.getString("orderSn");
		orderID = initParams.getReportEntity().getOrderNo();
		errMsgStr = "success";
		ReportEntity reportEntity = new ReportEntity();
		reportEntity.setErrMsg(errMsgStr);
		reportEntity.setReturnCode("0");
		reportEntity.setOrderNo(orderID);
		reportEntity.setTradeNo(tradeNo);
		initParams.setReportEntity(reportEntity);

		reportHuaweiCommon("12",
				"BestPay", huaweiPayHandler, R.string.loading);

	}

	@Override
	protected void defaultMethod(Bundle bundle) {}
	
	/**
	 * Receives the outcome of reportHuaweiCommon: what 1 builds a success result and what 2 a
	 * failure result. Both report the pay event, close the loading dialog and finish the activity,
	 * and other values are ignored.
	 */
	private Handler huaweiPayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle = new Bundle();
				// 支付成功判断
				String returnCodeValue = returnCode;
				String errMsg = errMsgStr;
				String returnCodeStr = "0";
				if ("success".equals(errMsgStr)) {
					returnCodeStr = "0";
				} else {
					returnCodeStr = "-1";
				}
				returnCodeValue = TextUtils.isEmpty(returnCode) ? returnCodeStr
						: returnCode;
				String informationStr = TextUtils.isEmpty(RechargeActivity.this.errMsg) ? errMsg
						: RechargeActivity.this.errMsg;
				bundle.putString("returnCode", returnCodeValue);
				bundle.putString("userName", initParams.getUserName());
				bundle.putString("orderID", orderID);
				bundle.putString("amount", initParams.getAmount());
				bundle.putString("errMsg", informationStr);
				bundle.putString("time", time);
				bundle.putString("requestId", initParams.getRequestId());
				Util.loge(TAG, "serverResponse " + serverResponse);
				EventUtil.onReportEvent(RechargeActivity.this,
						new ReportEvent(initParams.temp.payEvent,
								2));
				// The balance after recharge is added only when the server answered YES, and it is
				// read from accountInfo.
				if ("YES".equals(serverResponse.message)) {
					bundle.putString("serverResponse", "YES");
					bundle.putLong("rechargeMoneyAfter", initParams
							.getAccountInfo().getBalance());
				}
				// msg.obj carries the sign string that is passed back to the caller.
				String sign = (String) msg.obj;
				bundle.putString("sign", sign);

				Intent recharge_intent = new Intent();
				recharge_intent.putExtras(bundle);
				RechargeActivity.this.setResult(RESULT_OK, recharge_intent);
				initParams.temp.getDialogHelper().closeD();
				RechargeActivity.this.finish();
				break;
			case 2:
				// Applies the same code and message rules as case 1, but the result carries no
				// orderID, sign or balance.
				Intent intent_fail = new Intent();
				Bundle bundle_fail = new Bundle();
				// 支付状态判断
				returnCodeValue = returnCode;
				errMsg = errMsgStr;
				returnCodeStr = "0";
				if ("success".equals(errMsgStr)) {
					returnCodeStr = "0";
				} else {
					returnCodeStr = "-1";
				}
				returnCodeValue = TextUtils.isEmpty(returnCode) ? returnCodeStr
						: returnCode;
				informationStr = TextUtils.isEmpty(RechargeActivity.this.errMsg) ? errMsg
						: RechargeActivity.this.errMsg;
				bundle_fail.putString("returnCode", returnCodeValue);
				Util.loge(TAG, "返回给开发者支付结果码  lastReturnCode= "
						+ returnCodeValue);
				bundle_fail.putString("userName", initParams.getUserName());
				bundle_fail.putString("amount", initParams.getAmount());
				bundle_fail.putString("time", time);
				bundle_fail.putString("requestId", initParams.getRequestId());
				bundle_fail.putString("errMsg", informationStr);
				intent_fail.putExtras(bundle_fail);
				EventUtil.onReportEvent(RechargeActivity.this,
						new ReportEvent(initParams.temp.payEvent,
								2));
				RechargeActivity.this.setResult(RESULT_OK, intent_fail);
				Util.loge("huaweipayActivity.java 支付上报结果失败", "========");
				initParams.temp.getDialogHelper().closeD();
				RechargeActivity.this.finish();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void sendErrorMessage(String returnCode) {
		Util.logDetaile(TAG, "充值失败 returnCode " + returnCode);
	}
}
