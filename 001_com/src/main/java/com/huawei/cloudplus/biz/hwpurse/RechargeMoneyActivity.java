/*
 * Hosts the wallet recharge screen: onCreate builds one shared InitParams from the launching
 * intent's extras plus fixed resources, then hands it to a RechargeMoneyPage. Recharge outcomes
 * come back through toDealRechargeResult, which updates the balance held in that InitParams and
 * shows a RechargeMoneyResultPage, reopens the recharge page, or finishes. Pressing back sets a
 * result carrying returnCode 30000 and the current balance before finishing. The remaining
 * BaseActivity callbacks do nothing here.
 */
package com.huawei.cloudplus.biz.hwpurse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.account.AccountInfo;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.SystemInfo;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.uiutil.BaseActivity;
import com.huawei.cloudplus.common.util.EventUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

import java.util.HashMap;

/**
 * 充值页面
 */
public class RechargeMoneyActivity extends BaseActivity {

    private static final String TAG = RechargeMoneyActivity.class.getSimpleName();

    /**
     * Created once in onCreate and reused when a 30000 result sends the user back to the recharge
     * form.
     */
    private RechargeMoneyPage rechargeMoneyPage;

    /**
     * Shared by the recharge page, the result page and the account listener, so balance changes
     * made here are what they see.
     */
    private InitParams initParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before the page is created at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = this.getIntent();
        // Every parameter comes from the intent extras, so without them the screen closes.
        if (intent == null) {
            this.finish();
            return;
        }

        Bundle params = intent.getExtras();
        if (params == null) {
            this.finish();
            return;
        }
        initParams = new InitParams(this);
        initParams.temp.preamount = params.getString("amount");// 充值金额前个页面初始化时使用的金额
        initParams.setAccountInfo((AccountInfo) params.getSerializable("accountInfo"));
        initParams.setEnvironment(params.getString("environment"));
        // Only the exact value "ENV_TEST" takes the test branch; null, empty or any other value
        // falls to production.
        if (!TextUtils.isEmpty(initParams.getEnvironment())
                && "ENV_TEST".equals(initParams.getEnvironment())) {
            // 测试环境
            initParams.setApplicationID("YOUR_APPLICATION_ID");
            initParams.setUserID("YOUR_TEST_USER_ID");
        } else {
            // 生产环境
            initParams.setApplicationID("YOUR_APPLICATION_ID");
            initParams.setUserID("YOUR_USER_ID");
        }

        // systemInfo is replaced only when the caller supplied one.
        if (params.getSerializable("sysinfor") != null) {
            initParams.systemInfo = (SystemInfo) params.getSerializable("sysinfor");
        }
        initParams.temp.setPid(params.getString("CallingPid"));

        // Bundle.getBoolean yields false when the key is absent, so the result page is shown by
        // default.
        initParams.temp.isLoginAfter = params.getBoolean("isLoginAfter");
        initParams.setProductName(getResources().getString(R.string.self_product_name));
        initParams.setProductDesc(getResources().getString(R.string.self_product_desc));
        initParams.setCurrency("CNY");
        initParams.setUserName(getResources().getString(R.string.self_username));
        initParams.setPackageName(getPackageName());
        initParams.setAccountBindMap((HashMap) params.getSerializable("accountBindMap"));
        Pages prepage = (Pages) params.getSerializable("prepage");
        Util.logDetaile(TAG, "PREPAGE " + prepage);
        Util.logDetaile(TAG, " getAccountInfo " + initParams.getAccountInfo());
        // A null or any non-SmallPursePage previous page also sets isTransparent, since
        // equals(null) is false.
        if (!Pages.SmallPursePage.equals(prepage)) {
            initParams.temp.isTransparent = true;
        }
        Util.logDetaile(TAG, "initParams = " + initParams);
        rechargeMoneyPage = new RechargeMoneyPage(this, initParams);
        toRechargePage();
    }

    private void toRechargePage() {
        rechargeMoneyPage.onCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Util.loge(TAG, "  onPause ");
        // The listener key is the class name with the pid appended, e.g. "RechargeMoneyActivity"
        // plus "1234".
        EventUtil.setAccountListener(this, RechargeMoneyActivity.class.getSimpleName() + initParams.temp.getPid(),
                initParams);
        ThirdMethod.analyticsOnPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.loge(TAG, "  onResume ");
        ThirdMethod.analyticsOnResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Util.logDetaile(TAG, "keyCode " + keyCode);
        // The result is set before finish so the caller receives it. Returning false for every key
        // leaves all key events, back included, unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ThirdMethod.analyticsOnEvent(RechargeMoneyActivity.this,
                    "pay_170_recharge",
                    "keyback");
            rechargeResult();
            finish();
        }
        return false;
    }

    /**
     * getAccountInfo must be non-null here. Otherwise reading the balance throws.
     */
    private void rechargeResult() {
        // send result
        Bundle data = new Bundle();
        data.putString("returnCode", "30000");
        data.putString("errMsg", getResources().getString(R.string.returnCode30000));
        data.putLong("rechargeMoneyAfter", initParams.getAccountInfo().getBalance());
        Intent ino = new Intent();
        ino.putExtras(data);
        setResult(Activity.RESULT_OK, ino);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Util.logDetaile(TAG, "onDestroy ");
    }

    /**
     * Success needs returnCode "0" and errMsg "success" in any letter case. "30000" returns to the
     * recharge form. Anything else shows the failure page.
     */
    @Override
    protected void toDealRechargeResult(Bundle bundle) {
        String returnCode = bundle.getString("returnCode");
        String errMsg = bundle.getString("errMsg");
        Util.logDetaile(TAG, new StringBuffer( "returnCode").append(returnCode).append("errMsg").append(errMsg).toString());
        RechargeMoneyResultPage resultPage = new RechargeMoneyResultPage(this, initParams, null);
        if ("0".equals(returnCode) && "success".equalsIgnoreCase(errMsg)) {
            resultPage.setTitle(getResources().getString(R.string.recharge_success));
            // 服务器有返回结果，取服务器的
            if ("YES".equals(bundle.getString("serverResponse"))) {
                initParams.getAccountInfo().setBalance(bundle.getLong("rechargeMoneyAfter"));//服务器有返回取服务器返回值。
            } else {
                // 服务器无返回，取输入的值
                initParams.getAccountInfo().setBalance(initParams.getAccountInfo().getBalance() + Util.getFormatMoney(initParams.getAmount()));
            }
            // After a login flow the result page finishes directly instead of being displayed.
            if (initParams.temp.isLoginAfter) {
                resultPage.setResultFinish();
            } else {
                resultPage.onCreate();
            }

        } else if ("30000".equals(returnCode)) {

            toRechargePage();
        } else {
            Util.logDetaile(TAG, "失败原因 ： " + errMsg);
            // The generic "fail" is swapped for the localized failure text. Other messages are
            // shown as received.
            if ("fail".equals(errMsg)) {
                initParams.temp.errorMsg = getResources().getString(R.string.recharge_fail);
            } else {
                initParams.temp.errorMsg = errMsg;
            }
            resultPage.setTitle(getResources().getString(R.string.recharge_fail));
            resultPage.onCreate();
        }
    }

    /**
     * These payment-channel callbacks are required by BaseActivity but have empty bodies on this
     * screen.
     */
    @Override
    protected void defaultMethod(Bundle bundle) {

    }

    @Override
    protected void toDealBankPayResult(Bundle bundle) {

    }

    @Override
    protected void sendErrorMessage(String returnCode) {
    }

    @Override
    protected void bestPayReport(Bundle bundle) {

    }

    @Override
    protected void uniPayReport(Bundle bundle) {
    }

    @Override
    protected void yeepay(Bundle bundle) {
    }

    @Override
    protected void toDealRechargeMoneyResult(Bundle bundle) {

    }

    @Override
    protected void toDealPursePayResult(Bundle bundle) {

    }
}
