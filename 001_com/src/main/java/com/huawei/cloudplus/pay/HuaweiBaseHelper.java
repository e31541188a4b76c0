/*
 * Drives the start of a payment screen: it checks the network, resolves the user's account, checks
 * for an update, asks the server for the developer's settings and then picks which payment page to
 * open. The steps are chained through mHandler by message codes. Account lookups reply with 2000
 * and 1007, which lead to code 9 (update check, then getpreCheck), and the developer reply arrives
 * as 5 or 6. getpreCheck runs up to four server tasks on a pool, and the developer task waits for
 * the other three before returning. Shared state lives in initParams and its temp object, whose
 * login, bound-card and payment-type values decide the page in preToPayDialog.
 */
package com.huawei.cloudplus.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.hwpay.R;
import com.huawei.android.hwpay.service.HuaweiPayService;
import com.huawei.cloudplus.biz.account.AccountInfo;
import com.huawei.cloudplus.biz.account.HwAccountUtil;
import com.huawei.cloudplus.biz.alipay.AlipayBaseHelper;
import com.huawei.cloudplus.biz.bank.AccountBankUtil;
import com.huawei.cloudplus.biz.bank.BankPayBaseHelper;
import com.huawei.cloudplus.biz.hwpurse.PurseBaseHelper;
import com.huawei.cloudplus.biz.mobpay.MobPayBaseHelper;
import com.huawei.cloudplus.biz.szf.SzfBaseHelper;
import com.huawei.cloudplus.biz.tianyi.TianYiBaseHelper;
import com.huawei.cloudplus.biz.unipay.UniPayBaseHelper;
import com.huawei.cloudplus.biz.yeepay.YeePayBaseHelper;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.bean.PayResult;
import com.huawei.cloudplus.common.bean.ServerResponse;
import com.huawei.cloudplus.common.db.DBManager;
import com.huawei.cloudplus.common.db.DeveloperInfo;
import com.huawei.cloudplus.common.interfaces.IButtonOnClick;
import com.huawei.cloudplus.common.interfaces.IServerCallback;
import com.huawei.cloudplus.common.server.DealServierJson;
import com.huawei.cloudplus.common.server.ThreadCreater;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.uiutil.DialogHelper;
import com.huawei.cloudplus.common.update.UpdateManager;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the button listener for its own failure dialogs, which is how those dialogs end the
 * payment.
 */
public class HuaweiBaseHelper implements IButtonOnClick {
    private Activity ac;
    private InitParams initParams;
    private final static String TAG = "BaseHelper";
    private UpdateManager updateManager;
    private ExecutorService pool;
    /**
     * Futures set by getpreCheck. Each stays null when its task was not submitted, and the
     * developer-check callback then skips waiting for it. futureTwo and futureThree are set only
     * when the account has an access token.
     */
    private Future futureTwo = null;// 获取钱包金额
    private Future futureOne = null;// 开发者
    private Future futureThree = null;// 预处理
    private Future futureFour = null;// 获取系统信息
    /**
     * Set true by mHandler when a message arrives after the activity began finishing; that message
     * is then dropped.
     */
    public boolean isfinishing = false;
    /**
     * Handed to the wallet-balance task in getpreCheck; case 5 reads its message field to decide
     * whether to keep payment type 1.
     */
    ServerResponse serverResponse = new ServerResponse();
    /**
     * Progress dialog last obtained in showProgressDialog, reused while it is still showing.
     */
    Dialog dialog;
    /**
     * Set only in huawiPayDialog when it posts code 9 itself. Case 5 writes the developer reply to
     * the database only while this is true. Replies that follow an async account lookup or are
     * replayed from the cache are therefore not stored again.
     */
    private boolean intervalOver = false;

    /**
     * Only stores its arguments; nothing runs until huawiPayDialog is called.
     */
    public HuaweiBaseHelper(Activity ac, InitParams initParams) {
        this.ac = ac;
        this.initParams = initParams;
    }

    /**
     * Each step of the flow is a message code. The handler runs on the looper of the thread that
     * built this helper, while the pool tasks touch initParams from other threads. That is why
     * some updates to it are wrapped in synchronized(initParams).
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the activity is finishing, any message only closes the dialog and is discarded,
            // so no page or dialog opens on a dying activity.
            if (ac.isFinishing()) {
                initParams.temp.getDialogHelper().closeD();
                Util.loge(TAG, "mHandler isfinishing");
                isfinishing = true;
                return;
            }
            switch (msg.what) {
                // Codes 2 and 6 are handled alike. An obj containing "Exception", such as the
                // "Connection Exception" posted by huawiPayDialog, gives the connection-failure
                // dialog; any other text gives the sign-failure dialog.
                case 2:
                    initParams.temp.getDialogHelper().closeD();
                    if (msg.obj.toString().indexOf("Exception") != -1) {
                        initParams.temp.getDialogHelper().showConnectFail(ac, HuaweiBaseHelper.this);
                    } else {
                        initParams.temp.getDialogHelper().showfixedCommonDialog(
                                R.string.huaweipay_sign_fail, ac, HuaweiBaseHelper.this);
                    }
                    Util.loge(TAG, "Util.ERROR= " + msg.obj.toString());
                    break;
                // Code 5 carries the developer reply as JSON text, either from the server task
                // built in getCheckThread or from the cache in checkDbDeveloper.
                case 5:
                    Map<String, String> paramsa = new HashMap<String, String>();
                    try {
                        String developerSign = msg.obj.toString();
                        JSONObject developUser = new JSONObject(developerSign);
                        Util.logSimplee(HuaweiBaseHelper.class.getSimpleName(), developerSign);
                        String returnCode = developUser.getString("returnCode");
                        if ("0".equals(returnCode)) {
                            if (intervalOver) {
                                DeveloperInfo developerInfo = new DeveloperInfo();
                                developerInfo.setApplicationID(initParams.getApplicationID());
                                developerInfo.setDeveloperInfo(developerSign);
                                DBManager.getInstance(ac).addOneDevelper(developerInfo, 3);
                            }
                            // 秘钥
                            String huaweiSDKKey = developUser.getString("huaweiSDKKey");
                            // The key is stored on temp before the payment types are examined, so
                            // it is set even when code 19 follows.
                            initParams.temp.setHuaweiSDKKey(huaweiSDKKey);
                            // 支付方式
                            JSONArray jsonObjs = null;
                            String payTypeList = null;
                            // A missing or JSON-null payTypeList leaves paramsa empty when it
                            // reaches Util.getPayTypeData.
                            if (developUser.isNull("payTypeList")) {
                                payTypeList = null;
                            } else {
                                payTypeList = developUser.getString("payTypeList");
                            }
                            if (!TextUtils.isEmpty(payTypeList)) {
                                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                                String payTypes = null;
                                jsonObjs = jsonObject.getJSONArray("payTypeList");
                                // Builds a map from displayOrder to payType, where a repeated
                                // displayOrder overwrites the earlier entry. Type 1 is kept only
                                // when serverResponse.message is empty or "YES". Example: entries
                                // (payType 1, order 1) and (payType 4, order 2) with message "NO"
                                // give {"2": "4"}.
                                for (int i = 0; i < jsonObjs.length(); i++) {
                                    // paytype是华为的支付方式
                                    payTypes = ((JSONObject) jsonObjs.opt(i)).getString("payType");
                                    String displayOrder = ((JSONObject) jsonObjs.opt(i))
                                            .getString("displayOrder");
                                    if (Integer.parseInt(payTypes) == 1) {
                                        if (TextUtils.isEmpty(serverResponse.message)
                                                || "YES".equals(serverResponse.message)) {
                                            paramsa.put(displayOrder, payTypes);
                                        }
                                    } else {
                                        paramsa.put(displayOrder, payTypes);
                                    }
                                }
                            }
                            // The resulting list of type numbers becomes temp.paytype; a null or
                            // empty result goes to code 19 instead.
                            ArrayList<Integer> paytype = Util.getPayTypeData(paramsa, ac);
                            if (paytype != null && paytype.size() >= 1) {
                                initParams.temp.paytype = paytype;

                                try {
                                    // 是否绑定
                                    int bindCount = developUser.getInt("count");
                                    if (initParams.getAccountInfo() != null && bindCount > 0) {
                                        synchronized (initParams) {
                                            AccountBankUtil accountBankUtil = new AccountBankUtil(ac, initParams);
                                            initParams.temp.isBindCard = accountBankUtil.analysisBindData(msg, false, initParams.temp.isLogin);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Util.logDetaile(TAG, new StringBuffer("  futureThree == null ").append(futureThree == null).append(" futureTwo == null ")
                                        .append(futureTwo == null).append(" 账号绑卡：").append(initParams.temp.isBindCard).append(" 登陆 ")
                                        .append("  futureFour == null ").append(futureFour == null).append(initParams.temp.isLogin).append(initParams.getAccountInfo()).toString());
                                // Code 18 closes the progress dialog where needed and opens the
                                // chosen payment page.
                                sendEmptyMessage(18);
                            } else {
                                // 没有支付方式可供支付
                                sendEmptyMessage(19);
                                return;
                            }
                        } else {
                            // Every non-zero returnCode ends in the sign-failure dialog and stops
                            // the flow.
                            initParams.temp.getDialogHelper().closeD();
                            if ("404".equals(returnCode) || "500".equals(returnCode)) {
                                initParams.temp.getDialogHelper().closeD();
                                initParams.temp.getDialogHelper().showfixedCommonDialog(
                                        R.string.huaweipay_sign_fail, ac, HuaweiBaseHelper.this);
                            } else {
                                initParams.temp.getDialogHelper().showfixedCommonDialog(
                                        R.string.huaweipay_sign_fail, ac, HuaweiBaseHelper.this);
                            }
                        }
                    } catch (JSONException e) {
                        // Reached on malformed JSON or a missing returnCode or huaweiSDKKey key,
                        // since getString throws when a key is absent.
                        initParams.temp.getDialogHelper().closeD();
                        initParams.temp.getDialogHelper().showfixedCommonDialog(
                                R.string.huaweipay_sign_fail, ac, HuaweiBaseHelper.this);
                        e.printStackTrace();
                    }
                    break;
                // Same handling as code 2; code 6 is the error code given to the developer request
                // and the one huawiPayDialog uses when there is no network.
                case 6:
                    initParams.temp.getDialogHelper().closeD();
                    if (msg.obj.toString().indexOf("Exception") != -1) {
                        initParams.temp.getDialogHelper().showConnectFail(ac, HuaweiBaseHelper.this);
                    } else {
                        initParams.temp.getDialogHelper().showfixedCommonDialog(
                                R.string.huaweipay_sign_fail, ac, HuaweiBaseHelper.this);
                    }
                    break;
                case 9:// 预检查
                    // Code 9 runs once the account is resolved. When updateBegin returns "YES" the
                    // flow stops here to wait; otherwise the server checks start.
                    if (!checkNewVersion()) {
                        getpreCheck();
                    }
                    break;
                // Code 13 carries a string tag: "success" closes the progress dialog and shows the
                // update dialog, and any other tag goes on to the server checks.
                case 13:
                    String tag = (String) msg.obj;
                    if ("success".equals(tag)) {
                        initParams.temp.getDialogHelper().closeD();
                        updateManager.showUpdateDialog();
                    } else {
                        getpreCheck();
                    }
                    break;
                // Code 17 is the code handed to AgreementOrMorePage. When FileUtil.getYesOrNo
                // returns "NO" the payment ends instead of reopening the choice.
                case 17:
                    Util.loge(TAG, "Util.STARTSELECTPAGE:");
                    if ("NO".equals(FileUtil.getYesOrNo(ac))) {
                        finishPay();
                        break;
                    }
                    preToPayDialog();
                    break;
                case 18:
                    // Both branches open the page; only the second closes the progress dialog
                    // first.
                    if ("NO".equals(FileUtil.getYesOrNo(ac))) {
                        preToPayDialog();
                    } else {
                        initParams.temp.getDialogHelper().closeD();
                        preToPayDialog();
                    }
                    break;
                // No usable payment type. The dialog's positive button ends the payment, and the
                // negative one does nothing.
                case 19:
                    initParams.temp.getDialogHelper().closeD();
                    initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.developer_paytype_fail, ac, new IButtonOnClick() {
                        @Override
                        public void positiveButtonClick() {
                            finishPay();
                        }

                        @Override
                        public void negativeButtonClick() {

                        }
                    });
                    break;
                // Code 2000 is the reply to st2at in toGetAccountId. On success the token is
                // stored in initParams and in its AccountInfo, creating one if needed, and the
                // account details are then fetched (code 1007). On failure the flow goes straight
                // to code 9 without an account.
                case 2000:// 获取accessToken的回调
                    String backinfo = msg.getData().getString("hwaccount_returncode");
                    if ("success".equals(backinfo)) {
                        String accessToken = msg.getData().getString("hwaccount_access_token");
                        initParams.setAccessToken(accessToken);
                        AccountInfo accountInfo = initParams.getAccountInfo();
                        if (accountInfo == null) {
                            accountInfo = new AccountInfo();
                        }
                        accountInfo.setAccessToken(accessToken);
                        initParams.setAccountInfo(accountInfo);
                        getAccountInfobyAccessToken(accessToken);
                    } else {
                        Message me = mHandler.obtainMessage(9);
                        mHandler.sendMessage(me);
                    }
                    break;
                case 1007:
                    // Code 1007 replaces AccountInfo with a new object holding only the name, id
                    // and current token, so values set on the old object are not carried over.
                    // Whether or not the lookup succeeded, the flow continues with code 9.
                    String login_backinfo = msg.getData().getString("hwaccount_info_returncode");
                    if ("success".equals(login_backinfo)) {
                        synchronized (initParams) {
                            String accountId = msg.getData().getString("account_userid");
                            String accountName = msg.getData().getString("account_username");
                            initParams.setAccountId(accountId);
                            initParams.setAccountName(accountName);
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.setAccountName(accountName);
                            accountInfo.setAccountId(accountId);
                            accountInfo.setAccessToken(initParams.getAccessToken());
                            initParams.setAccountInfo(accountInfo);
                            Util.logDetaile(TAG, new StringBuilder("accessToken 获取帐号成功 去鉴权 accountInfo ").append(accountInfo).toString());
                        }
                    } else {
                        Util.logDetaile(TAG, "accessToken 获取帐号失败 ， 去鉴权");
                    }
                    Message me = mHandler.obtainMessage(9);
                    mHandler.sendMessage(me);
                    break;
                // Clears the drawables on the edit text kept in temp, if there is one.
                case 1008:
                    if (initParams.temp.getEdittext() != null)
                        initParams.temp.getEdittext().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    break;
                default:
                    Util.logDetaile(TAG, "mHandler default");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Deprecated
    private void toAgreementOrMorePage(String canBanlance) {
        if (ac.isFinishing()) {
            Util.loge(TAG, "toAgreementOrMorePage isfinishing");
            return;
        }
        if (initParams.temp.isLogin) {
            if (initParams.temp.paytype.contains(1)) {
                if (initParams.getAccountInfo().getBalance() < Util.getFormatMoney(initParams.getAmount())) {
                    if (initParams.temp.isBindCard) {
                        if (initParams.temp.paytype.contains(4)) {
                            showSmallBankPayDialog();
                        } else {
                            showSmallPuserPay();
                        }
                    } else {
                        showSmallPuserPay();
                    }
                } else {
                    showSmallPuserPay();
                }
            } else {
                if (initParams.temp.isBindCard && initParams.temp.paytype.contains(4)) {
                    showSmallBankPayDialog();
                } else {
                    directShowAgreementOrMorePage(canBanlance);
                }
            }
        } else {
            directShowAgreementOrMorePage(canBanlance);
        }

    }

    public void showSmallBankPayDialog() {
        // The flag is set on the shared temp before toStartBankPay runs, so the bank helper, which
        // gets the same initParams, already sees it.
        initParams.temp.isSmallBankPay = true;
        BankPayBaseHelper bankhelper = new BankPayBaseHelper(ac, initParams);
        bankhelper.toStartBankPay(true);
    }

    private void directShowAgreementOrMorePage(String canBanlance) {
        // AgreementOrMorePage gets mHandler and code 17, and case 17 is the route back into
        // preToPayDialog.
        AgreementOrMorePage ot = new AgreementOrMorePage(initParams, canBanlance, ac, mHandler, 17, -1);
        ot.onCreate();
    }

    private void preToPayDialog() {
        // Only a logged-in user on first use can get a small page. isFirstUse is cleared whenever
        // type 1 is offered, and otherwise only when the small bank page is taken, so later calls
        // from codes 17 and 18 open the full page. Example with types 1 and 4 offered: a balance
        // of 500 against a formatted amount of 1000 with a bound card gives the small bank page.
        // The same balance without a bound card gives the small wallet page, and a balance of 0
        // depends on isPriIfzeroBalance.
        if (initParams.temp.isLogin && initParams.temp.isFirstUse) {
            if (initParams.temp.paytype.contains(1)) {
                initParams.temp.isFirstUse = false;
                long balance = initParams.getAccountInfo().getBalance();
                Util.logDetaile(TAG, " balance " + balance + " isBindCard::" + initParams.temp.isBindCard);
                if (balance < Util.getFormatMoney(initParams.getAmount()) && initParams.temp.isBindCard
                        && initParams.temp.paytype.contains(4)) {
                    showSmallBankPayDialog();
                } else {
                    if (balance > 0) {
                        showSmallPuserPay();
                    } else {
                        // 钱包余额为0
                        // 如果没有配置ifPriifzerobalance 字段，则默认走钱包小页面
                        // 如果配置ifPriifzerobalance字段值是1，则默认走钱包小页面
                        // 如果配置字段ifPriifzerobalance字段值非1，则走正常支付方式页面
                        if (isPriIfzeroBalance()) {
                            showSmallPuserPay();
                        } else {
                            toPayDialog();
                        }
                    }
                }
            } else {
                if (initParams.temp.isBindCard && initParams.temp.paytype.contains(4)) {
                    initParams.temp.isFirstUse = false;
                    showSmallBankPayDialog();
                } else {
                    toPayDialog();
                }
            }
        } else {
            toPayDialog();
        }
    }

    private boolean isPriIfzeroBalance() {
        boolean isBanlanceZeroFirst = true;
        // A null anywhere along initParams.systemInfo.getDicOs(), or a missing key, counts as not
        // configured and gives true. Example: a configured value of "0" returns false, so a zero
        // balance leads to toPayDialog.
        if (initParams == null
                || initParams.systemInfo == null
                || initParams.systemInfo.getDicOs() == null
                || !initParams.systemInfo.getDicOs().containsKey("ifPriifzerobalance")) {
            isBanlanceZeroFirst = true;
        } else {
            String ifPriifzerobalance = initParams.systemInfo.getDicOs().get("ifPriifzerobalance");
            Util.logDetaile(TAG, " ifPriifzerobalance " + ifPriifzerobalance);
            if ("1".equals(ifPriifzerobalance)) {
                isBanlanceZeroFirst = true;
            } else {
                isBanlanceZeroFirst = false;
            }
        }
        Util.logDetaile(TAG, " isBanlanceZeroFirst " + isBanlanceZeroFirst);
        return isBanlanceZeroFirst;
    }

    public void toPayDialog() {
        // A single type goes straight to that type's helper through huaweiOnlyPay. Zero or several
        // types go through payWithOther, which ends the payment when the list is empty.
        Util.loge(TAG, "  支付方式 " + initParams.temp.paytype.size() + " 种");
        if (initParams.temp.paytype.size() == 1) {
            huaweiOnlyPay(initParams.temp.paytype);
        } else {
            payWithOther(initParams.temp.paytype, ac);
        }
    }

    public void showSmallPuserPay() {
        // Sets the small-wallet flag on temp before the wallet helper starts with true.
        initParams.temp.isSmallPursePay = true;
        PurseBaseHelper pursePay = new PurseBaseHelper(ac, initParams);
        pursePay.topay(true);
    }

    private boolean checkNewVersion() {
        // Returns true only when updateBegin returns "YES". Any exception from creating or
        // starting the UpdateManager is printed and counted as no update, so the flow continues to
        // getpreCheck. The updateManager field is kept for showUpdateDialog in case 13.
        try {
            updateManager = new UpdateManager(ac, mHandler, initParams);
            String yes = updateManager.updateBegin();
            Util.logDetaile(TAG, "yes " + yes);
            if ("YES".equals(yes)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void getpreCheck() {
        // Without a sign, only the sign-failure dialog is shown. Otherwise a new four-thread pool
        // runs the wallet-balance and prepay tasks when an access token exists, and the
        // system-info and developer tasks in every case.
        String sign = initParams.getSign();
        initParams.getNotifyUrl();
        if (sign == null) {
            initParams.temp.getDialogHelper().closeD();
            initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_sign_fail, ac, this);
        } else {
            pool = Executors.newFixedThreadPool(4);
            if (initParams.getAccountInfo() != null && !TextUtils.isEmpty(initParams.getAccountInfo().getAccessToken())) {
                futureTwo = pool.submit(new ThreadCreater(ac, initParams).getHwPurseMoney(serverResponse));
                futureThree = pool.submit(getPrePay());
            }
            futureFour = pool.submit(new ThreadCreater(ac, initParams).getSystemInfo());
            // The developer task is submitted last so that futureTwo, futureThree and futureFour
            // are already assigned when its success callback checks them. shutdown then refuses
            // new tasks while the queued ones still run.
            futureOne = pool.submit(getCheckThread());
            pool.shutdown();
        }
    }

    private Thread getCheckThread() {
        // Builds the developer request. It also sets temp.isLogin from whether both account name
        // and id are non-empty, and creates an AccountInfo when none exists, before case 5 reads
        // these values.
        PayEntity payEntity = new PayEntity();
        payEntity.setServerServiceName("developer");
        payEntity.setEnvironment(initParams.getEnvironment());
        payEntity.setUserName(initParams.getUserName());
        payEntity.setUserID(initParams.getUserID());
        payEntity.setApplicationID(initParams.getApplicationID());
        payEntity.setAmount(initParams.getAmount());
        payEntity.setProduct(initParams.getProductName());
        payEntity.setProductDesc(initParams.getProductDesc());
        payEntity.setRequestID(initParams.getRequestId());
        payEntity.setDevelopUserSign(initParams.getSign());
        payEntity.setPkgName(initParams.getPackageName());
        payEntity.setCurrency(initParams.getCurrency());
        payEntity.setExtReserved(initParams.getExtReserved());
        payEntity.setExtMap(initParams.temp.extMap);

        // 首先看帐号是否存在
        String accountName = initParams.getAccountName();
        String accountId = initParams.getAccountId();
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountId)) {
            initParams.temp.isLogin = false;// 非登陆用户
        } else {
            if (initParams.getAccountInfo() == null) {
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setAccountId(accountId);
                accountInfo.setAccountName(accountName);
                initParams.setAccountInfo(accountInfo);
            }
            payEntity.setAccountId(accountId);
            initParams.temp.isLogin = true;// 登陆用户
        }

        // Replies reach mHandler as code 5 on success and code 6 on error.
        return new TradeServerThread(payEntity, null, mHandler, 5, 6,
                new IServerCallback() {

                    @Override
                    public boolean onSucess(String result) {
                        // Waits for the prepay, wallet-balance and system-info tasks in that
                        // order, up to 20000 ms each, so at most 60 seconds in all. Interruptions,
                        // task failures and timeouts are only printed, and the callback still
                        // returns.
                        if (futureThree != null) {
                            try {
                                futureThree.get(20000L, TimeUnit.MILLISECONDS);// 任务处理超时时间
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        }
                        if (futureTwo != null) {
                            try {
                                futureTwo.get(20000L, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        }
                        if (futureFour != null) {
                            try {
                                futureFour.get(20000L, TimeUnit.MILLISECONDS);// 任务处理超时时间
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
                    public boolean onError(String result) {
                        return false;
                    }
                });
    }

    public Thread getPrePay() {
        // Reads getAccountInfo() directly, so it needs an AccountInfo to be set. getpreCheck
        // submits it only after checking that the account and its access token are present.
        PayEntity payEntity = new PayEntity();
        payEntity.setServerServiceName("huawei.trade.service.prePay");
        payEntity.setNsp_svc("huawei.trade.service.prePay");
        payEntity.setAccess_token(initParams.getAccountInfo().getAccessToken());
        payEntity.setEnvironment(initParams.getEnvironment());
        payEntity.setUserID(initParams.getUserID());
        payEntity.setApplicationID(initParams.getApplicationID());
        payEntity.setSdkVersion(InitParams.getSdkVersion());
        payEntity.setAccountId(initParams.getAccountInfo().getAccountId());
        payEntity.setUserIP(Util.getHostIp());
        // The currency falls back to "CNY" when none was given, and the amount is sent as the text
        // of Util.getFormatMoney.
        payEntity.setCurrency(initParams.getCurrency() == null ? "CNY" : initParams.getCurrency());
        payEntity.setAmount("" + Util.getFormatMoney(initParams.getAmount()));
        payEntity.setTime(Util.creatTime());
        return new TradeServerThread(payEntity, null, new IServerCallback() {
            @Override
            public boolean onSucess(String result) {
                Util.logDetaile(TAG, "支付预处理 成功 ");
                try {
                    JSONObject json = new JSONObject(result);
                    String returnCode = json.getString("returnCode");
                    // Only returnCode "0" changes state, through Util.todealPrePay under the
                    // initParams lock shared with case 5. Every other result, including
                    // "-123456789", is only logged.
                    if ("0".equals(returnCode)) {
                        Util.logDetaile(TAG, "预处理 成功 ");
                        synchronized (initParams) {
                            Util.todealPrePay(initParams, json);
                        }
                        Util.logDetaile(TAG, "预处理 成功  .getAccountInfo() " + initParams.getAccountInfo());
                    } else if ("-123456789".equals(returnCode)) {
                        Util.logDetaile(TAG, "预处理 网关出错 ");
                    } else {
                        Util.logDetaile(TAG, "预处理 交易服务器出错");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onError(String result) {
                Util.logDetaile(TAG, "支付预处理失败");
                return true;
            }
        });
    }

    /**
     * 华为钱包支付中心
     */
    public void huawiPayDialog() {
        // Entry point of the flow. With no network, it posts code 6, which leads to the
        // connection-failure dialog.
        if (ac.isFinishing()) {
            Util.loge(TAG, "huawiPayDialog isfinishing");
            return;
        }
        if (!Util.isNetworkAvailable(ac)) {
            Util.logDetaile(TAG, "NO NET");
            // 错误提示
            Message me = mHandler.obtainMessage(6);
            me.obj = "Connection Exception";
            mHandler.sendMessage(me);
        } else {
            showProgressDialog();//第一次这里显示
            // When toGetAccountId returns false, an async account lookup will post code 9 later.
            // Otherwise code 9 is posted here when temp.isInstallAccountApk and temp.isLogin are
            // both true, or when checkDbDeveloper finds no fresh cache. A fresh cache has already
            // posted code 5 itself, so the update check and the server tasks are skipped.
            if (toGetAccountId()
                    && (initParams.temp.isInstallAccountApk && initParams.temp.isLogin || checkDbDeveloper())) {
                intervalOver = true;
                Message me = mHandler.obtainMessage(9);
                mHandler.sendMessage(me);
            }
        }
    }

    public void showProgressDialog() {
        // Reuses a progress dialog that is still showing. Otherwise it opens one that can be
        // cancelled, and cancelling dismisses it and ends the payment through finishPay.
        if (ac.isFinishing()) {
            Util.loge(TAG, "showProgressDialog isfinishing");
            return;
        }
        // 安全检测
        Util.loge("showProgressDialog", "getAndroidSDKVersion= " + Util.getAndroidSDKVersion());
        DialogHelper dialogHelper = initParams.temp.getDialogHelper();
        dialog = dialogHelper.getDialog();
        if (dialog == null || !dialog.isShowing()) {
            dialog = initParams.temp.getDialogHelper().showProgressDia(ac,
                    0, R.string.huaweipay_init_safe, false, true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Util.loge(TAG, "showProgressDialog  finish();");
                    dialog.dismiss();
                    finishPay();
                }
            });
        }
    }

    /**
     * 用于设置关闭界面返回支付结果码
     */
    private void finishPay() {
        // Reports return code 30000 only when the service's static payInfo map has no result for
        // this pid, so a result recorded earlier is kept. The activity is finished in every case,
        // including an empty pid.
        String pid = initParams.temp.getPid();
        if (!TextUtils.isEmpty(pid)) {
            Object obj = HuaweiPayService.payInfo.get(pid);
            if (Util.isNull(obj)) {
                Util.logDetaile(TAG, "无设置结果值");
                PayResult payResult = new PayResult(ac, pid,
                        initParams.getUserName(), initParams.getRequestId(), initParams.getAmount(), Util.creatTime());
                payResult.setReturnCode("30000");
                payResult.setErrMsg(R.string.returnCode30000);
                payResult.finish();
            }
        }
        ac.finish();
    }

    private boolean toGetAccountId() {
        // Returns false when it has started an async lookup whose reply (code 2000 or 1007) goes
        // on to post code 9, and true when the caller must continue itself. Both lookups happen
        // only when temp.isInstallAccountApk is false. The sso_st branch clears the stored access
        // token first, and the token is then set again by code 2000 on success.
        if (!initParams.temp.isInstallAccountApk) {
            if ("YOUR_SPECIAL_USER_ID".equals(initParams.getUserID())
                    && !TextUtils.isEmpty(initParams.getSso_st())) {
                initParams.setAccessToken(null);
                HwAccountUtil accountUtil = new HwAccountUtil(ac, mHandler, 2000, initParams);
                accountUtil.st2at(initParams.getSso_st(), true);
                return false;
            }
            String accessToken = initParams.getAccessToken();
            Util.logDetaile(TAG, "外面的   accessToken " + accessToken);
            if (!TextUtils.isEmpty(accessToken)) {// 需要判断是否过期
                getAccountInfobyAccessToken(accessToken);
                return false;
            }
        }
        return true;
    }

    private void getAccountInfobyAccessToken(String accessToken) {
        // Asks for the account name and id that belong to the token; the reply arrives as code
        // 1007.
        HwAccountUtil accountUtil = new HwAccountUtil(ac, mHandler, 1007, initParams);
        accountUtil.getHwaccountInfo(accessToken, true);
    }

    /**
     * 查询数据库，是否开发者信息{当前的cp方}
     */
    private boolean checkDbDeveloper() {
        // Returns true when the server must be asked. A stored developer reply for this
        // application (record type 3) that is less than 30 minutes (1,800,000 ms) old is replayed
        // instead. System info is then loaded from the file cache, the reply is posted as code 5,
        // and the method returns false. Example: a record signed 10 minutes ago gives an interval
        // of 600,000 ms, which is under the limit.
        boolean netWork = true;
            /* 获取开发者信息 */
        DeveloperInfo developerInfo = DBManager.getInstance(ac).queryDeveloperByIdInfo(3, initParams.getApplicationID());
        if (developerInfo != null) {
            long interval = System.currentTimeMillis() - developerInfo.getSignTime();
            Util.logDetaile(TAG, interval + " deve  " + developerInfo.toString());
            if (interval < 30 * 60 * 1000) {// 查询最近
                new DealServierJson(ac, initParams).initSystemInfo(FileUtil.getSystemInfo(ac), false);
                Message me = mHandler.obtainMessage(5);
                me.obj = developerInfo.getDeveloperInfo();
                mHandler.sendMessage(me);
                netWork = false;
            }
        }
        Util.logDetaile(TAG, "本地存储 缓存过期 " + netWork);
        return netWork;
    }

    /**
     * 除华为扣款以外的支付方式
     *
     * @param payType
     */
    public void payWithOther(List<Integer> payType, Activity context) {
        // A finishing activity gets nothing, and an empty list ends the payment. For any other
        // list PayDialog opens, receiving only the context and initParams and not the list itself.
        if (context.isFinishing()) {
            Util.logDetaile(TAG, "payWithOther isFinishing ");
        } else {
            if (payType.size() > 0) {
                    PayDialog ot = new PayDialog(context, initParams);
                    ot.onCreate();
            } else {
                finishPay();
            }
        }
    }

    public void huaweiOnlyPay(List<Integer> list) {
        // Maps a single type number to its helper. Types 4, 3 and 2 first set temp's pay type,
        // which is what tells 3 and 2 apart since both use YeePayBaseHelper. Type 10 only prints a
        // line. Type 1, unknown numbers and lists not of size one open the full PayDialog through
        // payWithOther.
        if (list.size() == 1) {
            int huaweipayType = list.get(0).intValue();
            if (huaweipayType == 5) {
                new AlipayBaseHelper(ac, initParams).paySignDialog(ac);
            } else if (huaweipayType == 10) {
                System.out.println("无财付通支付方式");
            } else if (huaweipayType == 11) {
                new SzfBaseHelper(ac, initParams).developUserSign();
            } else if (huaweipayType == 1) {// 这个暂时不处理
                payWithOther(list, ac);
            } else if (huaweipayType == 12) {
                new TianYiBaseHelper(ac, initParams).paySignDialog(ac);
            } else if (huaweipayType == 14) {
                new MobPayBaseHelper(ac, initParams).paySignDialog(ac);
            } else if (huaweipayType == 15) {
                new UniPayBaseHelper(ac, initParams).paySignDialog(ac);
            } else if (huaweipayType == 4) {// 银行卡支付
                initParams.temp.setTempPayType("CH_BANK");
                BankPayBaseHelper bankPay = new BankPayBaseHelper(ac, initParams);
                bankPay.showBankPage();
            } else if (huaweipayType == 3) {// 游戏点卡
                initParams.temp.setTempPayType("CH_GAME");
                YeePayBaseHelper yeeBase = new YeePayBaseHelper(ac, initParams);
                yeeBase.paySignDialog(ac);
            } else if (huaweipayType == 2) { // 话费充值
                initParams.temp.setTempPayType("CH_MOBILE");
                YeePayBaseHelper yeeBase = new YeePayBaseHelper(ac, initParams);
                yeeBase.paySignDialog(ac);
            } else {
                payWithOther(list, ac);
            }
        } else {
            payWithOther(list, ac);
        }
    }

    public android.os.Handler getHandler() {
        // Returns mHandler, the handler that receives every message code used in this flow.
        return mHandler;
    }

    @Override
    public void positiveButtonClick() {
        finishPay();
    }

    @Override
    public void negativeButtonClick() {
        finishPay();
    }
}
