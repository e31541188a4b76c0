/*
 * Runs Huawei account sign-in and token calls for one Activity and reports results by posting a
 * Message with the constructor's what code to its Handler, with strings in the Message data.
 * loginAccount picks an account through the SDK and hands it to the CloudAccount overload of
 * getHwaccountInfo. st2at exchanges a service token for an access token, handled in
 * dealAuthorizeResult. The String overload of getHwaccountInfo fetches user details for an access
 * token. isOnlyGetAccount decides whether tokens and user details are also persisted, and the
 * errDepose overloads turn SDK failures into short reason strings.
 */
package com.huawei.cloudplus.biz.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.hwpay.HuaweiPayActivity;
import com.huawei.cloudplus.biz.bank.AccountBankUtil;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.db.AccountBindInfo;
import com.huawei.cloudplus.common.db.DBManager;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.cloudservice.LoginHandler;
import com.huawei.cloudservice.opensdk.OutReturn;
import com.huawei.cloudservice.opensdk.ResReqHandler;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.openapi.OpenHwID;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取华为账号工具类
 *
 */
public class HwAccountUtil {
    private final static String TAG = HwAccountUtil.class.getName();

    /**
     * Chosen once in the constructor and passed to the token exchange, the open-SDK logout and the
     * open-SDK token store.
     */
    private String clientId;

    private Activity activity;
    private Handler handler;
    private int what;
    private InitParams initParams;

    /**
     * activity is the context for every SDK and database call, and every reply goes to handler
     * under the single code what. A caller running several flows on one instance can tell them
     * apart only by the keys in the Message data.
     */
    public HwAccountUtil(Activity activity, Handler handler, int what,
            InitParams initParams) {
        this.activity = activity;
        this.handler = handler;
        this.what = what;
        this.initParams = initParams;
        if (initParams != null && !TextUtils.isEmpty(initParams.getEnvironment())
                     && "ENV_TEST".equals(initParams.getEnvironment())) {
            clientId = "YOUR_CLIENT_ID";
        } else {
            clientId = "YOUR_CLIENT_ID";
        }
    }

    /**
     * st换at
     *
     * @param sso_st
     * @param isOnlyGetAccount 是否仅获取Account信息，如果是，则不保存AccessToken
     */
    public void st2at(String sso_st, final boolean isOnlyGetAccount) {
        Util.logDetaile(TAG, "clientId:" + clientId);
        Bundle bundle = new Bundle();
        // The exchange runs asynchronously with an empty extra Bundle and the oob redirect. Its
        // result arrives in onComplete, which passes it on together with the caller's
        // isOnlyGetAccount flag.
        CloudAccountManager.changeSTToAT(activity, "https://www.huawei.com/auth/account",
                "oob", clientId, sso_st, bundle,
                new ResReqHandler() {
                    @Override
                    public void onComplete(Bundle values) {
                        dealAuthorizeResult(values, isOnlyGetAccount);
                    }
                });
    }

    /**
     * 处理鉴权结果
     *
     * @param result
     * @param isOnlyGetAccount
     */
    private void dealAuthorizeResult(Bundle result, boolean isOnlyGetAccount) {
        if (OutReturn.isRequestSuccess(result)) {
            String accessToken = OutReturn.getAccessToken(result);
            Util.logDetaile(TAG, "accessToken-->" + (TextUtils.isEmpty(accessToken) ? "empty" : "***"));
            // With isOnlyGetAccount set, the token is only reported, never stored.
            if (!isOnlyGetAccount) {
                // 已安装华为帐号时，仅在本地已有accesstoken时保存
                if (Util.checkIsInstallHwID(activity)) {
                    // When the account app is installed, the new token is stored only if
                    // getAccessToken already finds a non-empty local token. Without the app, it is
                    // stored unconditionally.
                    if(!TextUtils.isEmpty(getAccessToken())){
                        CloudAccountManager.storeAccessToken(activity, accessToken);
                    }
                } else {
                    CloudAccountManager.storeAccessToken(activity, accessToken);
                }
            }

            // Replies from this flow use the hwaccount_returncode keys, not the hwaccount_info_
            // keys that sendErrorMesg and the user-info flows use, so the handler has to check
            // both families.
            Message msg = handler.obtainMessage(this.what);
            msg.getData().putString("hwaccount_returncode", "success");
            msg.getData().putString("hwaccount_access_token", accessToken);
            handler.sendMessage(msg);

        } else { //失败时返回错误原因
            // The failure reply carries the SDK error text as the description and the
            // errDepose(Bundle) category (invalid_session, cancel, internet_error or
            // gateWay_error) as the reason.
            String errorDesc = OutReturn.getErrInfo(result);
            String errorReason = errDepose(result);
            Util.logDetaile(TAG, "鉴权失败原因 " + errorDesc + " errorReason " + errorReason);
            Message msg = handler.obtainMessage(this.what);
            msg.getData().putString("hwaccount_returncode", "fail");
            msg.getData().putString("hwaccount_returncode_fail", errorDesc);
            msg.getData().putString("hwaccount_returncode_failreason", errorReason);
            handler.sendMessage(msg);
        }
    }

    /**
     * 登录华为账号
     */
    public void loginAccount(final boolean isOnlyGetAccount) {
        Util.logDetaile(TAG, "clientId:" + clientId);
        Bundle bundle = new Bundle();
        // These flags go to getAccountsByType as given: popLogin true, chooseAccount and needAuth
        // false, plus a fixed loginChannel number. The outcome comes back only through the
        // LoginHandler callbacks below.
        bundle.putBoolean("popLogin", true);
        bundle.putBoolean("chooseAccount", false);
        bundle.putInt("loginChannel", 20000003);
        bundle.putBoolean("needAuth", false);

        CloudAccount.getAccountsByType(activity, HuaweiPayActivity.class.getPackage().getName(),
                bundle, new LoginHandler() {
            @Override
            public void onLogin(CloudAccount[] mAccounts, int index) {
                if (mAccounts != null && mAccounts.length > 0) {
                    // Only index -1 is treated as a failed choice; any other index selects from
                    // mAccounts. Both failure branches reply with reason ERROR.
                    if (index != -1) {
                        getHwaccountInfo(mAccounts[index], isOnlyGetAccount);
                    } else {
                        Util.logDetaile(TAG, "wrong index");
                        sendErrorMesg("ERROR", "wrong index ");
                    }
                } else {
                    Util.logDetaile(TAG, "wrong index");
                    sendErrorMesg("ERROR", "have no account, failed to login");
                }
            }

            @Override
            public void onLogout(CloudAccount[] mAccounts, int index) {
                // Logout and finish events are only logged; no Message is posted for them.
                Util.logDetaile(TAG, "onLogout");
            }

            @Override
            public void onFinish(CloudAccount[] mAccounts) {
                Util.logDetaile(TAG, "onFinish");
            }

            @Override
            public void onError(ErrorStatus error) {
                Util.logDetaile(TAG, "onError" + error);
                // errDepose(int) reduces the code: 5 gives internet_error, 3002 gives cancel, and
                // anything else gives ERROR. The SDK's own reason text becomes the description.
                sendErrorMesg(errDepose(error.getErrorCode()), error.getErrorReason());
            }
        });
    }


    /**
     * 注销账户
     */
    public void logoutAccount(Context mcontext) {
        // Uses the same clientId and the key hwaccount_access_token under which
        // getHwaccountInfo(String, boolean) stores the token.
        OpenHwID.logOut(mcontext, clientId, "hwaccount_access_token", null);
        OpenHwID.logOut(mcontext, clientId, "hwaccount_access_token", null);
    }

    /**
     * 注销账户
     * @param accountId
     */
    public void logoutAccount(String accountId) {
        // Only removes the local bind row for accountId and makes no SDK call, so isLoginAccount
        // turns false only once no rows remain at all.
        DBManager.getInstance(activity).deleteAccountBindInfo(accountId);
    }

    /**
     * 账号是否是已登录状态
     * @return
     */
    public boolean isLoginAccount() {
        // True when the bind table holds at least one row, for any account; a null or empty list
        // gives false.
        boolean islogin = false;
        List<AccountBindInfo> list = DBManager.getInstance(activity).queryAllAccountBindInfo();
        if (list != null && list.size() > 0) {
            islogin = true;
        }
        return islogin;
    }

    /**
     * 得到本地的存储的Accesstoken
     * @return
     */
    public String getAccessToken() {
        String accesstoken = CloudAccountManager.getAccessToken(activity);
        // Only whether the token is empty is logged, never its value.
        Util.logDetaile(TAG, "本地存储的accesstoken = " + (TextUtils.isEmpty(accesstoken) ? "empty" : "***"));
        return accesstoken;
    }


    /**
     * 根据登录返回的CloudAccount[]，获取返回用户名等信息
     * @param mAccount
     * @param isOnlyGetAccount
     */
    private void getHwaccountInfo(CloudAccount mAccount, boolean isOnlyGetAccount) {
        Util.logDetaile(TAG, "mAccount " + mAccount.getAccountInfo());
        // accountName and userId are read from the account's info Bundle. A missing key yields
        // null, which processUserAccount returns unchanged.
        String userName = mAccount.getAccountInfo().getString("accountName");
        String userID = mAccount.getAccountInfo().getString("userId");
        String serviceToken = mAccount.getServiceToken();
        // The name is masked before it is saved and posted, so both the stored and the reported
        // userName are the masked form.
        userName = processUserAccount(userName);
        if (!isOnlyGetAccount) {
            saveUserInfo(userName, userID);
        }
        Message msg = handler.obtainMessage(this.what);
        msg.getData().putString("hwaccount_info_returncode", "success");
        msg.getData().putString("account_userid", userID);
        msg.getData().putString("account_username", userName);
        // Unlike the access-token overload, this reply also carries the service token under
        // account_st.
        msg.getData().putString("account_st", serviceToken);
        handler.sendMessage(msg);
    }

    /**
     * 通过ACCESS_TOKEN 获取用户信息
     */
    public void getHwaccountInfo(final String accessToken, final boolean isOnlyGetAccount) {
        OpenHwID.userInfoRequest(activity,
                new com.huawei.hwid.openapi.out.ResReqHandler() {
                    @Override
                    public void onComplete(Bundle result) {
                        // A null result is reported as gateWay_error without going through
                        // errDepose.
                        if (result == null) {
                            Util.logDetaile(TAG, "onComplete arg0 == null");
                            sendErrorMesg("gateWay_error", "arg0 == null");
                        } else if (OutReturn.isRequestSuccess(result)) {
                            String retContent = OutReturn.getRetContent(result);
                            Util.logDetaile(TAG, "retContent-->~~~~~!!!!" + retContent);
                            try {
                                JSONObject obj = new JSONObject(retContent);
                                // getString throws JSONException when userID, userName or
                                // userValidStatus is missing, which sends the flow to the catch
                                // below.
                                String userID = obj.getString("userID");
                                String userName = obj.getString("userName");
                                String userValidStatus = obj.getString("userValidStatus");
                                // Only the exact string 1 counts as a valid account. Anything else
                                // replies invalid_user and stores nothing.
                                if (!"1".equals(userValidStatus)) {
                                    Util.loge(TAG, "当前帐号不可用：" + userName);
                                    sendErrorMesg("invalid_user", "账号失效");
                                } else {
                                    if (!isOnlyGetAccount) {
                                        // Stores through the open SDK rather than
                                        // CloudAccountManager, as dealAuthorizeResult does. It
                                        // saves the unmasked userName, unlike the CloudAccount
                                        // overload.
                                        OpenHwID.storeAccessToken(activity, clientId,
                                                "hwaccount_access_token", accessToken, null);
                                        saveUserInfo(userName, userID);
                                    }

                                    Message msg = handler.obtainMessage(what);
                                    msg.getData().putString("hwaccount_info_returncode", "success");
                                    msg.getData().putString("account_userid", userID);
                                    msg.getData().putString("account_username", userName);
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                // A parse failure is reported with the errDepose category of the
                                // successful result as the reason and its error text as the
                                // description.
                                String errorDesc = OutReturn.getErrInfo(result);
                                String errorReason = errDepose(result);
                                sendErrorMesg(errorReason, errorDesc);
                                e.printStackTrace();
                            }
                        } else {
                            Util.logDetaile(TAG, "OutReturn.isRequestSuccess(arg0) wrong");
                            String errorDesc = OutReturn.getErrInfo(result);
                            String errorReason = errDepose(result);
                            sendErrorMesg(errorReason, errorDesc);
                        }
                    }
                }, accessToken);
    }

    /**
     * 保存用户信息
     * @param userName
     * @param userID
     */
    private void saveUserInfo(String userName, String userID) {
        // A new AccountBankUtil is built on each call from activity and initParams. A
        // JSONException while saving is only printed, so the caller still posts its success reply.
        AccountBankUtil accountBankUtil = new AccountBankUtil(activity, initParams);
        try {
            accountBankUtil.saveAccountInfo(userName, userID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送错误信息
     */
    private void sendErrorMesg(String failReason, String failDesc) {
        // Every failure of the login and user-info flows uses these hwaccount_info_ keys with
        // returncode fail.
        Message msg = handler.obtainMessage(what);
        msg.getData().putString("hwaccount_info_returncode", "fail");
        msg.getData().putString("hwaccount_info_reason", failReason);
        msg.getData().putString("hwaccount_info_desc", failDesc);
        handler.sendMessage(msg);
    }

    /**
     * 从bundle中取int
     */
    private int getInt(Bundle bd, String string, int defVal) {
        // Any failure yields defVal. For a missing key, bd.get returns null, String.valueOf turns
        // it into the text null, and parseInt throws. A stored Integer 1107 parses back to 1107,
        // and a null bd returns defVal directly.
        if (bd != null) {
            try {
                Object o = bd.get(string);
                defVal = Integer.parseInt(String.valueOf(o));
            } catch (Throwable e) {
            }
        }
        return defVal;
    }

    /**
     * 鉴权失败原因
     *
     * @param errorCode
     * @return
     */
    private String errDepose(int errorCode) {
        return errorCode == 5 ?
                "internet_error" :
                errorCode == 3002 ?
                        "cancel" :
                        "ERROR";
    }

    /**
     * 鉴权失败原因
     *
     * @param bd
     * @return
     */
    private String errDepose(Bundle bd) {

        String errorType;
        // Checks run in a fixed priority: session status, then cancel, then network. A Bundle with
        // NSP status 6 and retCode 2 is therefore classed invalid_session, not cancel.
        String nspStatus = OutReturn.getNSPSTATUS(bd);
        int retCode = OutReturn.getRetCode(bd);
        // The web proxy code comes from the error key via getInt, and is 0 when that key is absent
        // or not a number.
        int webProxyCode = getInt(bd, "error", 0);
        if ("6".equals(nspStatus) || "102".equals(nspStatus)) {
            Util.logDetaile(TAG, "服务返回session过期，需重新登录");
            errorType = "invalid_session";
        } else if (2 == retCode
                || 1107 == webProxyCode) {
            Util.logDetaile(TAG, "用户取消了请求");
            errorType = "cancel";
        } else {
            if (100 == retCode
                        || 102 == retCode) {
                Util.logDetaile(TAG, "网络异常,请检查网络。是否重试?");
                errorType = "internet_error";
            } else {
                // For unclassified failures, every top-level entry and every reply head is logged
                // before gateWay_error is returned.
                StringBuffer sb = new StringBuffer();
                if (bd != null) {
                    Set<String> key = bd.keySet();
                    for (String k : key) {
                        sb.append(" ").append(k).append("=")
                                .append(bd.get(k)).append(",");
                    }
                }
                sb.append(" heads:[");
                Bundle head = OutReturn.getRetHeads(bd);
                Set<String> keys = head.keySet();
                for (String k : keys) {
                    sb.append(k).append("=").append(head.get(k)).append(",");
                }
                sb.append("]");
                Log.e(TAG, "errInfo:" +  sb.toString());
                Util.logDetaile(TAG, "系统异常,请稍候再尝试, 错误码:"
                         + retCode + "/" + OutReturn.getRetResCode(bd) + "/" + OutReturn.getErrInfo(bd) + "/。是否重试？");
                errorType = "gateWay_error";
            }
        }
        return errorType;
    }


    /**
     * 华为账号脱敏处理，用于本地显示
     * @param userAccount
     * @return
     */
    public static String processUserAccount(String userAccount) {
        // Empty input and values that already contain * come back unchanged, so masking an already
        // masked name does nothing.
        if(!TextUtils.isEmpty(userAccount) && !userAccount.contains("*")){
            if(userAccount.contains("@")){ //邮箱帐号脱敏处理
                int index = userAccount.indexOf("@");
                if (index > 2) {
                    String prefix = userAccount.substring(0, index - 2);
                    String replace = "**";
                    String suffix = userAccount.substring(index);
                    userAccount = new StringBuffer(prefix).append(replace).append(suffix).toString();
                }
            }else{  //手机号脱敏处理
                if(userAccount.length() > 5) {
                    // Otherwise three characters starting at (n-3)/2 become ***, keeping the
                    // length. For n=11, 13812345678 gives prefix 1381 and suffix 5678, so
                    // 1381***5678. Inputs of five characters or fewer are left alone.
                    int length = (userAccount.length() - 3) / 2;
                    String prefix = userAccount.substring(0, length);
                    String replace = "***";
                    String suffix = userAccount.substring(length + 3);
                    userAccount = new StringBuffer(prefix).append(replace).append(suffix).toString();
                }
            }
        }
        return userAccount;
    }
}
