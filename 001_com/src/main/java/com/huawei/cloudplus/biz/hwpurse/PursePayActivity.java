/*
 * Hosts the wallet pay screen started by PurseBaseHelper.topay. onCreate rebuilds a fresh
 * InitParams from the intent extras, then shows either the small pay dialog through SmallPursePage
 * or the full MyPursePage, depending on showSmall. The back key stores a result with code 30000
 * and finishes. A returned recharge result updates the cached balance and reopens a pay page
 * chosen by isLoginAfter. Lifecycle hooks send analytics and close dialogs; several BaseActivity
 * callbacks are left empty here.
 */
package com.huawei.cloudplus.biz.hwpurse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.account.AccountInfo;
import com.huawei.cloudplus.biz.hwpurse.small.SmallPursePage;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.bean.SystemInfo;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.uiutil.BaseActivity;
import com.huawei.cloudplus.common.util.EventUtil;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

import java.util.HashMap;

/**
 * 支付
 * 
 */
public class PursePayActivity extends BaseActivity {
	private static final String TAG = PursePayActivity.class.getSimpleName();
	private InitParams initParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		// Finishing early leaves initParams null, which onDestroy and onKeyDown check before use.
		if (intent == null) {
			finish();
		} else {
			Bundle bd = intent.getExtras();
			if (bd == null) {
				finish();
			} else {
				// Keys mirror those put by PurseBaseHelper.topay. Absent booleans read as false
				// and an absent sdkChannel as 0.
				initParams = new InitParams(this);
				initParams.setExtReserved(bd.getString("extReserved"));
				initParams.setRequestId(bd.getString("requestId"));
				initParams.setAmount(bd.getString("amount"));
				initParams.setNotifyUrl(bd.getString("notifyUrl"));
				initParams.setPackageName(bd.getString("packageName"));
				initParams.setUserName(bd.getString("userName"));
				initParams.setProductName(bd.getString("productName"));
				initParams.setProductDesc(bd.getString("productDesc"));
				initParams.setUserID(bd.getString("userID"));
				initParams.setApplicationID(bd.getString("applicationID"));
				initParams.temp.isLoginAfter = bd.getBoolean("isLoginAfter");
				initParams.setEnvironment(bd.getString("environment"));
				initParams.setCanChangeAccount(bd
						.getBoolean("canChangeAccount"));
				initParams.setAccountBindMap((HashMap) bd
						.getSerializable("accountBindMap"));
				initParams.setAccountInfo((AccountInfo) bd
						.getSerializable("accountInfo"));
				initParams.temp.setHuaweiSDKKey(bd.getString("huaweiSDKKey"));
				initParams.temp.setPid(bd.getString("CallingPid"));
				initParams.setSdkChannel(bd.getInt("sdkChannel"));

				// Keeps the systemInfo that the InitParams constructor set when the extra is
				// absent.
				if (bd.getSerializable("sysinfor") != null) {
					initParams.systemInfo = (SystemInfo) bd.getSerializable("sysinfor");
				}
				// The previous page is only logged here.
				Pages pages = (Pages)bd.getSerializable("prepage");
				Util.logDetaile(TAG, "PREPAGE "+ pages + "  initParams"+initParams.getAccountInfo() +" initParams.temp.isLoginAfter "+initParams.temp.isLoginAfter);
				// Set before either page object is built, so both see it.
				initParams.temp.isTransparent = true;
				boolean show = bd.getBoolean("showSmall");

				// is true ,启动免登陆界面 ,否则直接进入支付界面
				if (show) {
					toSmallPursePay();
				} else {
					// 支付界面
					toBigPursePay();

				}

			}
		}

	}

	/**
	 * 需跳转到支付界面
	 */
	private void toBigPursePay() {
		MyPursePage mypurse = new MyPursePage(initParams, this);
		mypurse.onCreate();
	}

	/**
	 * 启动免登陆界面
	 */
	private void toSmallPursePay() {
		SmallPursePage smallpay = new SmallPursePage(initParams, this);
		// Shows the license dialog first while FileUtil reports "NO"; otherwise it goes straight
		// to the small pay dialog.
		if ("NO".equals(FileUtil.getYesOrNo(this))) {
			smallpay.toShowSmallLicenseDialog();
		} else {
			smallpay.toShowSmallPayDialog();
		}
	}

	/**
	 * 业务中断事件的触发
	 */
	protected void onPause() {
		super.onPause();
		Util.loge(TAG, "  onPause ");
		// The listener key combines the class name with the caller's pid, so each calling process
		// gets its own key.
		EventUtil.setAccountListener(
				this,
				PursePayActivity.class.getSimpleName()
						+ initParams.temp.getPid(), initParams);
		ThirdMethod.analyticsOnPause(this);
	}

	/**
	 * 页面恢复时的统计
	 */
	protected void onResume() {
		super.onResume();
		Util.loge(TAG, "  onResume ");
		ThirdMethod.analyticsOnResume(this);
	}

	/**
	 * 页面关闭，清除dialog
	 */
	protected void onDestroy() {
		super.onDestroy();
		// Null when onCreate finished early because of missing extras.
		if (initParams != null) {
			initParams.temp.getDialogHelper().closeD();
			if (initParams.temp.commonDialog != null) {
				initParams.temp.commonDialog.dismiss();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ThirdMethod.analyticsOnEvent(this,
					"pay_170_purse_pay",
					"keyback");
			if(initParams == null){
				Util.logDetaile(TAG, "initParams == null");
			}else {
				Util.logDetaile(TAG, "KeyEvent.KEYCODE_BACK");
				// The result must be set before finish so the caller receives it.
				payResult();
				finish();
			}
		} else {
			Util.logDetaile(TAG, "onKeyDown");
		}
		// Always reports the key as not consumed; the back case has already called finish itself.
		return false;
	}

	@Override
	protected void toDealRechargeResult(Bundle bd) {

	}

	@Override
	protected void yeepay(Bundle bd) {
		
	}

	@Override
	protected void uniPayReport(Bundle bd) {

	}

	@Override
	protected void sendErrorMessage(String code) {
		Util.logDetaile(TAG,"sendErrorMessage "+code);
	}

	@Override
	protected void toDealRechargeMoneyResult(Bundle bd) {
		// The recharge balance overwrites the cached balance even when recharge failed; an absent
		// value reads as 0. Both branches below are identical, so only isLoginAfter picks the
		// page.
		String retruncode = bd.getString("returnCode");
		String errMsg = bd.getString("errMsg");
		long rechargebalance = bd.getLong("rechargeMoneyAfter");
		Util.logDetaile(TAG, "toDealRechargeResult "+rechargebalance);
		initParams.getAccountInfo().setBalance(rechargebalance);
		SmallPursePage smallpay = new SmallPursePage(
				initParams, this);
		// Flag set before the page is shown again.
		initParams.temp.isfinish = true;
		if("0".equals(retruncode) && "success".equals(errMsg)){
			if(initParams.temp.isLoginAfter){
				toBigPursePay();
			}else{
				smallpay.toShowSmallPayDialog();
			}
		}else{
			if(initParams.temp.isLoginAfter){
				toBigPursePay();
			}else{
				smallpay.toShowSmallPayDialog();
			}
		}
	}

	@Override
	protected void toDealPursePayResult(Bundle bd) {
		
	}

	@Override
	protected void toDealBankPayResult(Bundle bd) {
		
		
	}

	@Override
	protected void bestPayReport(Bundle bd) {
		
	}

	@Override
	protected void defaultMethod(Bundle bd) {
		
	}
	
	/**
	 * 返回键退出时设置支付结果
	 */
	private void payResult(){
		// The code 30000 and its string resource form the reported result. Balance and showSmall
		// are added only for the post-login or small-window cases. getExtras is non-null here,
		// since onCreate would otherwise have finished with initParams null.
		Bundle bundle = new Bundle();
		ReportEntity reportEntity = new ReportEntity();
		reportEntity.setReturnCode("30000");
		reportEntity.setErrMsg(getResources().getString(R.string.returnCode30000));
		bundle.putSerializable("reportEntity", reportEntity);
		if(initParams.temp.isLoginAfter||getIntent().getExtras().getBoolean("showSmall")){
			bundle.putBoolean("showSmall", true);
			bundle.putLong("balance", initParams.getAccountInfo().getBalance());
		}
		Intent ino = new Intent();
		ino.putExtras(bundle);
		setResult(Activity.RESULT_OK, ino);
		Util.logDetaile(TAG, "reportEntity "+reportEntity);
		
	}
	
	
	
}
