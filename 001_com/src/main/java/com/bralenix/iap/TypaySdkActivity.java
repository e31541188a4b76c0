/*
 * Runs one carrier-billing checkout inside a single Activity. onCreate checks the caller's extras
 * and the network, then starts a chain of asynchronous steps that all report back through the one
 * Handler field: security SDK init, the check request (reply as message 0), the product page, an
 * SMS verification code, the pay request (reply as message 1), and a result page. Each POST is
 * tagged with the same number as the Handler case that parses its reply. mWindowType (3 intro, 0
 * product, 1 result), mCmdtype and resultCode are shared between the UI thread, worker threads and
 * Timer threads. replyCalculation is the single exit, returning resultCode and the order data to
 * the caller.
 */
package com.bralenix.iap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccit.SecureCredential.agent.bean.SDKErrorCode;
import com.ccit.SecureCredential.agent.sdk.SDKService;
import com.bralenix.analysis.CmdBillingRequest;
import com.bralenix.analysis.CmdBillingRequestResult;
import com.bralenix.analysis.CmdGetCodeResult;
import com.bralenix.analysis.CmdOrderRequest;
import com.bralenix.tools.NativeMethod;
import com.bralenix.tools.Tools;
import com.bralenix.web.HttpConnect;

import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

@SuppressWarnings("deprecation")
public class TypaySdkActivity extends Activity {
	/*********************************控件**********************/
	private Button mSure_btn;
	private ImageButton mback_btn;
	/**
	 * Headline and description texts for the result page, filled in by Handler case 1 before
	 * viewInit switches to window type 1.
	 */
	private String payResultCode;
	private String payResultDec;
	/**
	 * Selects the page: 3 is the intro layout shown while initialising, 0 is the product page with
	 * the send button, 1 is the result page. It also decides how the Handler treats the shared
	 * confirm message 5 and the back key.
	 */
	private int mWindowType = 3;
	/**
	 * Chooses between the two intro layouts and only matters while mWindowType is 3;
	 * onConfigurationChanged keeps it in step with the orientation.
	 */
	private boolean bScreenHorizontal = true;
	/*********************************类**********************/
	private HttpConnect mHttpConnect = null;
	private CmdBillingRequestResult mCheckResult = null;
	private CmdGetCodeResult mGetCodeResult = null;
	private CmdOrderRequest mPayResult = null;
	private Tools mTools = null;
	private NativeMethod mNativeMethod = null;
	private MyDialog mDialog = null;
	private SDKService mSDKService = null;

	/***********************************入参************************/
	private String appid = null;
	private String appcode = null;
	private String packagename = null;
	private boolean testFlag = false;// true测试 false正式
	/**
	 * Sent in the check request and its hash: 1 when testFlag is true, 99 otherwise.
	 */
	private int mtype = 1;
	private String mApName = "";
	private String mAppName = "";
	private String mChargeName = "";
	private String mChargeDesc = "";
	private String mRequestId = "";
	private String mNotifyUrl = "";
	private String mReservedInfo = "";
	private String mSign = "";
	private String mTimestamp = "";
	/**
	 * Returned to the caller as "timeStamp" in replyCalculation; the incoming "Timestamp" extra is
	 * kept separately in mTimestamp.
	 */
	private String mOutTimestamp = "20130613";
	/********************************其他*************************/
	private int mTimes = 59;
	/**********************************计费密钥***********************/
	private String apsecret = null;
	/**
	 * Countdown timer created by heartTimerStart and cancelled by heartBeatStop.
	 */
	private Timer heartBeat;
	/**********************************请求类型***********************/
	private int mCmdtype = -1;
	/**********************************返回值*********************/
	public int resultCode = -1;
	public String orderSn = null;
	public String resultDesc = null;
	/**********************************其他***********************/
	private int payResultFace = 0;
	/**
	 * Watchdog for the progress dialog; startDialog arms it and stopDialog cancels it.
	 */
	private Timer timerOut;
	/**
	 * The single message dialog currently shown; each myToast variant closes it before replacing
	 * it.
	 */
	private MyDialog mShowDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 自定义标题栏
		// Preset so that any early return below reports an init failure unless a branch overrides
		// it.
		this.resultCode = 1001;

		// Platform API levels below 7 are rejected with result 1002 before any extras are read.
		if (7 > Tools.getSDKVersionNumber()) { // 版本判断

			Tools.MLogV("GCSDK", "android sdk 版本过低");
			this.resultCode = 1002;
			this.sendHander(this.handler, this.getStringByresid("err_init"),
					1001);
			return;

		} else {// if 7 > Tools.getSDKVersionNumber()

			Intent intent = this.getIntent();
			Bundle bundle = intent.getExtras();// 获取相关参数
			// A missing extras bundle is replaced by an empty one, so every getString returns null
			// and the apsecret check fails cleanly.
			if (null == bundle) {
				bundle = new Bundle();
			}
			this.apsecret = bundle.getString("apsecret");
			if (this.apsecret == null) {

				Tools.MLogV("GCSDK", "计费密钥为空");
				this.sendHander(this.handler, this.getStringByresid("err_init"),
						1001);
				return;

			} else {// if this.apsecret == null

				this.appcode = bundle.getString("appChargeID");
				if (this.appcode == null) {

					Tools.MLogV("GCSDK", "计费代码为空");
					this.sendHander(this.handler,
							this.getStringByresid("err_init"), 1001);
					return;

				} else {// if this.appcode == null

					this.appid = bundle.getString("appid");
					if (this.appid == null) {

						Tools.MLogV("GCSDK", "应用ID为空");
						this.sendHander(this.handler,
								this.getStringByresid("err_init"), 1001);
						return;

					} else {// if this.appid == null

						// Always empty here, yet still part of the pay request and its hash.
						this.packagename = "";
						Tools.MLogV("GCSDK", this.packagename);
						this.testFlag = bundle.getBoolean("testFlag");
						Tools.MLogV("GCSDK", "TESTFLAG:" + this.testFlag);
						if (this.testFlag == true) {
							this.mtype = 1;

						} else {// if this.testFlag == true
							this.mtype = 99;

						}// if this.testFlag == true

						this.bScreenHorizontal = bundle
								.getBoolean("ScreenHorizontal");
						this.mApName = bundle.getString("apName");
						this.mAppName = bundle.getString("appName");
						this.mChargeName = bundle.getString("chargeName");
						this.mChargeDesc = bundle.getString("chargeDesc");
						this.mRequestId = bundle.getString("requestId");
						this.mNotifyUrl = bundle.getString("notifyUrl");
						this.mReservedInfo = bundle.getString("reservedInfo");
						this.mTimestamp = bundle.getString("Timestamp");
						this.mSign = bundle.getString("sign");
						// Draws the intro layout (window type 3) before the network check, so the
						// error dialog has a screen behind it.
						this.viewInit();

						// Either Wi-Fi or a mobile data connection is enough to proceed; otherwise
						// the result is 1003.
						if ((Tools.isWifiEnAbled(this) == true || Tools
								.isNetWorkEnAbled(this) == true)) {

							this.InitStart();
							return;

						} else {// if Tools.isWifiEnAbled(this) == true ||
								// Tools.isNetWorkEnAbled(this) == true

							this.resultCode = 1003;
							this.sendHander(this.handler,
									this.getStringByresid("err_no_net"), 1001);
							return;
						}// if Tools.isWifiEnAbled(this) == true ||
							// Tools.isNetWorkEnAbled(this) == true

					}// if this.appid == null

				}// if this.appcode == null

			}// if this.apsecret == null

		}// if 7 > Tools.getSDKVersionNumber()

	}

	/**
	 * Starts the flow with mCmdtype 0, so a stall of 60000 ms ends in message 1002 (check
	 * timeout). Message 3 is posted from a Timer after 100 ms, so init later runs on the UI
	 * thread. Message 3 is excluded from the Handler's dialog-closing rule, which keeps the
	 * loading dialog open.
	 */
	private void InitStart() {
		this.mCmdtype = 0;
		this.startDialog(this.getStringByresid("loading"), 60000);
		Timer ttimer = new Timer();
		ttimer.schedule(new TimerTask() {
			@Override
			public void run() {
				TypaySdkActivity.this.sendHander(TypaySdkActivity.this.handler,
						"", 3);

			}
		}, 100);

	}

	/**
	 * paySdkInit has already posted its own error when it returns -1. The security SDK init is
	 * given a URL and a 20000 timeout and runs on a worker thread; it continues the chain by
	 * posting 13.
	 */
	private void init() {
		int ret = 0;
		ret = this.paySdkInit();
		if (-1 != ret) {

			new Thread() {
				public void run() {
					TypaySdkActivity.this.safetySdkInit();
				}
			}.start();

		}// if -1 != ret
	}

	/**
	 * Builds the helpers that every later request uses; HttpConnect receives the Handler so that
	 * replies arrive as messages.
	 */
	private int paySdkInit() {

		try {
			this.mSDKService = new SDKService(this);
			this.mHttpConnect = new HttpConnect(this, this.handler);
			this.mTools = new Tools(this);
			this.mNativeMethod = new NativeMethod();
			return 0;
		} catch (Exception e) {
			Tools.MLogV("GCSDK", e.getMessage());
			this.sendHander(this.handler, this.getStringByresid("err_init"),
					1001);
			return -1;
		}

	}

	/**
	 * Both success and SECSDK_APP_CERTISSUER_UNRECOGNIZED_ERR continue to message 13. Any other
	 * code goes through getErrSecuritySDK, which also sets resultCode before the generic init
	 * error is shown.
	 */
	private int safetySdkInit() {

		try {
			int result = this.mSDKService.InitSDK(this.appid,
					this.mNativeMethod.getSecuritySDKURL(), 20000, this.testFlag);
			if (SDKErrorCode.SECSDK_SUCCESS == result) {
				Tools.MLogV("GCSDK", "sdk init success");
				this.sendHander(this.handler, "", 13);
				return 0;
			} else if (SDKErrorCode.SECSDK_APP_CERTISSUER_UNRECOGNIZED_ERR == result) {
				this.sendHander(this.handler, "", 13);
				return 0;
			} else {
				Tools.MLogV("GCSDK", this.getErrSecuritySDK(result));
				this.sendHander(this.handler, this.getStringByresid("err_init"),
						1001);
				return -1;
			}

		} catch (Exception e) {
			Tools.MLogV("GCSDK", e.getMessage());
			this.sendHander(this.handler, this.getStringByresid("err_init"),
					1001);
			return -1;
		}

	}

	/**
	 * Runs on a worker thread from case 13, or on the UI thread from case 12. The fields are first
	 * digested into aesData, then assembled into one string with that digest, encrypted with
	 * SDKService.Encrypt and wrapped as form pairs. If no digest comes back, nothing is posted and
	 * the armed 60000 ms timeout later delivers 1002.
	 */
	private void sendCheckRequest(String appid, String code) {
		try {
			String imsi = this.mTools.getImsi();
			String aesData = this.getCheckShaEncrypt(appid, code, imsi);
			if (aesData != null) {
				String ssd = CmdBillingRequest.analysisRequest(
						this.mNativeMethod.getImsiEncrypt(imsi),
						this.mTools.getImei(), appid, code, this.mtype,
						this.mNativeMethod.getIntFVer(), this.mTimestamp,
						this.mSign, this.mNativeMethod.getPrepareID(), aesData);
				List<NameValuePair> sendData = CmdBillingRequest
						.checkRequest(SDKService.Encrypt(ssd));
				Tools.MLogV("GCSDK", "sendCheckRequest" + " start");
				this.mCmdtype = 0;
				this.mHttpConnect.sendPOSTRequestHttpClient(
 this.mNativeMethod
						.getAppcheckUrl(), sendData, 0);
			}

		} catch (Exception e) {
			Tools.MLogV("GCSDK", e.getMessage());
			this.resultCode = 1001;
			this.sendHander(this.handler, this.getStringByresid("err_init"),
					1001);

		}

	}

	/**
	 * Uses the phone number and transaction ID from the check reply, with client type 2 in both
	 * the hash and the payload. Any exception posts message 2, which records 1011 and shows the
	 * no-code message.
	 */
	private void sendGetCodeRequest() {
		try {
			this.mGetCodeResult = null;
			String aesData = this.getCodeShaEncrypt(
					this.mCheckResult.chargeMobile,
					this.mCheckResult.transactionID, 2);
			if (aesData != null) {
				String ssd = CmdBillingRequest.analysisGetCodeRequest(
						this.mCheckResult.chargeMobile,
						this.mCheckResult.transactionID, 2, aesData);
				List<NameValuePair> sendData = CmdBillingRequest
						.checkRequest(SDKService.Encrypt(ssd));
				Tools.MLogV("GCSDK", "sendGetCodeRequest " + " start");
				this.mCmdtype = 8;
				this.mHttpConnect.sendPOSTRequestHttpClient(
 "http://billing.example/Appstore/getValidCodeAgent", sendData,
						8);
			}
		} catch (Exception e) {
			Tools.MLogV("GCSDK", e.getMessage());
			this.resultCode = 1001;
			this.sendHander(this.handler, "", 2);
		}

	}

	/**
	 * Makes up to five attempts and returns the first non-null digest of the native-built string;
	 * otherwise it returns null, and the caller then sends nothing.
	 */
	private String getCodeShaEncrypt(String phoneNum, String transactionID,
			int clientType) {
		for (int i = 0; i < 5; i++) {

			try {
				String sha = Tools.getSHA(this.mNativeMethod
						.getCodeRequestEncrypt(phoneNum, transactionID,
								clientType));
				if (sha != null)
					return sha;

			} catch (NoSuchAlgorithmException e) {
				if (i >= 5)
					throw new IllegalArgumentException(" getCheckShaEncrypt error");

			}
		}// for
		return null;

	}

	/**
	 * Digests the same field set that sendCheckRequest later puts into the payload, in the same
	 * order, retrying up to five times before returning null.
	 */
	private String getCheckShaEncrypt(String appid, String code, String imsi) {
		for (int i = 0; i < 5; i++) {

			try {
				String sha = Tools.getSHA(this.mNativeMethod
						.getCheckRequestEncrypt(
								this.mNativeMethod.getImsiEncrypt(imsi),
								this.mTools.getImei(), appid, code,
								String.valueOf(this.mtype),
								this.mNativeMethod.getIntFVer(),
								this.mTimestamp, this.mSign,
								this.mNativeMethod.getPrepareID()));
				if (sha != null)
					return sha;

			} catch (NoSuchAlgorithmException e) {
				if (i >= 5)
					throw new IllegalArgumentException(" getCheckShaEncrypt error");

			}
		}// for
		return null;

	}

	/**
	 * Must only run after the check reply exists and validCode has been set from the SMS or from
	 * manual entry, because both feed the digest.
	 */
	private String getSendPayShaEncrypt(String appid, String code,
			String imsi, String requestId) {
		for (int i = 0; i < 5; i++) {

			try {
				String sha = Tools.getSHA(this.mNativeMethod
						.getPayRequestEncrypt(this.apsecret,
								this.mNativeMethod.getImsiEncrypt(imsi),
								this.mTools.getImei(), appid, this.packagename,
								code, this.mCheckResult.transactionID,
								this.mCheckResult.validCode,
								this.mNativeMethod.getValidpayPass(),
								this.mNativeMethod.getIntFVer(), requestId));

				if (sha != null)
					return sha;

			} catch (NoSuchAlgorithmException e) {
				if (i >= 5)
					throw new IllegalArgumentException(" getCheckShaEncrypt error");

			}
		}// for
		return null;

	}

	/**
	 * Posts to chargeUrlPrefix taken from the check reply, tagged 1, so the reply is parsed by
	 * Handler case 1. Any exception ends the flow with result 1019 and the pay error message.
	 */
	private void sendPayRequest(String appid, String code) {

		try {
			String imsi = this.mTools.getImsi();
			String aesData = this.getSendPayShaEncrypt(appid, code, imsi,
					this.mRequestId);

			String ssd = CmdBillingRequest.analysispayRequest(this.apsecret,
					this.mNativeMethod.getImsiEncrypt(imsi),
					this.mTools.getImei(), appid, this.packagename, code,
					this.mCheckResult.transactionID,
					this.mCheckResult.validCode, this.mNativeMethod
							.getValidpayPass(),
					this.mNativeMethod.getIntFVer(), this.mRequestId,
					this.mNotifyUrl, this.mReservedInfo, aesData);
			List<NameValuePair> sendData = CmdBillingRequest.payRequest(SDKService
					.Encrypt(ssd));
			Tools.MLogV("GCSDK", "sendPayRequest " + " start");
			this.mCmdtype = 1;
			this.mHttpConnect.sendPOSTRequestHttpClient(
					this.mCheckResult.chargeUrlPrefix, sendData, 1);

		} catch (Exception e) {
			Tools.MLogE("GCSDK", e.getMessage());
			this.resultCode = 1019;
			this.sendHander(this.handler, this.getStringByresid("err_pay"), 1001);

		}

	}

	/**
	 * The myToast variants differ only in the last int passed to MyDialog (1 here; 0, 2 and 3
	 * below); myToastS instead passes two texts. Every variant closes the previous message dialog
	 * first, so only one is ever shown.
	 */
	private void myToast(String msg) {
		if (this.mShowDialog != null) {
			this.mShowDialog.stopShowDialog();

		}
		this.mShowDialog = new MyDialog(this, this.handler, msg,
				this.getDrawableIdByresid("ctestore_tstitle"), 1);

	}

	private void myToastV(String msg) {
		if (this.mShowDialog != null) {
			this.mShowDialog.stopShowDialog();

		}
		this.mShowDialog = new MyDialog(this, this.handler, msg,
				this.getDrawableIdByresid("ctestore_tstitle"), 0);
	}

	private void myToastB(String msg) {
		if (this.mShowDialog != null) {
			this.mShowDialog.stopShowDialog();

		}
		this.mShowDialog = new MyDialog(this, this.handler, msg,
				this.getDrawableIdByresid("ctestore_tstitle"), 2);
	}

	private void myToastS(String msg, String msg2) {
		if (this.mShowDialog != null) {
			this.mShowDialog.stopShowDialog();

		}
		this.mShowDialog = new MyDialog(this, this.handler, msg, msg2,
				this.getDrawableIdByresid("ctestore_tstitle"));
	}

	private void myToastR(String msg) {
		if (this.mShowDialog != null) {
			this.mShowDialog.stopShowDialog();

		}
		this.mShowDialog = new MyDialog(this, this.handler, msg,
				this.getDrawableIdByresid("ctestore_tstitle"), 3);

	}

	/**
	 * Stops the previous watchdog and dialog before arming a new one, so at most one timeout is
	 * pending. For example, startDialog(msg, 30000) cancels an older 60000 ms timer.
	 */
	private void startDialog(String msg, int t) {
		this.stopDialog();
		this.timerOutStart(t);
		this.mDialog = new MyDialog(this, msg);
	}

	/**
	 * Every Handler message outside the exclusion list calls this, which also disarms the timeout.
	 */
	private void stopDialog() {
		this.timerOutStop();
		if (this.mDialog != null) {

			this.mDialog.stopMyDialog();
			this.mDialog = null;
		}
	}

	/**
	 * Timers and worker threads use this to hand work to the Handler, which was built on the UI
	 * thread. A null sData leaves obj null, and cases that cast obj to String then receive null.
	 */
	private void sendHander(Handler h, String sData, int flag) {
		Message toMain = new Message();
		if (sData != null)
			toMain.obj = sData;
		toMain.what = flag;
		h.sendMessage(toMain);
	}

	/**
	 * Always sets result -1 (RESULT_OK), even on failure, so the caller must read resultCode from
	 * the extras. The message dialog is closed before finishing.
	 */
	public void replyCalculation() {
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putInt("resultCode", this.resultCode);
		b.putString("orderSn", this.orderSn);
		b.putString("reservedInfo", this.mReservedInfo);
		b.putString("requestId", this.mRequestId);
		b.putString("timeStamp", this.mOutTimestamp);
		b.putString("resultDesc", this.resultDesc);
		i.putExtras(b);
		this.setResult(-1, i);
		if (this.mShowDialog != null) {
			this.mShowDialog.stopShowDialog();
		}
		this.finish();
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Messages 9, 8, 14, 3 and 13, and 5 while on the product page, keep the progress
			// dialog and its timeout alive. These steps are still waiting for a tick, an SMS or
			// the next request. Every other message first closes the dialog.
			if (!Thread.currentThread().isInterrupted()) {
				if (
				9 != msg.what &&
				8 != msg.what &&
				14 != msg.what &&
				(5 != msg.what || TypaySdkActivity.this.mWindowType != 0) &&
				3 != msg.what &&
				13 != msg.what) {
					TypaySdkActivity.this.stopDialog();
				}
				switch (msg.what) {
				case 0:

					// Parses the check reply. error 0 switches to the product page; 1009 becomes
					// 1013 (phone number), 1006 becomes 1012, and any other error stays 1004.
					TypaySdkActivity.this.mCheckResult = new CmdBillingRequestResult(
							(String) msg.obj);
					if (TypaySdkActivity.this.mCheckResult != null) {

						if (0 == TypaySdkActivity.this.mCheckResult.error) {
							TypaySdkActivity.this.mWindowType = 0;
							TypaySdkActivity.this.viewInit();
						} else {
							Tools.MLogV("GCSDK",
									TypaySdkActivity.this.mCheckResult.errorDesc);
							TypaySdkActivity.this.resultCode = 1004;
							if (1009 == TypaySdkActivity.this.mCheckResult.error) {
								TypaySdkActivity.this.resultCode = 1013;
								TypaySdkActivity.this
										.myToast(TypaySdkActivity.this
												.getStringByresid("err_phonenum"));
							} else {
								if (1006 == TypaySdkActivity.this.mCheckResult.error)
									TypaySdkActivity.this.resultCode = 1012;
								TypaySdkActivity.this
										.myToast(TypaySdkActivity.this
												.getStringByresid("err_check"));
							}
						}
					}
					break;
				case 1:
					// Maps the server's pay result onto caller codes: 0 is success with an order
					// number, 1005 becomes 1015, 1009 becomes 1013, 1011 becomes 1 but shows the
					// success image, and anything else becomes 1005. For example, a server Result
					// of "1011" reaches the caller as 1. The 1004 and 1014 branches break out
					// early, so they show a dialog and stay on the product page.
					TypaySdkActivity.this.mPayResult = new CmdOrderRequest(
							(String) msg.obj);
					if (TypaySdkActivity.this.mPayResult != null
							&& TypaySdkActivity.this.mPayResult.Result != null
							&& TypaySdkActivity.this.mPayResult.Result.length() > 0) {
						TypaySdkActivity.this.resultCode = Integer
								.parseInt(TypaySdkActivity.this.mPayResult.Result);
						if (TypaySdkActivity.this.resultCode == 0) {
							TypaySdkActivity.this.orderSn = new String(
									TypaySdkActivity.this.mPayResult.orderSn);
							TypaySdkActivity.this.payResultFace = TypaySdkActivity.this
									.getDrawableIdByresid("ctestore_success");
							TypaySdkActivity.this.payResultCode = new String(
									TypaySdkActivity.this.getStringByresid("ts_paysuccess"));
							TypaySdkActivity.this.payResultDec = new String(
									TypaySdkActivity.this.getStringByresid("ts_paysuccess_dec"));
						} else {
							Tools.MLogV("GCSDK",
									TypaySdkActivity.this.mPayResult.Result + ":"
											+ TypaySdkActivity.this.mPayResult.resultDesc);
							TypaySdkActivity.this.payResultFace = TypaySdkActivity.this
									.getDrawableIdByresid("ctestore_failed");

							if (1004 == TypaySdkActivity.this.resultCode) {
								TypaySdkActivity.this.resultCode = 1014;
								TypaySdkActivity.this
										.myToastR(TypaySdkActivity.this
												.getStringByresid("err_pay_timeout"));
								break;
							} else if (1005 == TypaySdkActivity.this.resultCode) {
								TypaySdkActivity.this.resultCode = 1015;
								TypaySdkActivity.this.payResultCode = new String(
										TypaySdkActivity.this
												.getStringByresid("ts_payfaild"));
								TypaySdkActivity.this.payResultDec = new String(
										TypaySdkActivity.this
												.getStringByresid("ts_repayfaild_dec"));
							} else if (1009 == TypaySdkActivity.this.resultCode) {
								TypaySdkActivity.this.resultCode = 1013;
								TypaySdkActivity.this.payResultCode = new String(
										TypaySdkActivity.this
												.getStringByresid("ts_payfaild"));
								TypaySdkActivity.this.payResultDec = new String(
										TypaySdkActivity.this
												.getStringByresid("err_pay_phonenum"));
							} else if (1011 == TypaySdkActivity.this.resultCode) {
								TypaySdkActivity.this.resultCode = 1;
								TypaySdkActivity.this.payResultFace = TypaySdkActivity.this
										.getDrawableIdByresid("ctestore_success");
								TypaySdkActivity.this.payResultCode = new String(
										TypaySdkActivity.this
												.getStringByresid("ts_repaysuccess"));
								TypaySdkActivity.this.payResultDec = new String(
										TypaySdkActivity.this
												.getStringByresid("ts_repaysuccess_dec"));
							} else if (1014 == TypaySdkActivity.this.resultCode) {
								TypaySdkActivity.this.resultCode = 1006;
								TypaySdkActivity.this
										.myToastB(TypaySdkActivity.this
												.getStringByresid("err_vcode"));
								break;
							} else {
								TypaySdkActivity.this.resultCode = 1005;
								TypaySdkActivity.this.payResultCode = new String(
										TypaySdkActivity.this
												.getStringByresid("ts_payfaild"));
								TypaySdkActivity.this.payResultDec = new String(
										TypaySdkActivity.this
												.getStringByresid("ts_payfaild_dec"));
							}
						}
						// Reached by every mapping except 1004 and 1014; it switches to the result
						// page built from payResultFace, payResultCode and payResultDec.
						TypaySdkActivity.this.mWindowType = 1;
						TypaySdkActivity.this.viewInit();
					}

					break;
				case 2:
					// The get-code request failed: the countdown is stopped and the result becomes
					// 1011.
					TypaySdkActivity.this.resultCode = 1011;
					TypaySdkActivity.this.heartBeatStop();
					TypaySdkActivity.this.changeButton();
					TypaySdkActivity.this.myToastB(TypaySdkActivity.this
							.getStringByresid("err_no_vcode"));
					break;
				case 3:
					TypaySdkActivity.this.init();
					break;
				case 5:
					// Message 5 comes from the confirm button on both pages. On the product page
					// it registers the SMS receiver before requesting the code, so an early
					// message is not missed, and shows a 60000 ms dialog. On the result page it
					// finishes.
					if (0 == TypaySdkActivity.this.mWindowType) {
						TypaySdkActivity.this.registerBroadcast();
						TypaySdkActivity.this.startDialog(TypaySdkActivity.this
								.getStringByresid("code_loading"), 60000);

						new Thread() {
							@SuppressLint("Override")
							public void run() {
								if (TypaySdkActivity.this.mCheckResult != null) {
									TypaySdkActivity.this.sendGetCodeRequest();
								}
							}
						}.start();

					} else {
						TypaySdkActivity.this.replyCalculation();
					}
					break;
				case 6:
					TypaySdkActivity.this.replyCalculation();
					return;
				case 7:
					// Restarts the countdown at 59 and asks for another code on a worker thread.
					TypaySdkActivity.this.mTimes = 59;
					TypaySdkActivity.this.heartTimerStart();
					new Thread() {
						public void run() {
							if (TypaySdkActivity.this.mCheckResult != null) {
								TypaySdkActivity.this.sendGetCodeRequest();
							}
						}
					}.start();
					break;
				case 8:
					// Result 0 means the code SMS was sent; the dialog stays open while waiting
					// for message 14. 1004 becomes 1014 with a timeout message, and anything else
					// becomes 1011.
					TypaySdkActivity.this.mGetCodeResult = new CmdGetCodeResult(
							(String) msg.obj);
					if (TypaySdkActivity.this.mGetCodeResult != null) {
						if (TypaySdkActivity.this.mGetCodeResult.Result != null
								&& 0 == Integer
										.parseInt(TypaySdkActivity.this.mGetCodeResult.Result)) {
							Tools.MLogV("GCSDK", "code  sended~~~");
							break;
						} else if (TypaySdkActivity.this.mGetCodeResult.Result != null
								&& 1004 == Integer
										.parseInt(TypaySdkActivity.this.mGetCodeResult.Result)) {
							TypaySdkActivity.this.resultCode = 1014;
							TypaySdkActivity.this
									.myToastR(TypaySdkActivity.this
											.getStringByresid("err_getcode_timeout"));
							break;
						} else {
							TypaySdkActivity.this.resultCode = 1011;
							TypaySdkActivity.this
									.myToastB(TypaySdkActivity.this
											.getStringByresid("err_no_vcode"));

						}
						break;
					}
					break;
				case 9:
					// Messages 9 to 11 come from the countdown; 10 is the final tick.
					TypaySdkActivity.this.changeButton();
					break;
				case 10:
					TypaySdkActivity.this.heartBeatStop();
					TypaySdkActivity.this.changeButton();
					break;
				case 11:
					TypaySdkActivity.this.mGetCodeResult = null;
					TypaySdkActivity.this.heartBeatStop();
					TypaySdkActivity.this.changeButton();
					break;

				case 12:
					// Clears any code reply and runs the check again synchronously on the UI
					// thread, unlike case 13.
					TypaySdkActivity.this.mGetCodeResult = null;
					TypaySdkActivity.this.heartBeatStop();
					TypaySdkActivity.this.changeButton();
					TypaySdkActivity.this.sendCheckRequest(
							TypaySdkActivity.this.appid, TypaySdkActivity.this.appcode);
					break;
				case 13:
					new Thread() {
						public void run() {
							TypaySdkActivity.this.sendCheckRequest(
									TypaySdkActivity.this.appid,
									TypaySdkActivity.this.appcode);
						}
					}.start();

					break;
				case 14:
					String tCode = null;

					// Unregisters on the first matching SMS, so only one message from the sender
					// is processed per request.
					if (TypaySdkActivity.this.mSmsBroadcast != null) {
						TypaySdkActivity.this
								.unregisterReceiver(TypaySdkActivity.this.mSmsBroadcast);
						TypaySdkActivity.this.mSmsBroadcast = null;
					}

					if (0 == TypaySdkActivity.this.mWindowType) {
						String bodyMsg = (String) msg.obj;
						// Takes the text between "验证码为：" and the next "。". For example, a body
						// containing "验证码为：123456。" yields "123456". SMS is ignored unless the
						// product page is showing.
						tCode = TypaySdkActivity.this.praseSms(bodyMsg, "验证码为：",
								"。");
						Tools.MLogV("GCSDK", "code parsed:" + (tCode != null));
					}

					if (TypaySdkActivity.this.mCheckResult != null && tCode != null) {
						TypaySdkActivity.this.mCheckResult.validCode = new String(
								tCode);
						// Reuses the open dialog by changing only its text, which keeps its
						// existing timeout; otherwise a new 30000 ms dialog is opened.
						if (TypaySdkActivity.this.mDialog != null) {
							TypaySdkActivity.this.mDialog
									.setProgressText(TypaySdkActivity.this
											.getStringByresid("surepay_loading"));
						} else {
							TypaySdkActivity.this.startDialog(
									TypaySdkActivity.this.getStringByresid("surepay_loading"),
									30000);
						}
						new Thread() {
							@SuppressLint("Override")
							public void run() {
								if (TypaySdkActivity.this.mCheckResult != null) {
									TypaySdkActivity.this.sendPayRequest(
											TypaySdkActivity.this.appid,
											TypaySdkActivity.this.appcode);
								}
							}
						}.start();
					}
					break;

				case 15:
					TypaySdkActivity.this.viewInit();
					// Manual code entry: an empty value prompts again, and any other value is used
					// as the code for the pay request.
					String vCode = (String) msg.obj;
					if (vCode == null || vCode.length() == 0) {
						TypaySdkActivity.this.myToastV(TypaySdkActivity.this
								.getStringByresid("err_input_vcode"));

					} else {
						TypaySdkActivity.this.mCheckResult.validCode = new String(
								vCode);
						TypaySdkActivity.this.startDialog(
								TypaySdkActivity.this.getStringByresid("surepay_loading"),
								30000);
						new Thread() {
							public void run() {
								if (TypaySdkActivity.this.mCheckResult != null) {
									TypaySdkActivity.this.sendPayRequest(
											TypaySdkActivity.this.appid,
											TypaySdkActivity.this.appcode);
								}

							}
						}.start();
					}
					break;

				case 1001:
					TypaySdkActivity.this.myToast((String) msg.obj);
					break;
				// Fired by the watchdog while mCmdtype is 0, that is, during init or the check.
				case 1002: // 校验请求超时
					TypaySdkActivity.this.resultCode = 1003;
					TypaySdkActivity.this.myToast(TypaySdkActivity.this
							.getStringByresid("err_net_timeout"));
					break;
				case 1003: // 网络连接超时
					TypaySdkActivity.this.resultCode = 1003;
					// When the code request timed out, the SMS receiver is dropped and a dialog
					// with two texts asks for the code instead.
					if (8 == TypaySdkActivity.this.mCmdtype) { // 验证码请求超时

						if (TypaySdkActivity.this.mSmsBroadcast != null) {
							TypaySdkActivity.this
									.unregisterReceiver(TypaySdkActivity.this.mSmsBroadcast);
							TypaySdkActivity.this.mSmsBroadcast = null;
						}
						TypaySdkActivity.this.myToastS(TypaySdkActivity.this
								.getStringByresid("inputcode"), TypaySdkActivity.this
								.getStringByresid("ts_code"));

					} else {
						TypaySdkActivity.this.myToastB(TypaySdkActivity.this
								.getStringByresid("ts_timeout"));
					}
					break;

				default:
					TypaySdkActivity.this.myToast((String) msg.obj);
					break;
				}

			}

			super.handleMessage(msg);

		}
	};

	/**
	 * Besides building the log text, this sets resultCode: 1007 invalid user key, 1003 network
	 * failure, 1008 self-verification failure, 1009 certificate error, and 1001 for everything
	 * else.
	 */
	private String getErrSecuritySDK(int flag) {
		String err = null;
		this.resultCode = 1001;
		if (SDKErrorCode.SECSDK_PARAM_ERR == flag) {
			err = flag + ":" + "SDK输入参数错误";

		} else if (SDKErrorCode.SECSDK_NO_INIT_ERR == flag) {
			err = flag + ":" + "SDK初始化失败";
		} else if (SDKErrorCode.SECSDK_USERKEY_INVALID_ERR == flag) {
			this.resultCode = 1007;
			err = flag + ":" + "用户密钥不可用或者已经失效";
		} else if (SDKErrorCode.SECSDK_NETWORK_FAIL_ERR == flag) {
			this.resultCode = 1003;
			err = flag + ":" + "网络连接失败";
		} else if (SDKErrorCode.SECSDK_SELF_VERIFY_FAIL_ERR == flag) {
			this.resultCode = 1008;
			err = flag + ":" + "客户端代码签名自验证失败";
		} else if (SDKErrorCode.SECSDK_CERT_ERR == flag) {
			this.resultCode = 1009;
			err = flag + ":" + "用户身份证书无效或者密钥不可用";
		} else if (SDKErrorCode.SECSDK_IMEI_ERR == flag) {
			this.resultCode = 1001;
			err = flag + ":" + "设备IMEI获取失败";
		} else if (SDKErrorCode.SECSDK_IMSI_ERR == flag) {
			this.resultCode = 1001;
			err = flag + ":" + "设备IMSI获取失败";
		} else if (SDKErrorCode.SECSDK_PKI_ERR == flag) {
			this.resultCode = 1001;
			err = flag + ":" + "SDK用户PKI密钥对获取失败";
		} else if (SDKErrorCode.SECSDK_PUBKEY_ERR == flag) {
			this.resultCode = 1001;
			err = flag + ":" + "SDK用户身份密钥公钥获取失败";
		} else if (SDKErrorCode.SECSDK_SERVER_PARAMETER_ERR == flag) {
			this.resultCode = 1001;
			err = flag + ":" + "后台请求参数有误";
		} else if (SDKErrorCode.SECSDK_SERVER_BUSY_ERR == flag) {
			this.resultCode = 1001;
			err = flag + ":" + "后台忙";
		} else if (SDKErrorCode.SECSDK_SERVER_DECRYPTION_ERR == flag) {
			this.resultCode = 1001;
			err = flag + ":" + "后台业务数据密文解密失败";
		} else if (SDKErrorCode.SECSDK_SERVER_MESSAGENAME_ERR == flag) {
			this.resultCode = 1001;
			err = flag + ":" + "后台请求消息名称错误";
		} else if (SDKErrorCode.SECSDK_SERVER_HEAD_PARAMETER_ERR == flag) {
			this.resultCode = 1001;
			err = flag + ":" + "后台请求头信息错误";
		} else if (SDKErrorCode.SECSDK_SERVER_SYSTEM_ERR == flag) {
			this.resultCode = 1001;
			err = flag + ":" + "后台系统失败";
		} else if (SDKErrorCode.SECSDK_SERVER_TRANSACTIONID_ERR == flag) {
			this.resultCode = 1001;
			err = flag + ":" + "后台交易ID错误失败";
		} else {
			this.resultCode = 1001;
			err = flag + ":" + "未知错误";

		}
		return err;

	}

	/**
	 * One-shot timer; after t ms it posts 1002 if the check is in flight (mCmdtype 0), otherwise
	 * 1003.
	 */
	private void timerOutStart(int t) {
		this.timerOut = new Timer();
		this.timerOut.schedule(new TimerTask() {
			@Override
			public void run() {
				if (0 == TypaySdkActivity.this.mCmdtype) {
					TypaySdkActivity.this.sendHander(TypaySdkActivity.this.handler,
							"", 1002);
				} else {
					TypaySdkActivity.this.sendHander(TypaySdkActivity.this.handler,
							"", 1003);
				}
			}
		}, t);

	}

	private void timerOutStop() {
		if (this.timerOut != null)
			this.timerOut.cancel();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the result page the pay outcome is kept; on any other page back means cancel,
			// result 1010. Both go through message 6.
			if (1 != this.mWindowType)
				this.resultCode = 1010;
			this.sendHander(this.handler, "", 6);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the intro and product pages are re-laid out; the result page has one layout.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Tools.MLogV("GCSDK", "横屏切换");
			if (0 == this.mWindowType || 3 == this.mWindowType) {
				this.bScreenHorizontal = true;
				this.viewInit();
			}
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Tools.MLogV("GCSDK", "竖屏切换");
			if (0 == this.mWindowType || 3 == this.mWindowType) {
				this.bScreenHorizontal = false;
				this.viewInit();
			}
		}
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			Tools.MLogV("GCSDK", "实体键盘处于推出状态");

		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			Tools.MLogV("GCSDK", "实体键盘处于合上状态");
		}
	}

	/**
	 * For window type 0 no new layout is set, so the product fields and buttons are bound onto the
	 * layout loaded while the type was 3. Calling this again after a rotation rebinds them.
	 */
	private void viewInit() {

		try {
			if (3 == this.mWindowType) {
				if (this.bScreenHorizontal)
					this.setContentView(this
							.getlayoutIdByresid("ctestore_products_introduce_view"));
				else
					this.setContentView(this
							.getlayoutIdByresid("ctesotre_products_introduce_v"));

				this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
						this.getlayoutIdByresid("ctestore_title"));
			}
			if (1 == this.mWindowType) {
				this.setContentView(this
						.getlayoutIdByresid("ctestore_result_view"));

				this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
						this.getlayoutIdByresid("ctestore_title2"));
			}
			// 18 combines SOFT_INPUT_STATE_HIDDEN (2) and SOFT_INPUT_ADJUST_RESIZE (16).
			this.getWindow().setSoftInputMode(18);
			if (0 == this.mWindowType || 1 == this.mWindowType) {
				this.initButton();
				this.initMsg();
			}
		} catch (Exception e) {
			// Any failure while laying out is shown through the generic message dialog.
			this.sendHander(this.handler, "未知错误", 1001);
		}
	}

	/**
	 * Both confirm buttons post message 5, and the Handler decides by mWindowType; the exit button
	 * exists only on the product page and cancels with 1010.
	 */
	private void initButton() {
		if (0 == this.mWindowType) {
			this.mSure_btn = (Button) super.findViewById(this
					.getIdByresid("sendBtn"));
			this.mback_btn = (ImageButton) super
					.findViewById(this.getIdByresid("ExitBtn"));
			this.mback_btn.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("Override")
				public void onClick(View v) {
					if (0 == TypaySdkActivity.this.mWindowType) {
						TypaySdkActivity.this.resultCode = 1010;
						TypaySdkActivity.this.sendHander(TypaySdkActivity.this.handler,
								"", 6);
					}
				}
			});
			this.changeButton();
		} else {
			this.mSure_btn = (Button) super.findViewById(this
					.getIdByresid("resultsure"));
			this.mback_btn = null;

		}
		this.mSure_btn.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("Override")
			public void onClick(View v) {

				TypaySdkActivity.this.sendHander(TypaySdkActivity.this.handler, "",
						5);
			}
		});
	}

	private void changeButton() {
	}

	private void initMsg() {
		if (0 == this.mWindowType) {

			final TextView appName = (TextView) this.findViewById(this
					.getIdByresid("appname"));
			final TextView apName = (TextView) this.findViewById(this
					.getIdByresid("apname"));
			final TextView goods = (TextView) this.findViewById(this
					.getIdByresid("goods"));
			final TextView unitPrice = (TextView) this.findViewById(this
					.getIdByresid("per_price"));
			final TextView describe = (TextView) this.findViewById(this
					.getIdByresid("intrduce"));
			final TextView phoneNum = (TextView) this.findViewById(this
					.getIdByresid("phonenum"));

			if (this.mCheckResult != null) {
				appName.setText(this.mAppName);
				apName.setText(this.mApName);
				goods.setText(this.mChargeName);
				// chargeType 1 shows a per-use price and 2 a monthly price; any other value leaves
				// the price field as it is.
				if (this.mCheckResult.chargeType != null
						&& this.mCheckResult.chargeType.length() > 0) {
					if (1 == Integer.parseInt(this.mCheckResult.chargeType))
						unitPrice.setText(this.mCheckResult.chargePrice
								+ "元/次");
					else if (2 == Integer
							.parseInt(this.mCheckResult.chargeType))
						unitPrice.setText(this.mCheckResult.chargePrice
								+ "元/月");

				}
				describe.setText("简介：" + this.mChargeDesc);
				phoneNum.setText(this.mCheckResult.chargeMobile);

			}

		} else {

			// Shows the image and texts chosen by Handler case 1; payResultFace is 0 until that
			// case runs.
			final TextView success = (TextView) this.findViewById(this
					.getIdByresid("successmsg"));
			final TextView dec = (TextView) this
					.findViewById(this.getIdByresid("dec"));
			final ImageView face = (ImageView) this
					.findViewById(this.getIdByresid("imageface"));
			face.setImageResource(this.payResultFace);
			success.setText(this.payResultCode);
			dec.setText(this.payResultDec);
		}

	}

	/**
	 * Fires immediately and then every 1000 ms. Starting from 59, ticks 1 to 58 post 9 and the
	 * 59th posts 10; after that ticks do nothing until heartBeatStop cancels the timer.
	 */
	private void heartTimerStart() {
		this.heartBeat = new Timer();
		this.heartBeat.schedule(new TimerTask() {
			@Override
			public void run() {
				if (TypaySdkActivity.this.mTimes > 0) {
					TypaySdkActivity.this.mTimes--;
					if (0 == TypaySdkActivity.this.mTimes)
						TypaySdkActivity.this.sendHander(TypaySdkActivity.this.handler,
								"", 10);
					else
						TypaySdkActivity.this.sendHander(TypaySdkActivity.this.handler,
								"", 9);
				}
			}
		}, 0, 1000);

	}

	/**
	 * Zeroing mTimes also neutralises any tick already running.
	 */
	private void heartBeatStop() {
		if ( TypaySdkActivity.this.heartBeat != null) {
			TypaySdkActivity.this.heartBeat.cancel();
			TypaySdkActivity.this.mTimes = 0;
		}
	}

	/**
	 * Looks up "ctestore_" plus the name in the host package's strings and returns null when it is
	 * missing; the lookups below return 0 instead, and the drawable, id and layout ones add no
	 * prefix.
	 */
	public String getStringByresid(String resName) {
		int resid = this.getResources().getIdentifier("ctestore_" + resName,
				"string", this.getPackageName());
		if (resid != 0)
			return this.getResources().getString(resid);
		return null;
	}

	public int getStringIdByresid(String resName) {
		int resid = this.getResources().getIdentifier("ctestore_" + resName,
				"string", this.getPackageName());
		return resid;
	}

	public int getDrawableIdByresid(String resName) {
		int resid = this.getResources().getIdentifier(resName, "drawable",
				this.getPackageName());
		return resid;
	}

	public int getIdByresid(String resName) {
		int resid = this.getResources().getIdentifier(resName, "id",
				this.getPackageName());
		return resid;
	}

	public int getlayoutIdByresid(String resName) {
		int resid = this.getResources().getIdentifier(resName, "layout",
				this.getPackageName());
		return resid;
	}

	@Override
	protected void onDestroy() {
		// Unregisters only if no SMS or timeout path has done so already.
		if (this.mSmsBroadcast != null) {
			this.unregisterReceiver(this.mSmsBroadcast);
		}
		super.onDestroy();
	}

	/********************************************************** 短信验证码接收 ********************************************************/

	private SmsBroadcastReceiver mSmsBroadcast;

	/**
	 * Rebuilds the SMS from its PDUs and forwards the body of every message whose sender address
	 * is "100000" as message 14. A multi-part message is posted part by part, and case 14
	 * unregisters on the first part.
	 */
	public class SmsBroadcastReceiver extends BroadcastReceiver {

		private static final String mAction = "android.provider.Telephony.SMS_RECEIVED";

		@SuppressLint("Override")
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(mAction)) {
				Bundle bundle = intent.getExtras();
				if (null != bundle) {
					Object[] myOBJpdus = (Object[]) bundle.get("pdus");
					SmsMessage[] msg = new SmsMessage[myOBJpdus.length];
					for (int i = 0; i < msg.length; i++) {
						msg[i] = SmsMessage
								.createFromPdu((byte[]) myOBJpdus[i]);
					}
					for (SmsMessage currentMessage : msg) {
						if ("100000".equals(currentMessage
								.getDisplayOriginatingAddress())) {
							TypaySdkActivity.this.sendHander(
									TypaySdkActivity.this.handler,
									currentMessage.getDisplayMessageBody(), 14);
						}
					}

				}
			}

		}

	}

	/**
	 * Returns the text between the first start marker and the next end marker, or null when the
	 * message is empty or either marker is missing.
	 */
	private String praseSms(String msg, String start, String end) {
		String eCode = null;
		if (msg != null && msg.length() > 0) {
			int startIndex = msg.indexOf(start);
			if (startIndex < 0)
				return null;
			String tempStr = msg.substring(startIndex + start.length());
			if (tempStr != null && tempStr.indexOf(end) >= 0)
				eCode = tempStr.substring(0, tempStr.indexOf(end));
		}
		return eCode;
	}

	/**
	 * Registers at most once. Priority 1000 puts it early in the ordered broadcast, and the
	 * BROADCAST_SMS permission means only senders holding it can deliver.
	 */
	private int registerBroadcast() {
		if (null == this.mSmsBroadcast) {
			this.mSmsBroadcast = new SmsBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter(
					"android.provider.Telephony.SMS_RECEIVED");
			intentFilter.setPriority(1000);
			this.registerReceiver(this.mSmsBroadcast, intentFilter,
					"android.permission.BROADCAST_SMS", null);

		}
		return 0;
	}
}
