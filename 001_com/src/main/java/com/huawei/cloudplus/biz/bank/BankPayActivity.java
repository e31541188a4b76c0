/*
 * Untitled activity that rebuilds an InitParams from its intent extras. It then either shows the
 * small bank dialog or forwards the same values to the card-number input screen. Back-key handling
 * depends on initParams.currentPage. Leaving from an ordinary page sets a cancellation
 * ReportEntity as the activity result before finishing.
 */
package com.huawei.cloudplus.biz.bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.account.AccountInfo;
import com.huawei.cloudplus.biz.bank.bankUi.BankInputCardNumUI;
import com.huawei.cloudplus.biz.bank.bean.AccountBindCardList;
import com.huawei.cloudplus.biz.bank.small.SmallBankPages;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.bean.SystemInfo;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

import java.util.HashMap;

public class BankPayActivity extends Activity {

	private static final String TAG = BankPayActivity.class.getSimpleName();
	
	private InitParams initParams = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		// With no intent or no extras, the activity finishes without creating initParams. It stays
		// null, which onDestroy and onKeyDown both check.
		if(intent == null){
			finish();
		}else{
			Bundle extras = intent.getExtras();
			if(extras == null){
				finish();
			}else{
				initParams = new InitParams(this);
				if(extras.getSerializable("sysinfor") != null){
					initParams.systemInfo = (SystemInfo) extras.getSerializable("sysinfor");
				}
				// Writes the bank pay entity back onto this activity's own intent under the same
				// key. BankPayBaseHelper.toStartBankPay reads that key from activity.getIntent().
				intent.putExtra("huaweipay_bank_pay_entity", extras.getSerializable("huaweipay_bank_pay_entity"));
				initParams.setExtReserved(extras.getString("extReserved"));
				initParams.setRequestId(extras.getString("requestId"));
				initParams.setAmount(extras.getString("amount"));
				initParams.setNotifyUrl(extras.getString("notifyUrl"));
				initParams.setPackageName(extras.getString("packageName"));
				initParams.setUserName(extras.getString("userName"));
				initParams.setProductName(extras.getString("productName"));
				initParams.setProductDesc(extras.getString("productDesc"));
				initParams.setUserID(extras.getString("userID"));
				initParams.setApplicationID(extras.getString("applicationID"));
				initParams.setEnvironment(extras.getString("environment"));
				initParams.setCanChangeAccount(extras.getBoolean("canChangeAccount"));
				// Unchecked cast: the extra must be a HashMap of the same types, or null.
				initParams.setAccountBindMap((HashMap<String, AccountBindCardList>) extras.getSerializable("accountBindMap"));
				initParams.setAccountInfo((AccountInfo) extras.getSerializable("accountInfo"));
				initParams.temp.setHuaweiSDKKey(extras.getString("huaweiSDKKey"));
				initParams.temp.setPid(extras.getString("CallingPid"));
				initParams.setSdkChannel(extras.getInt("sdkChannel"));
				initParams.setServiceCatalog(extras.getString("serviceCatalog"));
				Pages prepage =  (Pages) extras.getSerializable("prepage");
				Util.logDetaile(TAG, "PREPAGE " + prepage + "  initParams"+initParams.getAccountInfo());
				// Arriving from the select-pay or recharge-select page marks the UI as
				// transparent.
				if(Pages.SELECT_PAY_PAGE.equals(prepage) || Pages.RechargeSelectPage.equals(prepage)){
					initParams.temp.isTransparent = true;
				}
				// A missing showSmall extra reads as false, so the full card-input flow is the
				// default.
				if(extras.getBoolean("showSmall")){
				    toSmallBankPage();
				} else {
					toBankPage();
				}
			}
		}
	}

	/**
	 * The license dialog is shown when FileUtil.getYesOrNo returns "NO". Any other value goes
	 * straight to the small pay dialog.
	 */
	private void toSmallBankPage() {
		SmallBankPages smallBankPages = new SmallBankPages(initParams, BankPayActivity.this);
		if ("NO".equals(FileUtil.getYesOrNo(BankPayActivity.this))) {
			smallBankPages.toShowSmallLicenseDialog();
		} else {
			smallBankPages.toShowSmallPayDialog();
		}
	}

	/**
	 * Checks the intent and extras again because this is also reached from onKeyDown, not only
	 * from onCreate.
	 */
	private void toBankPage() {
		Intent intent = getIntent();
		if(intent == null){
			finish();
		}else{
			Bundle extras = intent.getExtras();
			if(extras == null){
				finish();
			}else{
				jumpToNextActivity();
			}
		}
	}

	/**
	 * 跳转到银行卡号输入页面
	 */
	private void jumpToNextActivity() {
		// Sends initParams.currentPage as prepage, not the prepage that was received. The
		// showSmall, isLogin, isBindCard and bank-entity extras are not forwarded.
		Intent intent = new Intent(BankPayActivity.this, BankInputCardNumUI.class);
		intent.putExtra("extReserved", initParams.getExtReserved());
		intent.putExtra("prepage", initParams.currentPage);
		intent.putExtra("packageName", initParams.getPackageName());
		intent.putExtra("canChangeAccount", initParams.isCanChangeAccount());
		intent.putExtra("accountBindMap", initParams.getAccountBindMap());
		intent.putExtra("accountInfo", initParams.getAccountInfo());
		intent.putExtra("notifyUrl", initParams.getNotifyUrl());
		intent.putExtra("userID", initParams.getUserID());
		intent.putExtra("applicationID", initParams.getApplicationID());
		intent.putExtra("userName", initParams.getUserName());
		intent.putExtra("requestId", initParams.getRequestId());
		intent.putExtra("productName", initParams.getProductName());
		intent.putExtra("productDesc", initParams.getProductDesc());
		intent.putExtra("serviceCatalog", initParams.getServiceCatalog());
		intent.putExtra("amount", initParams.getAmount());
		intent.putExtra("environment", initParams.getEnvironment());
		intent.putExtra("huaweiSDKKey", initParams.temp.getHuaweiSDKKey());
		intent.putExtra("CallingPid", initParams.temp.getPid());
		intent.putExtra("sdkChannel", initParams.getSdkChannel());
		intent.putExtra("sysinfor", initParams.systemInfo);
		intent.putExtra("payEvent", initParams.temp.payEvent);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(initParams != null){
			// Closes dialogs tied to this window before the activity goes away. It is skipped when
			// onCreate finished early.
			initParams.temp.getDialogHelper().closeD();
			if(initParams.temp.commonDialog != null){
				initParams.temp.commonDialog.dismiss();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// On the SMS page, Back reopens the card-input screen and consumes the key. On the result
		// page it is consumed and nothing happens. On any other page, cancellation is reported and
		// the activity finishes. With a null initParams the method returns false, so the system
		// handles the key. currentPage must be non-null.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			ThirdMethod.analyticsOnEvent(this, "creditpay_page", "keyback");
			
			if (initParams == null) {
				Util.logDetaile(TAG, "initParams == null");
			} else if (initParams.currentPage.equals(Pages.BANKPAY_SMS_PAGE)) {
				Util.logDetaile(TAG, "initParams.currentPage.equals(Pages.BANKPAY_SMS_PAGE");
			    toBankPage();
				result = true;
			} else if (initParams.currentPage.equals(Pages.BANKPAY_RESULT_PAGE)){
				Util.logDetaile(TAG, "initParams.currentPage.equals(Pages.BANKPAY_RESULT_PAGE");
				result = true;
			} else {
				Util.logDetaile(TAG, "KeyEvent.KEYCODE_BACK");
				payResult();
				this.finish();
			}
		} else {
			Util.logDetaile(TAG, "onKeyDown");
		}
		return result;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Util.loge(TAG, "  onPause ");
		// The analytics pause and resume calls are kept paired with the lifecycle.
		ThirdMethod.analyticsOnPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Util.loge(TAG, "  onResume ");
		ThirdMethod.analyticsOnResume(this);
	}
	/**
	 * 银行卡用户取消支付返回
	 */
	private void payResult() {
		// The result code is RESULT_OK, but the "reportEntity" extra carries returnCode "30000"
		// with its message. Callers must read the extra to see the cancellation.
		Bundle bundle1 = new Bundle();
		ReportEntity reportEntity = new ReportEntity();
		reportEntity.setReturnCode("30000");
		reportEntity.setErrMsg(getResources().getString(R.string.returnCode30000));
		bundle1.putSerializable("reportEntity", reportEntity);
		Intent ino = new Intent();
		ino.putExtras(bundle1);
		BankPayActivity.this.setResult(RESULT_OK, ino);
		Util.logDetaile(TAG, "reportEntity "+reportEntity);
	}

}
