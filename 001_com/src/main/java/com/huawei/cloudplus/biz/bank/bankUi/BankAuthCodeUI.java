/*
 * Activity that hosts the bank-card SMS verification-code step of a payment. onCreate fills a
 * fresh InitParams and a BankPayEntity from the launching Intent's extras, then hands both, along
 * with a Handler, to BankSMSPage and calls its onCreate. getIntentData must run before BankSMSPage
 * is built so the page gets populated objects. The back key checks the shared
 * initParams.currentPage and closes the activity either through the handler or directly after
 * reporting the pay event.
 */
package com.huawei.cloudplus.biz.bank.bankUi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.account.AccountInfo;
import com.huawei.cloudplus.biz.bank.BankSMSPage;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEvent;
import com.huawei.cloudplus.common.bean.SystemInfo;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.interfaces.IButtonOnClick;
import com.huawei.cloudplus.common.util.EventUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.HwPayBaseActivity;

import java.util.HashMap;

public class BankAuthCodeUI extends HwPayBaseActivity {

    private final String TAG = "CreditCardGetAuthCodeActivity";

    private Activity activity = null;

    private InitParams initParams = null;

    private BankSMSPage bankSMSPage = null;;

    /**
     * Message code the handler treats as a request to finish the activity; every other code is
     * ignored.
     */
    public static final int EXIT_AUTH_CODE_UI = 1000;

    /**
     * Created at construction so getIntentData can fill the same instance that BankSMSPage later
     * receives.
     */
    private BankPayEntity bankPayEntity = new BankPayEntity();

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * finish() runs on that thread.
     */
    private Handler bankGetAuthCoedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case EXIT_AUTH_CODE_UI: {
                activity.finish();
                break;
            }
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the anonymous handler and dialog callbacks, which call finish() through it.
        activity = this;
        // Only kept when the intent or its extras are null; otherwise getIntentData replaces it.
        initParams = new InitParams(this);
        
        // On a missing intent or extras, finish() only schedules closing and onCreate carries on,
        // so BankSMSPage is still built with default params and an empty entity.
        getIntentData();

        bankSMSPage = new BankSMSPage(activity, initParams, bankGetAuthCoedHandler, bankPayEntity, true);
        bankSMSPage.onCreate();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null){
        	finish();
        }else{
        	Bundle params = intent.getExtras();

            if (params == null){
            	finish();                
            }else{
            	// Discards the instance made in onCreate, so only values copied below reach
            	// BankSMSPage.
            	initParams = new InitParams(this);

                // systemInfo is overwritten only when the extra exists, leaving the constructor's
                // value otherwise.
                if(null != params.getSerializable("sysinfor")){
                	initParams.systemInfo = (SystemInfo) params.getSerializable("sysinfor");
                }
                
                initParams.setExtReserved(params.getString("extReserved"));
                initParams.setRequestId(params.getString("requestId"));
                initParams.setAmount(params.getString("amount"));
                initParams.setNotifyUrl(params.getString("notifyUrl"));
                initParams.setPackageName(params.getString("packageName"));
                initParams.setUserName(params.getString("userName"));
                initParams.setProductName(params.getString("productName"));
                initParams.setProductDesc(params.getString("productDesc"));
                initParams.setUserID(params.getString("userID"));
                initParams.setApplicationID(params.getString("applicationID"));
                initParams.setEnvironment(params.getString("environment"));
                // Missing keys fall back to Bundle defaults: false for canChangeAccount, 0 for
                // sdkChannel, null for the strings and serializables.
                initParams.setCanChangeAccount(params.getBoolean("canChangeAccount"));
                initParams.setAccountBindMap((HashMap)params.getSerializable("accountBindMap"));
                initParams.setAccountInfo((AccountInfo)params.getSerializable("accountInfo"));
                initParams.temp.setHuaweiSDKKey(params.getString("huaweiSDKKey"));
                initParams.temp.setPid(params.getString("CallingPid"));
                initParams.setSdkChannel(params.getInt("sdkChannel"));
                initParams.setServiceCatalog(params.getString("serviceCatalog"));
                initParams.temp.payEvent = (PayEvent) params.getSerializable("payEvent");
                // prepage is read only for the log line below.
                Pages prepage = (Pages)params.getSerializable("prepage");
                Util.logDetaile(TAG, "PREPAGE " + prepage + "  initParams" + initParams.getAccountInfo());
                
                initParams.temp.isTransparent = true;
                
                // Card and phone details go into the entity shared with BankSMSPage; isBindCard
                // defaults to false when absent.
                bankPayEntity.setHasBindCard(params.getBoolean("isBindCard"));
                bankPayEntity.setCreditCardNumber(params.getString("cardNum"));
                bankPayEntity.setTelephone(params.getString("phone"));
                bankPayEntity.setMonth(params.getString("cardMonth"));
                bankPayEntity.setYear(params.getString("cardYear"));
                bankPayEntity.setCvv2(params.getString("cvv2"));
            
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed on every page, but it only acts on the SMS and result pages; elsewhere
        // it does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (initParams.currentPage == Pages.BANKPAY_SMS_PAGE) {
                // Closing goes through the handler, so finish() runs on a later pass of the
                // message loop.
                bankGetAuthCoedHandler.sendEmptyMessage(EXIT_AUTH_CODE_UI);
            } else if(initParams.currentPage == Pages.BANKPAY_RESULT_PAGE){
                // On the result page the pay event is reported before the activity closes.
                EventUtil.onPayEvent(activity, initParams.temp.payEvent, initParams.getReportEntity());
                activity.finish();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Confirming finishes the activity and unregisters bankSMSPage when it exists; cancelling only
     * dismisses the dialog.
     */
    private void showBackToGetAuthCodeDialog() {
        initParams.temp.getDialogHelper().showExitDialog(R.string.cancel_pay,
                R.string.huaweipay_sms_exit_activity, R.string.confirm, R.string.cancel,
                activity, new IButtonOnClick() {

                    @Override
                    public void positiveButtonClick() {
                        activity.finish();
                        if(bankSMSPage!=null)
                        	bankSMSPage.unregister();

                    }
                    
                    @Override
                    public void negativeButtonClick() {

                    }
                }, false);
    }

}
