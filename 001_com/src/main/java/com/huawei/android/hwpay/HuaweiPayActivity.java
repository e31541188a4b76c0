/*
 * Runs one payment from launch to result: onCreate fills InitParams either from the launching
 * intent's extras or, when the extras carry pay "YES" with a CallingPid, from the parameter map
 * that HuaweiPayService.orderInfo holds for that pid, then may log in through HwAccountUtil before
 * beginToPay opens the pay dialog. Login replies and the update check come back as messages to
 * huaweiPayHandler, chaining 2001 to 2000 and then to beginToPay. Channel results arrive through
 * the overridden BaseActivity callbacks, which store a ReportEntity, set errMsgStr and hand
 * huaweiPayHandler to reportHuaweiCommon; the handler's cases 1 and 2 then deliver the outcome
 * through PayResult for the stored pid or through setResult and finish. State is shared through
 * initParams, the fields returnCode, errMsg, errMsgStr, orderID and time (not declared in this
 * class), and the static maps of HuaweiPayService, where onDestroy leaves a 30099 result and
 * notifies the waiting caller when none was stored.
 */
package com.huawei.android.hwpay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.huawei.android.hwpay.service.HuaweiPayService;
import com.huawei.cloudplus.biz.account.AccountInfo;
import com.huawei.cloudplus.biz.account.HwAccountUtil;
import com.huawei.cloudplus.biz.hwpurse.PurseBaseHelper;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEvent;
import com.huawei.cloudplus.common.bean.PayResult;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.bean.ReportEvent;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.constant.Parameters;
import com.huawei.cloudplus.common.db.DBManager;
import com.huawei.cloudplus.common.interfaces.IButtonOnClick;
import com.huawei.cloudplus.common.interfaces.IPayEvent;
import com.huawei.cloudplus.common.interfaces.IPayListener;
import com.huawei.cloudplus.common.uiutil.BaseActivity;
import com.huawei.cloudplus.common.update.LoadOtherApk;
import com.huawei.cloudplus.common.update.UpdateManager;
import com.huawei.cloudplus.common.util.EventUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.HuaweiBaseHelper;
import com.huawei.cloudplus.pay.SelectPayAllPage;
import com.huawei.cloudplus.pay.help.ThirdMethod;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * Overrides the channel callbacks of BaseActivity (yeepay, toDealPursePayResult, bestPayReport and
 * the rest); everything about the current pay is kept in initParams, which onCreate replaces with
 * a new InitParams on every launch.
 */
public class HuaweiPayActivity extends BaseActivity {
    private static final String TAG = HuaweiPayActivity.class.getName();

    /**
     * Public and static so callers can read it without an instance; getSdkversion returns this
     * same value.
     */
    public final static String sdkVersion = "1.7.0";

    /**
     * Stays null until beginToPay runs and is replaced on each call to it; onKeyDown tests it for
     * null before most uses.
     */
    private HuaweiBaseHelper huaweiBaseHelper;

    /**
     * Assigned only on the "update" path of onCreate, where it is also given huaweiPayHandler;
     * handler case 13 is the one place that uses it.
     */
    private UpdateManager updateManager;

    /*
     * 检查要处理的消息
     */
    private Handler huaweiPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes handled: 1 ends the pay with RESULT_OK, 2 with RESULT_CANCELED, 13 carries a
            // String flag for the update check, 2001 carries the login reply and 2000 the token
            // reply; a successful 2001 leads on to 2000, and every other branch ends in beginToPay
            // or a finish.
            switch (msg.what) {
            // 支付后返回结果处理
                case 1:
                    Bundle data = new Bundle();
                    // A non-empty returnCode always wins; when it is empty the code is derived
                    // from errMsgStr, so "success" gives "0" and anything else, null included,
                    // gives "-1". errMsg likewise wins over errMsgStr, e.g. returnCode "" with
                    // errMsgStr "success" sends "0" and "success".
                    String lastReturnCode = TextUtils.isEmpty(returnCode) ? ("success".equals(errMsgStr) ? "0" : "-1")
                            : returnCode;
                    String lastErrMsg = TextUtils.isEmpty(errMsg) ? errMsgStr
                            : errMsg;
                    data.putString("returnCode", lastReturnCode);
                    data.putString("userName", initParams.getUserName());
                    data.putString("orderID", orderID);
                    data.putString("amount", initParams.getAmount());
                    data.putString("errMsg", lastErrMsg);
                    data.putString("time", time);
                    data.putString("requestId", initParams.getRequestId());
                    // msg.obj must be a String or null; any other type throws ClassCastException
                    // at this cast.
                    String sign = (String) msg.obj;
                    data.putString("sign", sign);
                    // 以下业务用于第三方传指定pid获取支付结果
                    Intent ino = new Intent();
                    ino.putExtras(data);
                    // The result is set on the activity even when the pid branch below delivers
                    // through PayResult and the activity itself is not finished here.
                    setResult(Activity.RESULT_OK, ino);
                    initParams.temp.getDialogHelper().closeD();
                    EventUtil.onReportEvent(HuaweiPayActivity.this,
                            new ReportEvent(initParams.temp.payEvent, 2));
                    // Both launch methods store a pid in onCreate, method one falling back to
                    // applicationID; so the plain finish() branch runs only when that
                    // applicationID was null.
                    if (initParams.temp.getPid() != null) {
                        PayResult payResult = new PayResult(
                                HuaweiPayActivity.this, initParams.temp.getPid(),
                                initParams.getUserName(),
                                initParams.getRequestId(),
                                initParams.getAmount(), time);
                        payResult.setReturnCode(lastReturnCode);
                        payResult.setOrderID(orderID);
                        payResult.setSign(sign);
                        payResult.setErrMsg(lastErrMsg);
                        // PayResult.finish is called in place of the activity's own finish, so
                        // with a pid this activity stays open after the message.
                        payResult.finish();
                    } else {
                        finish();
                    }
                    break;
                // Same code and message derivation as case 1, but the bundle carries no orderID or
                // sign and the result is RESULT_CANCELED; PayResult still receives the orderID.
                case 2:
                    Intent ine = new Intent();
                    Bundle bundlee = new Bundle();
                    String lastReturnCodee = TextUtils.isEmpty(returnCode) ? ("success".equals(errMsgStr) ? "0" : "-1")
                            : returnCode;
                    String lastErrMsgg = TextUtils.isEmpty(errMsg) ? errMsgStr
                            : errMsg;
                    bundlee.putString("returnCode", lastReturnCodee);
                    Util.loge(TAG,
                            "返回给开发者支付结果码  lastReturnCode= " + lastReturnCodee);
                    bundlee.putString("userName", initParams.getUserName());
                    bundlee.putString("amount", initParams.getAmount());
                    bundlee.putString("time", time);
                    bundlee.putString("requestId", initParams.getRequestId());
                    bundlee.putString("errMsg", lastErrMsgg);
                    ine.putExtras(bundlee);
                    setResult(Activity.RESULT_CANCELED, ine);
                    Util.loge("huaweipayActivity.java 支付上报结果失败",
                            "========");
                    initParams.temp.getDialogHelper().closeD();
                    EventUtil.onReportEvent(HuaweiPayActivity.this,
                            new ReportEvent(initParams.temp.payEvent, 2));
                    if (initParams.temp.getPid() != null) {
                        PayResult payResult = new PayResult(
                                HuaweiPayActivity.this, initParams.temp.getPid(),
                                initParams.getUserName(),
                                initParams.getRequestId(),
                                initParams.getAmount(), time);
                        payResult.setReturnCode(lastReturnCodee);
                        payResult.setOrderID(orderID);
                        payResult.setErrMsg(lastErrMsgg);
                        payResult.finish();
                    } else {
                        finish();
                    }
                    break;
                // A "success" flag shows the update dialog and waits there; any other flag, null
                // included, skips the update and starts the pay.
                case 13:
                    String flag = (String) msg.obj;
                    if ("success".equals(flag)) {
                        updateManager.showUpdateDialog();
                    } else {
                        beginToPay();
                    }
                    break;
                // Both outcomes go on to beginToPay; only success stores the new token, on
                // initParams and on the AccountInfo that case 2001 placed there.
                case 2000:
                    String login_backinfo = msg.getData().getString(
                            "hwaccount_returncode");
                    if ("success".equals(login_backinfo)) {
                        String accessToken = msg.getData().getString(
                                "hwaccount_access_token");
                        initParams.setAccessToken(accessToken);
                        AccountInfo accountInfo = initParams.getAccountInfo();
                        accountInfo.setAccessToken(accessToken);
                        beginToPay();
                    } else {
                        beginToPay();
                    }
                    break;
                // On success the account values are copied into initParams and a new AccountInfo,
                // and HwAccountUtil is built with code 2000 so its reply lands in case 2000.
                // onCreate cleared the token before login, so this AccountInfo starts with that
                // cleared value until case 2000 fills it. A failed login starts the pay without an
                // account.
                case 2001:
                    String returncode = msg.getData().getString(
                            "hwaccount_info_returncode");
                    if ("success".equals(returncode)) {
                        String userID = msg.getData().getString("account_userid");
                        String accountName = msg.getData().getString(
                                "account_username");
                        String st = msg.getData().getString("account_st");
                        initParams.temp.isLogin = true;
                        initParams.setAccountName(accountName);
                        initParams.setAccountId(userID);
                        initParams.setSso_st(st);
                        AccountInfo accountInfo = new AccountInfo();
                        accountInfo.setAccountName(accountName);
                        accountInfo.setAccountId(userID);
                        accountInfo.setAccessToken(initParams.getAccessToken());
                        Util.logDetaile(TAG, "accountInfo " + accountInfo);
                        initParams.setAccountInfo(accountInfo);

                        // A separate helper, never stored in huaweiBaseHelper, used only to show
                        // the progress dialog while the token exchange runs.
                        HuaweiBaseHelper huaweiBaseHelpere = new HuaweiBaseHelper(HuaweiPayActivity.this, initParams);
                        huaweiBaseHelpere.showProgressDialog();
                        HwAccountUtil accountUtil = new HwAccountUtil(
                                HuaweiPayActivity.this, huaweiPayHandler,
                                2000,
                                initParams);
                        // 用st换取accessToken
                        accountUtil.st2at(st, false);
                    } else {
                        beginToPay();
                    }
                    break;
                default:
                    Util.logDetaile(TAG, "huaweiPayHandler default");
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 创建Activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, so this stays at the
        // top of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initParams = new InitParams(this);
        // The stack is created only when absent and this activity is pushed onto it, so
        // finishAllActivity can later finish every activity recorded there.
        if (initParams.temp.payActivityStack == null) {
            initParams.temp.payActivityStack = new Stack<Activity>();
        }
        initParams.temp.payActivityStack.add(this);
        // 接收主界面Data传来的对象
        Intent intent = getIntent();
        Util.logDetaile(TAG, " intent == null：" + intent + " savedInstanceState="
                + savedInstanceState);
        // A missing intent or missing extras ends the activity at once with no result delivered;
        // the rest of setup sits in the else branches.
        if (intent == null) {
            this.finish();
        } else {
            Bundle params = intent.getExtras();
            Util.logDetaile(TAG,
                    " params = intent.getExtras() == null : " + params);
            if (params == null) {
                this.finish();
            } else {
                String pay = params.getString("pay");
                String callingPid = params.getString("CallingPid");
                Util.logDetaile(TAG, "int pid = Binder.getCallingPid(); "
                        + callingPid);
                // Method two is chosen only when pay is exactly "YES" and CallingPid is non-empty;
                // "yes" falls into method one because equals is case-sensitive.
                if (Util.isNotNullorEmpty(pay) && Util.isNotNullorEmpty(callingPid) && "YES".equals(pay)) {
                    /**
                     * 方式二：传递重要参数方式
                     */
                    Map payInfo = (Map) HuaweiPayService.orderInfo.get(callingPid);
                    Util.logDetaile(TAG, "payInfo=null " + (payInfo == null ? null : payInfo.keySet().toString()));
                    // A missing map ends the activity with no result here; onDestroy still stores
                    // a 30099 result for this pid, because the CallingPid extra is set.
                    if(payInfo == null){
                    	Util.loge(TAG, "initParams USERID payInfo == null");
                    	this.finish();
                    	return;
                    }
                    String res = setInitParams(payInfo);
                    // Built right after setInitParams, so it carries the user, request id and
                    // amount just read from the map, with a fresh time.
                    PayResult payResult = new PayResult(HuaweiPayActivity.this, callingPid, initParams.getUserName(), initParams.getRequestId(), initParams.getAmount(), Util.creatTime());
                    Util.logDetaile(TAG, "res==  " + res);
                    initParams.temp.setPay(pay);
                    initParams.temp.setPid(callingPid);
                    // Defaults to this app's own package and is replaced by the caller's package
                    // when HuaweiPayService.packageInfo holds one for the pid.
                    String callingPackage = getPackageName();
                    Object packObject = HuaweiPayService.packageInfo.get(callingPid);
                    if (packObject != null) {
                        // 先判断packageName是否可以正常使用，如果可以正常使用，就使用，如果不可以就使用默认的。
                        callingPackage = (String) packObject;
                    }
                    initParams.setPackageName(callingPackage);
                    // "fail", "key_error" and "value_error" all end with code 30001 through
                    // PayResult; "update" starts a forced update and returns before login;
                    // "success" falls through to the currency check.
                    if ("fail".equals(res)) {
                        payResult.setReturnCode("30001");
                        payResult.setErrMsg(R.string.returnCode30001);
                        payResult.finish();
                        return;
                    } else if ("success".equals(res)) {
                    } else if ("update".equals(res)) {
                        // The update result returns through huaweiPayHandler as message 13, where
                        // either the dialog is shown or the pay begins.
                        updateManager = new UpdateManager(this, huaweiPayHandler, initParams);
                        updateManager.mustUpdate();
                        return;
                    } else if ("key_error".equals(res)) {
                        payResult.setReturnCode("30001");
                        payResult.setErrMsg(R.string.returnCode30001);
                        payResult.finish();
                        return;
                    } else if ("value_error".equals(res)) {
                        payResult.setReturnCode("30001");
                        payResult.setErrMsg(R.string.returnCode30001);
                        payResult.finish();
                        return;
                    }
                    // Any non-empty currency other than CNY, compared ignoring case so "cny"
                    // passes, leaves the pay flow and offers another app instead; in this file
                    // only setInitParams sets currency, so method one never takes this path.
                    if (!TextUtils.isEmpty(initParams.getCurrency()) && !"CNY".equalsIgnoreCase(initParams.getCurrency())) {
                        // 非人民币支付，提示下载其他支付应用
                        showLoadOtherApk();
                        return;
                    }
                } else {
                    /**
                     * 方式一：初始化重要参数
                     */
                    initParams.setSso_st(params.getString("sso_st"));
                    // Method one copies each extra straight into initParams; a missing key gives
                    // null from getString, while isUserApkAppId defaults to false, sdkChannel to 1
                    // and canChangeAccount to true.
                    initParams.setExtReserved(params.getString("extReserved"));
                    initParams.setApkappId(params.getBoolean("isUserApkAppId", false));// 是否用应用自身的applicationID
                    initParams.setUserName(params.getString("userName"));// 用户名
                    initParams.setAmount(params.getString("amount"));// 支付金额
                    initParams.setProductName(params.getString("productName"));// 商品名称
                    initParams.setRequestId(params.getString("requestId"));
                    initParams.setProductDesc(params.getString("productDesc"));// 商品描述
                    initParams.setEnvironment(params.getString("environment"));// 支付环境
                    initParams.setSdkChannel(params.getInt("sdkChannel", 1));
                    initParams.setPackageName(params.getString("packageName"));
                    initParams.setEnvironment(params.getString("environment"));// 支付环境
                    initParams.setNotifyUrl(params.getString("notifyUrl"));// 支付结果通知地址
                    String userId = params.getString("userID");
                    initParams.setUserID(userId);
                    initParams.setApplicationID(params.getString("applicationID"));
                    initParams.setPartnerIDs(params.getString("partnerIDs"));
                    initParams.setSign(params.getString("sign"));
                    initParams.setAccountName(params.getString("accountName"));
                    initParams.setAccountId(params.getString("accountId"));
                    initParams.setAccessToken(params.getString("accessToken"));
                    initParams.setCanChangeAccount(params.getBoolean("canChangeAccount", true));
                    String serviceCatalog = params.getString("serviceCatalog");
                    // A null or empty serviceCatalog is stored as "1".
                    if (Util.isNullorEmpty(serviceCatalog)) {
                        serviceCatalog = "1";
                    }
                    initParams.setServiceCatalog(serviceCatalog);
                    initParams.setUrlver(params.getString("urlver"));
                    // 格式不符的金额当作未设值
                    String smsMaxPayAmount = params.getString("smsMaxPayAmount");
                    // Amounts are kept only in the pattern shape of 1 to 8 digits, one character,
                    // then two digits; "12.50" is kept, while "12.5" and "abc" are stored as null.
                    if (smsMaxPayAmount == null || !smsMaxPayAmount.matches("\\d{1,8}.\\d{2}")) {
                        smsMaxPayAmount = null;
                    }
                    initParams.setSmsMaxPayAmount(smsMaxPayAmount);
                }
                ThirdMethod.analyticsOnReport(this);
                // When neither the extras nor the map supplied a token, HwAccountUtil is built
                // with no handler and code 0 and the token is taken from its return value.
                if (TextUtils.isEmpty(initParams.getAccessToken())) {
                    HwAccountUtil accountUtil = new HwAccountUtil(this, null, 0, initParams);
                    String access_token = accountUtil.getAccessToken();
                    initParams.setAccessToken(access_token);
                }
                Util.loge(TAG, "initParams: " + initParams.toString()
                        + " Util.getHostIp()" + Util.getHostIp());
                // 确定事件上报id
                if (initParams.temp.getPid() == null) {
                    // Method one has no caller pid, so applicationID becomes the id for events and
                    // results; if it is null, handler cases 1 and 2 use their plain finish()
                    // branch.
                    initParams.temp.setPid(initParams.getApplicationID());
                    // 方式一: a result an earlier pay left under this id is not this pay's
                    HuaweiPayService.payInfo.remove(initParams.getApplicationID());
                }
                initParams.temp.payEvent = new PayEvent(
                        initParams.temp.getPid(), 1);
                // Login is tried only when the account app is installed and reports a signed-in
                // account; otherwise the pay starts at once.
                boolean has_account = false;
                if (Util.checkIsInstallHwID(this)) {
                    initParams.temp.isInstallAccountApk = true;
                    has_account = Util.hasLoginAccountInHwID(this);
                }
                Util.loge(TAG, "has_account: " + has_account);
                if (has_account) {
                    // The token from the extras or the map is dropped here, so case 2000 must
                    // supply the new one; if the login or exchange fails, the pay starts with a
                    // null token.
                    initParams.setAccessToken(null);
                    // The login reply arrives at handler case 2001.
                    new HwAccountUtil(this, huaweiPayHandler, 2001,
                            initParams).loginAccount(true);
                } else {
                    beginToPay();
                }
            }
        }
    }

    /**
     * Anything other than exactly "ENV_TEST", such as null, "" or "env_test", is rewritten to
     * "ENV_LIVE" before the helper is built; it is reached from onCreate and handler cases 13,
     * 2000 and 2001.
     */
    private void beginToPay() {
        // 如果环境变量为空或不是测试环境，自动将环境变量置为Live进行支付操作
        String environment = initParams.getEnvironment();
        if (Util.isNullorEmpty(environment) || !"ENV_TEST".equals(environment)) {
            initParams.setEnvironment("ENV_LIVE");
        }
        huaweiBaseHelper = new HuaweiBaseHelper(this, initParams);
        huaweiBaseHelper.huawiPayDialog();
    }

    /**
     * The pid comes from initParams.temp, so for method one it is the applicationID. A 30000
     * result goes out through PayResult only when HuaweiPayService.payInfo holds nothing for that
     * pid, so a result stored earlier is never overwritten here; the activity is finished on every
     * path.
     */
    private void exitPayApk() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle params = intent.getExtras();
            String callingPid = null;
            if (params != null) {
                callingPid = initParams.temp.getPid();
            }
            if (!TextUtils.isEmpty(callingPid)) {
                Object obj = HuaweiPayService.payInfo.get(callingPid);
                if (Util.isNull(obj)) {
                    PayResult payResult = new PayResult(HuaweiPayActivity.this, callingPid,
                            initParams.getUserName(), initParams.getRequestId(),
                            initParams.getAmount(), Util.creatTime());
                    payResult.setReturnCode("30000");
                    payResult.setErrMsg(R.string.returnCode30000);
                    payResult.finish();
                }
            }
        }
        finish();
    }

    // 易宝确认按钮点击后跳转
    @Override
    protected void yeepay(Bundle mBundle) {
        // Maps the chosen pay type to the channel code passed to reportHuaweiCommon: CH_WALLET
        // gives "1", CH_BANK "2", CH_MOBILE "3", CH_GAME "4", and any other type leaves it null.
        if (preYeepay(mBundle)) {
            String paytype = initParams.temp.getTempPayType();
            String yeePayType = null;
            if ("CH_BANK".equals(paytype)) {
                yeePayType = "2";
            } else if ("CH_MOBILE".equals(paytype)) {
                yeePayType = "3";
            } else if ("CH_GAME".equals(paytype)) {
                yeePayType = "4";
            } else if ("CH_WALLET".equals(paytype)) {
                yeePayType = "1";
            }
            reportHuaweiCommon(yeePayType, "YeePay", huaweiPayHandler);
        }
    }

    /**
     * Confirming starts LoadOtherApk's query for another app; declining ends the pay through
     * PayResult with code 30000, the same code exitPayApk uses.
     */
    private void showLoadOtherApk() {
        initParams.temp.getDialogHelper().showDownloadOtherApk(this, new IButtonOnClick() {
            @Override
            public void positiveButtonClick() {
                beginLoadOtherApk();
            }

            @Override
            public void negativeButtonClick() {
                PayResult payResult = new PayResult(HuaweiPayActivity.this,
                        initParams.temp.getPid(),
                        initParams.getUserName(),
                        initParams.getRequestId(),
                        initParams.getAmount(), Util.creatTime());
                payResult.setReturnCode("30000");
                payResult.setErrMsg(R.string.returnCode30000);
                payResult.finish();
            }
        });
    }

    private void beginLoadOtherApk() {
        LoadOtherApk loadOtherApk = new LoadOtherApk(this, initParams);
        loadOtherApk.queryApk();
    }

    /**
     * These three type tests return false for null, because instanceof is false for a null
     * reference.
     */
    private boolean isString(Object obj) {
        return (obj instanceof java.lang.String);
    }

    private boolean isBoolean(Object obj) {
        return (obj instanceof java.lang.Boolean);
    }

    private boolean isInteger(Object obj) {
        return (obj instanceof java.lang.Integer);
    }

    /**
     * 将initParams从orderInfo中取出来
     */
    @SuppressWarnings("rawtypes")
    private String setInitParams(Map payInfo) {
        // Walks every entry and keeps one result string that later entries overwrite: a null or
        // non-String key sets "key_error", an unknown String key sets "update" and is saved in
        // extMap, and a known key whose value is not null, String, Boolean or Integer sets
        // "value_error". A clean entry never resets the result, so the last problem met in the
        // map's iteration order decides; an unknown key followed by a non-String key gives
        // "key_error".
        if (payInfo != null) {
            String result = "success";
            HashMap<String, Object> extMap = new HashMap<String, Object>();
            for (Iterator it = payInfo.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                Object key = entry.getKey();
                Object value = entry.getValue();
                // accessToken and sso_st values are masked as "***" in the log; every other value
                // is logged as it is.
                Object logValue = ("accessToken".equals(key) || "sso_st".equals(key)) ? "***" : value;
                Util.logDetaile(TAG, "Key: " + key + "; Value: " + logValue);
                // A null key also fails isString below and reaches the final else, which sets
                // "key_error" again.
                if (Util.isNull(key)) {
                    result = "key_error";
                }
                if(isString(key)){
                	String str = (String) key;
                	if(Parameters.getParamsVerSet().contains(str)){
                		// A null value goes through the String branch and clears the matching
                		// field, e.g. amount mapped to null sets the amount to null.
                		if (Util.isNull(value) || isString(value)) {
                            String valueStr = Util.isNull(value) ? null : (String) value;
                            String keyStr = (String) key;
                            // A key in the known set that matches none of these names is accepted
                            // and ignored, and the result stays as it was.
                            if (keyStr.equals("userName")) {
                                initParams.setUserName(valueStr);
                            } else if (keyStr.equals("userID")) {
                                initParams.setUserID(valueStr);
                            } else if (keyStr.equals("applicationID")) {
                                initParams.setApplicationID(valueStr);
                            } else if (keyStr.equals("amount")) {
                                initParams.setAmount(valueStr);
                            } else if (keyStr.equals("productName")) {
                                initParams.setProductName(valueStr);
                            } else if (keyStr.equals("productDesc")) {
                                initParams.setProductDesc(valueStr);
                            } else if (keyStr.equals("requestId")) {
                                initParams.setRequestId(valueStr);
                            } else if (keyStr.equals("sign")) {
                                initParams.setSign(valueStr);
                            } else if (keyStr.equals("accountName")) {
                                initParams.setAccountName(valueStr);
                            } else if (keyStr.equals("accountId")) {
                                initParams.setAccountId(valueStr);
                            } else if (keyStr.equals("accessToken")) {
                                initParams.setAccessToken(valueStr);
                            } else if (keyStr.equals("environment")) {
                                initParams.setEnvironment(valueStr);// 支付环境
                            } else if (keyStr.equals("notifyUrl")) {
                                initParams.setNotifyUrl(valueStr);// 支付结果通知地址
                            } else if (keyStr.equals("serviceCatalog")) {
                                initParams.setServiceCatalog(valueStr);
                            } else if (keyStr.equals("urlver")) {
                                initParams.setUrlver(valueStr);
                            } else if (keyStr.equals("partnerIDs")) {
                                initParams.setPartnerIDs(valueStr);
                            } else if (keyStr.equals("currency")) {
                                initParams.setCurrency(valueStr);
                            } else if (keyStr.equals("extReserved")) {
                                initParams.setExtReserved(valueStr);
                            } else if (keyStr.equals("sso_st")) {
                                initParams.setSso_st(valueStr);
                            }
                        }else if(isBoolean(value)){
                        		// Boolean values act only for canChangeAccount and showLog; loge
                        		// and logDetaile are accepted with no effect.
                        		boolean valueBoolean = (Boolean)value;
                        		String keyStr = (String) entry.getKey();
                        	if (keyStr.equals("canChangeAccount")) {
                                initParams.setCanChangeAccount(valueBoolean);
                            } else if(keyStr.equals("loge")) {
                        	}else if(keyStr.equals("logDetaile")) {
                        	}else if(keyStr.equals("showLog")) {
                        		Util.setShowSimpleInfo(valueBoolean);
                        	}
                        }else if(isInteger(value)){
                        	// An Integer value is used only for sdkChannel; for any other known
                        	// key it is ignored.
                        	int valueInt = (Integer)value;
                    		String keyStr = (String) entry.getKey();
                    		if(keyStr.equals("sdkChannel")){
                    			initParams.setSdkChannel(valueInt);
                    		}
	                    }else{
	                    	// Reached for known keys with values of other types, e.g. sdkChannel
	                    	// given as a Long or amount given as a Double.
	                    	result = "value_error";
	                    }
                	}else{
                		// Unknown keys are not dropped: their values are kept for
                		// initParams.temp.extMap, and the result becomes "update", which makes
                		// onCreate force an update.
                		extMap.put(str, value);
                		result = "update";
                	}
                }else{
                	// A non-null key that is not a String, such as an Integer key, ends here.
                	result = "key_error";
                }
                
            }
            // temp.extMap is assigned only when at least one unknown key was seen.
            if(extMap.size() > 0){
            	Util.logDetaile(TAG, "额外的参数  " + extMap);
            	initParams.temp.extMap = extMap;
            }
            return result;
        } else {
            return "fail";
        }
    }

    /**
     * finishAllActivity true ends only this activity, not the whole stack. Otherwise an empty or
     * 30000 return code goes to sendErrorMessage("30000"), and any other code stores the entity,
     * takes errMsgStr from the bundle and reports as channel "1".
     */
    @Override
    protected void toDealPursePayResult(Bundle bundle) {
        boolean isFinish = bundle.getBoolean("finishAllActivity");
        if (isFinish) {
            this.finish();
        } else {
            Serializable reportEntityObj = bundle.getSerializable("reportEntity");
            Util.logDetaile(TAG, "report " + reportEntityObj);
            if (reportEntityObj != null) {
                ReportEntity reportEntity = (ReportEntity) reportEntityObj;
                String result = reportEntity.getReturnCode();
                if (TextUtils.isEmpty(result) || "30000".equals(result)) {
                    // The balance is refreshed only when login happened after start or the small
                    // view is shown; getLong gives 0 when the bundle has no "balance".
                    if (initParams.temp.isLoginAfter || bundle.getBoolean("showSmall")) {
                        initParams.getAccountInfo().setBalance(bundle.getLong("balance"));
                    }
                    sendErrorMessage("30000");
                } else {
                    initParams.setReportEntity(reportEntity);
                    // errMsgStr is what the handler falls back on when errMsg is empty, so this
                    // value decides the derived "0" or "-1" code.
                    errMsgStr = bundle.getString("payResult");
                    reportHuaweiCommon("1", "HuaWei", huaweiPayHandler);
                }
            } else {
                sendErrorMessage("30000");
            }
        }
    }

    @Override
    protected void toDealRechargeResult(Bundle bundle) {
    }

    /**
     * Same flow as the purse result, with channel "2" and no balance update.
     */
    @Override
    protected void toDealBankPayResult(Bundle bundle) {
        boolean isFinish = bundle.getBoolean("finishAllActivity");
        if (isFinish) {
            this.finish();
        } else {
            Serializable reportEntityObj = bundle.getSerializable("reportEntity");
            if (reportEntityObj != null) {
                ReportEntity reportEntity = (ReportEntity) reportEntityObj;
                String result = reportEntity.getReturnCode();
                if (TextUtils.isEmpty(result) || "30000".equals(result)) {
                    sendErrorMessage("30000");
                } else {
                    initParams.setReportEntity(reportEntity);
                    errMsgStr = bundle.getString("payResult");
                    reportHuaweiCommon("2", "YeePay", huaweiPayHandler);
                }
            } else {
                sendErrorMessage("30000");
            }
        }
    }

    /**
     * orderID is read from the ReportEntity already stored before it is replaced; the new entity
     * keeps that order number, uses the bundle's orderSn as trade number, and sets errMsgStr to
     * "success" so the handler derives "0" whenever the returnCode field is empty.
     */
    @Override
    public void bestPayReport(Bundle bundle) {
        String orderID1 = bundle.getString("orderSn");
        // Needs a ReportEntity already stored in initParams; a null one throws
        // NullPointerException here.
        orderID = initParams.getReportEntity().getOrderNo();
        errMsgStr = "success";
        ReportEntity reportEntity = new ReportEntity();
        reportEntity.setErrMsg(errMsgStr);
        reportEntity.setReturnCode("0");
        reportEntity.setOrderNo(orderID);
        reportEntity.setTradeNo(orderID1);
        initParams.setReportEntity(reportEntity);
        reportHuaweiCommon("12", "BestPay", huaweiPayHandler);
    }

    /**
     * Same flow as bestPayReport, with channel "15" and the fixed trade number below in place of a
     * value from the bundle.
     */
    @Override
    public void uniPayReport(Bundle bundle) {
        String pay_type = "00000000";

        orderID = initParams.getReportEntity().getOrderNo();
        errMsgStr = "success";
        ReportEntity reportEntity = new ReportEntity();
        reportEntity.setErrMsg(errMsgStr);
        reportEntity.setReturnCode("0");
        reportEntity.setOrderNo(orderID);
        reportEntity.setTradeNo(pay_type);
        initParams.setReportEntity(reportEntity);
        reportHuaweiCommon("15", "UniPay", huaweiPayHandler);
    }

    /**
     * Hands the current paytype list to huaweiBaseHelper, so beginToPay must have run before this
     * callback.
     */
    @Override
    protected void defaultMethod(Bundle bundle) {
        // 处理各个支付渠道的选择
        huaweiBaseHelper.payWithOther(initParams.temp.paytype,
                HuaweiPayActivity.this);
    }

    /**
     * 获取sdk版本
     */
    public static String getSdkversion() {
        return sdkVersion;
    }

    // ********************************** 加入支付上报 ***********************************
    private boolean isFinish() {
        // True only when paytype contains 4 but not 1, has fewer than two entries and the small
        // bank view is off, which means the list is exactly [4]; [1, 4] and [4, 5] both return
        // false. When true the flow ends, through PayResult if there is a pid, else through
        // setFinishActi.
        if (!initParams.temp.paytype.contains(1)
                && initParams.temp.paytype.contains(4)
                && !initParams.temp.isSmallBankPay
                && initParams.temp.paytype.size() < 2) {
            if (initParams.temp.getPid() != null) {
                PayResult payResult = new PayResult(HuaweiPayActivity.this,
                        initParams.temp.getPid(),
                        initParams.getUserName(),
                        initParams.getRequestId(),
                        initParams.getAmount(), time);
                // Unlike the handler, this passes returnCode and errMsgStr as they are, with no
                // fallback for an empty code.
                payResult.setReturnCode(returnCode);
                payResult.setOrderID(orderID);
                payResult.setErrMsg(errMsgStr);
                payResult.finish();
            } else {
                setFinishActi(returnCode);
            }
            return true;
        }
        return false;
    }

    /**
     * The parameter hides the returnCode field, and isFinish reads the field, not this argument.
     * 30099 ends the pay with that code; any other code returns to pay selection, unless isFinish
     * has already ended the flow.
     */
    @Override
    protected void sendErrorMessage(String returnCode) {
        boolean finish = false;
        if ("30099".equals(returnCode)) {
            finish = true;
        }
        if (!isFinish()) {
            if (finish) {
                setFinishActi(returnCode);
            } else {
                toSelectPayPage();
            }
        }
    }

    /**
     * Goes back to the all-methods page only from a small pay view or from the other-pay page; on
     * any other page nothing happens.
     */
    private void toSelectPayPage() {
        if (initParams.temp.isSmallPursePay || initParams.temp.isSmallBankPay
                || initParams.currentPage.equals(Pages.SELECT_OTHERPAY_PAGE)) {
            toSelectAllPage();
        }
    }

    private void toSelectAllPage() {
        // Falls back to the full paytype list when otherList is null or empty, and stores that
        // choice back into otherList.
        initParams.temp.otherList = (initParams.temp.otherList != null && initParams.temp.otherList.size() != 0) ? initParams.temp.otherList
                : initParams.temp.paytype;
        SelectPayAllPage selectPayAllPage = new SelectPayAllPage(
                HuaweiPayActivity.this, initParams, initParams.temp.otherList);
        selectPayAllPage.show();
    }

    /**
     * The cancel result carries the given code with user, amount, time and request id, but no
     * orderID or errMsg.
     */
    private void setFinishActi(String returnCode) {
        Intent ine = new Intent();
        Bundle bundlee = new Bundle();
        bundlee.putString("returnCode", returnCode);
        bundlee.putString("userName", initParams.getUserName());
        bundlee.putString("amount", initParams.getAmount());
        bundlee.putString("time", time);
        bundlee.putString("requestId", initParams.getRequestId());
        ine.putExtras(bundlee);
        setResult(Activity.RESULT_CANCELED, ine);
        finish();
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Returns false on every path. On the default, select and other-pay pages the key reopens
        // the small bank or small purse view, returns from the other-pay page to payWithOther, or
        // asks before leaving; if the helper is missing or already finishing, it exits at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ThirdMethod.analyticsOnEvent(HuaweiPayActivity.this,
                    "pay_170",
                    "keyback");
            if (initParams != null) {
                Util.loge(TAG,
                        "按键-------Constant.aggrementPage != -1 ="
                                + initParams.currentPage
                                .equals(Pages.SELECT_OTHERPAY_PAGE));
                Util.logDetaile(TAG, " initParams.temp.isSmallBankPay "
                        + initParams.temp.isSmallBankPay
                        + " initParams.temp.isSmallPursePay "
                        + initParams.temp.isSmallPursePay);
                if (initParams.currentPage.equals(Pages.DEFAULT_PAGE)
                        || initParams.currentPage.equals(Pages.SELECT_PAY_PAGE)
                        || initParams.currentPage
                        .equals(Pages.SELECT_OTHERPAY_PAGE)) {
                    if (huaweiBaseHelper != null
                            && initParams.temp.isSmallBankPay) {
                        huaweiBaseHelper.showSmallBankPayDialog();
                    } else if (huaweiBaseHelper != null
                            && initParams.temp.isSmallPursePay) {
                        huaweiBaseHelper.showSmallPuserPay();
                    } else if (initParams.currentPage
                            .equals(Pages.SELECT_OTHERPAY_PAGE)) {
                        huaweiBaseHelper.payWithOther(initParams.temp.paytype,
                                HuaweiPayActivity.this);
                    } else {
                        if (huaweiBaseHelper != null && !huaweiBaseHelper.isfinishing) {
                            showFinishDialog();
                        } else {
                            exitPayApk();
                        }
                    }
                } else if (initParams.currentPage
                        .equals(Pages.AGGREMENT_PAGE)
                        || !initParams.currentPage.equals(Pages.ALIPAY_PAGE)) {
                    // This branch runs on every page except ALIPAY_PAGE and the three handled
                    // above; message 17 goes to the helper's handler, and the page is reset to
                    // DEFAULT_PAGE only when a helper exists.
                    if (huaweiBaseHelper != null) {
                        Handler shandler = huaweiBaseHelper.getHandler();
                        Message me = shandler.obtainMessage(17);
                        shandler.sendMessage(me);
                        initParams.currentPage = Pages.DEFAULT_PAGE;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Confirming leaves through exitPayApk; the negative button does nothing, so the dialog only
     * closes.
     */
    private void showFinishDialog() {
        initParams.temp.getDialogHelper().showExitDialog(R.string.cancel_pay, R.string.abandon_confirm, R.string.huaweipay_sure, R.string.cancel, HuaweiPayActivity.this, new IButtonOnClick() {
            @Override
            public void positiveButtonClick() {
                exitPayApk();
            }

            @Override
            public void negativeButtonClick() {
            }
        }, false);
    }

    /**
     * Registers the account listener and a pay listener on every pause, keyed by the class name
     * plus the pid, e.g. pid "123" gives "HuaweiPayActivity123".
     */
    @Override
    protected void onPause() {
        super.onPause();
        Util.loge(TAG, "  onPause ");
        EventUtil.setAccountListener(this, HuaweiPayActivity.class.getSimpleName() + initParams.temp.getPid(), initParams);
        PayApplication payApplication = ((PayApplication) getApplication());
        payApplication.getPayEvent().addPayListener(
                HuaweiPayActivity.class.getSimpleName()
                        + initParams.temp.getPid(), new IPayListener() {

                    @Override
                    public void payEvent(IPayEvent event, ReportEntity report) {
                        Util.logDetaile(TAG, "HuaweiPayActivity payEvent "+event + " ReportEntity"+report);
                        // Only events whose pay target is 1 and whose pid matches this pay are
                        // handled; an empty or 40000 code is passed on as 30000, and any other
                        // code stores the report and reports as channel "2".
                        if (1 == event.getPayTarget() && initParams.temp.getPid().equals(event.getPid())) {
                            String result = report.getReturnCode();
                            if (TextUtils.isEmpty(result) || "40000".equals(result)) {
                                sendErrorMessage("30000");
                            } else {
                                initParams.setReportEntity(report);
                                errMsgStr = report.getErrMsg();
                                reportHuaweiCommon("2", "YeePay", huaweiPayHandler);
                            }
                        }
                    }
                });
        ThirdMethod.analyticsOnPause(this);
    }

    /**
     * isFinish runs on every resume, so a flow whose paytype list is exactly [4] ends as soon as
     * the activity comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Util.loge(TAG, "  onResume ");
        ThirdMethod.analyticsOnResume(this);
        isFinish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Util.loge(TAG, "onConfigurationChanged");
    }

    /**
     * Cleanup runs only when the activity was started with extras. For a method-two caller with no
     * stored result, a 30099 result string is written to HuaweiPayService.payInfo, and then the
     * lock object in clientInfo for that pid is notified, which wakes a thread waiting on it.
     * Method one has no CallingPid extra, so nothing is written for it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (initParams != null) {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle params = intent.getExtras();
                if (params != null) {
                    initParams.temp.getDialogHelper().closeD();
                    DBManager.getInstance(this).closeDB();
                    DBManager.setThisNull();
                    ThirdMethod.analyticsOnReport(this);
                    Util.loge(TAG, "destroy----------");
                    String callingPid = params.getString("CallingPid");
                    if (Util.isNotNullorEmpty(callingPid)) {
                        Object obj = HuaweiPayService.payInfo.get(callingPid);
                        if (Util.isNull(obj)) {
                            Util.logDetaile(TAG, " onDestroy 无设置结果值");
                            PayResult payResult = new PayResult(HuaweiPayActivity.this,
                                    callingPid, initParams.getUserName(),
                                    initParams.getRequestId(),
                                    initParams.getAmount(), Util.creatTime());
                            payResult.setReturnCode("30099");
                            payResult.setErrMsg(R.string.returnCode30099);
                            HuaweiPayService.payInfo.put(callingPid, payResult.toString());
                        }
                        Object object = HuaweiPayService.clientInfo.get(callingPid);
                        if (object != null) {
                            // notify may only be called while holding the object's monitor, hence
                            // the synchronized block; the map is read again inside it.
                            synchronized (object) {
                                HuaweiPayService.clientInfo.get(callingPid).notify();
                            }
                        }
                    }
                    finishAllActivity();
                }
            }
        }
    }

    /**
     * 结束所有支付界面
     */
    public void finishAllActivity() {
        // Finishes every recorded activity that is not already finishing, this one included, then
        // clears the stack so a later call finds nothing to finish.
        if (initParams.temp.payActivityStack != null) {
            for (Activity activity : initParams.temp.payActivityStack) {
                if (activity != null) {
                    Util.loge(TAG, "dismissAllPopupWindow()");
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
            initParams.temp.payActivityStack.clear();
        }
    }

    /**
     * The balance is set from rechargeMoneyAfter, 0 if absent, before the outcome is checked.
     * Return code "0" together with errMsg "success" restarts the purse pay, passing false when
     * login happened after start and true otherwise; 30000 and every other failure go back to pay
     * selection.
     */
    @Override
    protected void toDealRechargeMoneyResult(Bundle bundle) {
        boolean isFinish = bundle.getBoolean("finishAllActivity");
        if (isFinish) {
            this.finish();
        } else {
            String rechargeReturnCode = bundle.getString("returnCode");
            String rechargeErrMsg = bundle.getString("errMsg");
            long rechargeMoneyAfter = bundle.getLong("rechargeMoneyAfter");
            Util.logDetaile(TAG, "toDealRechargeResult: " + rechargeMoneyAfter);
            initParams.getAccountInfo().setBalance(rechargeMoneyAfter);
            if ("0".equals(rechargeReturnCode) && "success".equals(rechargeErrMsg)) {
                PurseBaseHelper pursePay = new PurseBaseHelper(this, initParams);
                if (initParams.temp.isLoginAfter) {
                    pursePay.topay(false);
                } else {
                    pursePay.topay(true);
                }
            } else if ("30000".equals(rechargeReturnCode)) {
                Util.logDetaile(TAG, "点击返回");
                toSelectPayPage();
            } else {
                Util.logDetaile(TAG, "失败原因 ： ===================" + rechargeErrMsg);
                toSelectPayPage();
            }
        }
    }
}
