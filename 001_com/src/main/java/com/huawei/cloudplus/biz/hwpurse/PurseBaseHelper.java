/*
 * Runs the wallet payment entry flow, driven entirely through the shared initParams. beginPay
 * either opens the next screen from cached account data or starts a chain of asynchronous steps.
 * Login through HwAccountUtil comes back on the handler as 2001, and the service-token exchange
 * comes back as 2000. A balance query then runs in parallel with a bind-card query on a two-thread
 * pool, and its result comes back as 12 or 16. Each path ends by closing the dialog helper's
 * dialog and starting PursePayActivity (request 900) or RechargeMoneyActivity (request 800).
 */
package com.huawei.cloudplus.biz.hwpurse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.account.AccountInfo;
import com.huawei.cloudplus.biz.account.HwAccountUtil;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.interfaces.IButtonOnClick;
import com.huawei.cloudplus.common.interfaces.IServerCallback;
import com.huawei.cloudplus.common.server.ThreadCreater;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.util.Util;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class PurseBaseHelper {
	private static final String TAG = PurseBaseHelper.class.getSimpleName();
	private Activity activity;
	private ExecutorService pool;
	private Future futureTwo = null;
	private Future futureOne = null;
	private InitParams initParams;
	/**
	 * Single receiver for every asynchronous result in this class. The 2001 and 2000 codes are the
	 * ones passed to HwAccountUtil below, and 12 and 16 are the codes passed to TradeServerThread,
	 * so any change must be made on both sides.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2001: {// 登录信息
				String returncode = msg.getData().getString(
						"hwaccount_info_returncode");
				Util.logDetaile(TAG, "returncode " + returncode);
				if ("success".equals(returncode)) {
					String userID = msg.getData().getString(
							"account_userid");
					String accountName = msg.getData().getString(
							"account_username");
					String st = msg.getData().getString("account_st");
					// Caches the login on initParams and builds the AccountInfo that case 2000
					// later reads back and completes with the access token.
					initParams.temp.isLogin = true;
					initParams.setAccountName(accountName);
					initParams.setAccountId(userID);
					initParams.setSso_st(st);
					AccountInfo accountInfo = new AccountInfo();
					accountInfo.setAccountName(accountName);
					accountInfo.setAccountId(userID);
					accountInfo.setServiceToken(st);
					initParams.setAccountInfo(accountInfo);
					getAccountInfobyServiceToken(st);
				} else {
					String failReason = msg.getData().getString(
							"hwaccount_info_reason");
					analyseFailReason(failReason);
				}
				break;
			}
			case 2000: {
				String login_backinfo = msg.getData().getString(
						"hwaccount_returncode");
				Util.logDetaile(TAG, "login_backinfo " + login_backinfo);
				if ("success"
						.equals(login_backinfo)) {
					String accessToken = msg.getData().getString(
							"hwaccount_access_token");
					initParams.setAccessToken(accessToken);
					Util.logDetaile(TAG, "accessToken received");
					// Non-null here because 2000 is only requested from the 2001 success path,
					// which stored this object first.
					AccountInfo accountInfo = initParams.getAccountInfo();
					accountInfo.setAccessToken(accessToken);
					initParams.setAccountInfo(accountInfo);
					getHwPurseMoney();
				} else {
					String failReason = msg.getData().getString(
							"hwaccount_returncode_failreason");
					analyseFailReason(failReason);
				}
				break;
			}
			case 12: {
				// Closes the progress dialog shown by getHwPurseMoney before any branch, so error
				// dialogs never stack on it.
				initParams.temp.getDialogHelper().closeD();
				String result = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(result);
					String returncode = json.getString("returnCode");
					if ("0".equals(returncode)) {
						boolean isTopay = false;
						// json中存在交易总数total
						if (json.getLong("total") > 0) {
							if (Util.isEnoughBalance(json, initParams)) {
								isTopay = true;
							}
						} else {
							initParams.getAccountInfo().setBalance(0);
						}
						// After login the full pay page opens regardless of balance. Otherwise the
						// small window opens only when the balance suffices, else the recharge
						// page.
						if (initParams.temp.isLoginAfter) {
							topay(false);
						} else {
							if (isTopay) {
								topay(true);
							} else {
								toRechargePage();
							}
						}
					} else if ("-123456789".equals(returncode)) {
						Util.logDetaile(TAG, "网关出错 ");
						initParams.temp.getDialogHelper().showfixedCommonDialog(
								R.string.huaweipay_server_error, activity,
								null);
					} else {
						Util.logDetaile(TAG, "交易服务器出错");
						initParams.temp.getDialogHelper().showfixedCommonDialog(
								R.string.huaweipay_server_error, activity,
								null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			case 16:
				initParams.temp.getDialogHelper().closeD();
				Util.logDetaile(TAG, "链接失败 ");
				initParams.temp.getDialogHelper().showConnectFail(activity,
						null);
				break;

			default:
				Util.logDetaile(TAG, "huaweiPayHandler default");
				break;

			}
			super.handleMessage(msg);
		}
	};

	public PurseBaseHelper(Activity activity, InitParams initParams) {
		this.activity = activity;
		this.initParams = initParams;
	}

	/**
	 * 开始支付
	 */
	public void beginPay() {
		// A balance of -1 means it has not been queried yet. Example: a balance of 500 against a
		// formatted amount of 1000 gives 500 < 1000, so the recharge page opens instead of pay.
		AccountInfo accountInfo = initParams.getAccountInfo();
		Util.logDetaile(TAG, "accountInfo " + accountInfo);
		// Missing id, name or access token restarts the whole chain at login (2001 → 2000 →
		// balance).
		if (accountInfo == null
				|| TextUtils.isEmpty(accountInfo.getAccountId())
				|| TextUtils.isEmpty(accountInfo.getAccountName())
				|| TextUtils.isEmpty(accountInfo.getAccessToken())) {
			getAccountInfoBySDK();
		} else {
			// 已获取到余额
			if (accountInfo.getBalance() != -1) {
				
				// 登录后支付
				if (initParams.temp.isLoginAfter) {
					topay(false);
				} else {// 非登录后支付
					if (accountInfo.getBalance() < Util.getFormatMoney(initParams.getAmount())) {
						toRechargePage();
					} else {
						topay(true);
					}
				}
			} else {
				getHwPurseMoney();
			}
		}
	}

	/**
	 * 获得华为账户的余额
	 */
	private void getHwPurseMoney() {
		// If a progress dialog is already showing, message 1001 changes its text instead of
		// opening a second dialog.
		if (initParams.temp.getDialogHelper().getDialog() != null
				&& initParams.temp.getDialogHelper().getDialog()
						.isShowing()) {
			Message message = initParams.temp.getDialogHelper().handler
					.obtainMessage(1001);
			Bundle bun = new Bundle();
			bun.putString("text",
					activity.getResources().getString(R.string.balance_querying));
			message.setData(bun);
			initParams.temp.getDialogHelper().getHandler().sendMessage(message);
		} else {
			initParams.temp.getDialogHelper()
					.showProgressDia(activity,
							R.string.huaweipay_purse,
							R.string.balance_querying, false, false);
		}
		// A new pool is made on each call and shut down right after both submits. The queued tasks
		// still run, but the pool accepts no more.
		pool = Executors.newFixedThreadPool(2);
		// The bind-card task is submitted first, so futureTwo is assigned before the balance
		// callback can read it.
		futureTwo = pool.submit(new ThreadCreater(activity, initParams)
				.getBindCardInfo());
		futureOne = pool.submit(getHwPurseMoneyThread());
		pool.shutdown();
	}

	/**
	 * 获取余额的方法
	 */
	private Thread getHwPurseMoneyThread() {
		PayEntity payEntity = new PayEntity();
		payEntity.setServerServiceName("huawei.trade.service.balanceInquiry");
		payEntity.setNsp_svc("huawei.trade.service.balanceInquiry");
		payEntity.setAccess_token(initParams.getAccountInfo()
				.getAccessToken());

		payEntity.setEnvironment(initParams.getEnvironment());
		payEntity.setUserID("YOUR_APP_USER_ID");
		payEntity.setAccountId(initParams.getAccountInfo().getAccountId());
		payEntity.setStartTime(Util.getFormatTime(null));
		payEntity.setEndTime(Util.getFormatTime(null));
		payEntity.setPageNo(1);
		payEntity.setPageSize(1);
		payEntity.setTime(Util.creatTime());
		payEntity.setLangType(Util.getLanguageValue());

		// The thread posts 12 with the response string to handler on success and 16 on failure.
		return new TradeServerThread(payEntity, null, handler,
				12, 16,
				new IServerCallback() {

					@Override
					public boolean onSucess(String info) {
						// 等待绑卡信息查询完成
						if (futureTwo != null) {
							try {
								futureTwo.get(
										10000L,
										TimeUnit.MILLISECONDS);
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (ExecutionException e) {
								e.printStackTrace();
							} catch (TimeoutException e) {
								e.printStackTrace();
							}
						}
						return false;
					}

					@Override
					public boolean onError(String info) {
						return false;
					}

				});
	}

	/**
	 * 去充值界面
	 */
	public void toRechargePage() {
		// Extras here are read by RechargeMoneyActivity. Request code 800 identifies its result to
		// the calling activity.
		initParams.temp.getDialogHelper().closeD();
		Util.logDetaile(TAG, " getAccountInfo " + initParams.getAccountInfo());
		Intent intent = new Intent(activity, RechargeMoneyActivity.class);
		intent.putExtra("amount", initParams.getAmount());
		intent.putExtra("accountInfo", initParams.getAccountInfo());
		intent.putExtra("sysinfor", initParams.systemInfo);
		intent.putExtra("environment",
				initParams.getEnvironment());
		intent.putExtra("prepage", initParams.currentPage);
		intent.putExtra("accountBindMap",
				initParams.getAccountBindMap());
		intent.putExtra("isLoginAfter", initParams.temp.isLoginAfter);
		intent.putExtra("CallingPid", initParams.temp.getPid());
		activity.startActivityForResult(intent, 800);
	}

	/**
	 * 去支付界面
	 * 
	 * @param backGroundShow 是否以小窗口方式显示支付界面
	 */
	public void topay(boolean backGroundShow) {
		// In small-window mode, the host content is replaced by an empty layout, so only the
		// launched pay window is visible over it.
		if (backGroundShow) {
			LinearLayout background = new LinearLayout(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			activity.setContentView(background);
		}
		initParams.temp.getDialogHelper().closeD();
		// Extra keys must match the ones PursePayActivity.onCreate reads. Request code 900
		// identifies its result.
		Intent intent = new Intent(activity, PursePayActivity.class);
		intent.putExtra("showSmall", backGroundShow);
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
		intent.putExtra("amount", initParams.getAmount());
		intent.putExtra("environment", initParams.getEnvironment());
		intent.putExtra("huaweiSDKKey", initParams.temp.getHuaweiSDKKey());
		intent.putExtra("CallingPid", initParams.temp.getPid());
		intent.putExtra("sdkChannel", initParams.getSdkChannel());
		intent.putExtra("sysinfor", initParams.systemInfo);
		intent.putExtra("isLoginAfter", initParams.temp.isLoginAfter);
		intent.putExtra("extReserved", initParams.getExtReserved());
		activity.startActivityForResult(intent, 900);
	}

	/**
	 * Closes the dialog first, then handles each reason. cancel does nothing, internet_error shows
	 * connect-fail, invalid_session logs in again, and invalid_user asks to relogin. Anything
	 * else, including null, shows the generic login-error dialog.
	 */
	private void analyseFailReason(String failReason) {
		initParams.temp.getDialogHelper().closeD();
		if ("cancel".equals(failReason)) {
			// 用户取消，不做处理
		} else if ("internet_error".equals(failReason)) {
			initParams.temp.getDialogHelper().showConnectFail(activity, null);
		} else if ("invalid_session".equals(failReason)) {
			getAccountInfoBySDK();// 重新登录获取账户信息
		} else if ("invalid_user".equals(failReason)) {
			retry(R.string.huaweipay_invalid_username);
		} else {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.account_login_error_otherpay, activity, null);
		}
	}

	/**
	 * The relogin button restarts login through getAccountInfoBySDK; cancel leaves the flow
	 * stopped.
	 */
	private void retry(int messId) {
		initParams.temp.getDialogHelper().showfixedCommonDialog(messId,
				R.string.huaweipay_relogin, R.string.cancel, activity,
				new IButtonOnClick() {

					@Override
					public void positiveButtonClick() {
						getAccountInfoBySDK();
					}

					@Override
					public void negativeButtonClick() {

					}
				});
	}

	/**
	 * 获取华为账户的信息
	 */
	private void getAccountInfoBySDK() {
		// The login result returns to handler as message 2001.
		HwAccountUtil accountUtil = new HwAccountUtil(activity, handler,
				2001, initParams);
		accountUtil.loginAccount(false);
	}

	/**
	 * 通过ST获取AccountInfo
	 */
	private void getAccountInfobyServiceToken(String st) {

		// This progress dialog stays open through the token exchange. getHwPurseMoney then
		// retitles it via 1001 instead of opening another.
		initParams.temp.getDialogHelper().showProgressDia(activity,
				R.string.huaweipay_purse,
				R.string.huaweipay_account_logining, false, false);
		HwAccountUtil accountUtil = new HwAccountUtil(activity, handler,
				2000, initParams);
		// The exchange result returns to handler as message 2000.
		accountUtil.st2at(st, false);

	}

}
