/*
 * Lets the user pick or type a wallet recharge amount, checks it, and asks the server for a
 * signature before passing on to the recharge flow. onCreate builds the page, and showBody wires
 * six preset amount tiles and an amount field: tapping a tile fills the field and highlights the
 * tile, while edits clear the old highlight and re-check the recharge button. Pressing recharge
 * runs isValid, then getHwpurseSign submits a TradeServerThread on an executor while ThreadHelp
 * waits up to 25 seconds on the shared future. Results reach the handler as message 14 or 15.
 * lastId and lastNum survive onCreate rebuilds so the chosen amount is restored.
 */
package com.huawei.cloudplus.biz.hwpurse;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.constant.Constant;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.interfaces.IEditTextChanged;
import com.huawei.cloudplus.common.interfaces.ILinkOnClick;
import com.huawei.cloudplus.common.interfaces.IServerCallback;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.uiutil.EditTextUtil;
import com.huawei.cloudplus.common.uiutil.ProductInfoShow;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page controller built on ProductInfoShow, whose inherited views (title bar, bottom button,
 * checkbox, body layouts) it fills in; it is its own click listener for the back button, the
 * recharge button and the preset tiles.
 */
public class RechargeMoneyPage extends ProductInfoShow implements View.OnClickListener {

    private static final String TAG = RechargeMoneyPage.class.getSimpleName();

    private TextView ten;
    
    private TextView twenty;
    
    private TextView fifty;
    
    private TextView oneHundred;
    
    private TextView twoHundred;
    
    private TextView fiveHundred;


    private EditText rechargeAmount;
    
    /**
     * The array is built when the instance is created, before showBody looks up the tiles, so its
     * six slots hold nulls until showBody assigns them one by one; the text-change listener walks
     * it in tile order.
     */
    private TextView[] tableTextViews = {ten, twenty, fifty,oneHundred, twoHundred, fiveHundred};
    
    /**
     * View id of the last tapped preset tile; -1 when no tile was tapped or the text typed since
     * matches no tile.
     */
    private int lastId = -1;
    
    /**
     * Last saved amount text; the value -123456789 marks that nothing was saved yet, and showBody
     * skips restoring the field while it holds that value.
     */
    private String lastNum = "-123456789";

    /**
     * Future of the sign request in flight, read by ThreadHelp for the timeout and by message 14
     * to drop a result that came after cancellation.
     */
    private Future future = null;
    
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the page; it gets the codes passed to timeoutThreadPool (14 success, 15 failure) and, being
     * handed to setCheckBox, codes 17 and 20.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 14: // 获取签名成功
                Util.logDetaile(TAG, "getSign_ok");
                // ThreadHelp cancels the future on timeout and has already posted 15 by then, so a
                // success that still arrives afterwards must not open the sign dialog.
                if (future != null && future.isCancelled()) {
                    Util.logDetaile(TAG, "线程被中断！！！");
                } else {
                    toRechargeBaseHelper();
                }
                break;
            case 15: // 获取签名失败
                initParams.temp.getDialogHelper().closeD();
                Util.logDetaile(TAG, "链接失败 ---");
                // The progress dialog is closed first; the error dialog then depends on
                // connectivity: a server error when the network is up, a connection failure
                // otherwise.
                if (Util.isNetworkAvailable(activity)) {
                    initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_server_error, activity,
                            null);
                } else {
                    initParams.temp.getDialogHelper().showConnectFail(activity, null);
                }
                break;
            // onCreate rebuilds the layout and showBody resets checkbox, so the checked state is
            // applied after the rebuild and only when a checkbox was created again.
            case 17: // 同意协议
                onCreate();
                if (checkbox != null) {
                    Util.setCheckBoxChecked(checkbox);
                }
                break;
            case 20: // 不同意协议
                onCreate();
                if (checkbox != null) {
                    Util.setCheckBoxUnchecked(checkbox);
                }
                break;
            default:
                break;
            }
        }
    };

    public RechargeMoneyPage(Activity activity, InitParams initParams) {
        super(activity, initParams, null);
    }

    /**
     * Order matters: setContentView comes first because showHead and showBody look up views in the
     * new layout, and validSureButton needs rechargeAmount, which showBody assigns.
     */
    public void onCreate() {
        ThirdMethod.analyticsOnEvent(activity, "pay_170_purse_pay", "recharge_money_page");
        activity.setContentView(R.layout.huaweipay_select_pay1);
        initParams.currentPage = Pages.RechargeMoneyPage;
        showBodyPageBg();
        showHead();
        showBody();
        validSureButton();
    }


    private void showHead() {
        showPageTitle(2);
        bankcard_title_textview.setText(R.string.select_amount);
        title_back_button.setOnClickListener(this);
        card_second_title_imageview.setVisibility(View.GONE);
        custome_imagebutton.setVisibility(View.GONE);
    }

    /**
     * Replaces the scroll body with the recharge table, sets the optional tip, sizes the bottom
     * area for the license checkbox, wires the tiles and the amount field, then restores the
     * previous choice from lastId and lastNum.
     */
    private void showBody() {
        // 页面主体
        get_huaweipay_body_after_scrollview();
        get_huaweipay_body_middle_layout();
        huaweipay_body_after_scrollview.removeAllViews();
        View select_view = LayoutInflater.from(activity).inflate(R.layout.recharge_select_table, null);
        huaweipay_body_after_scrollview.addView(select_view);
        TextView selectView = (TextView) activity.findViewById(R.id.select_recharge_amount);
        selectView.requestFocus();
        TextView recharge_tip = (TextView) activity.findViewById(R.id.huaweipay_recharge_tip);
        String rechargeTip = null;
        Util.logDetaile(TAG, "systemInfo " + initParams.systemInfo);
        // The tip comes from the RCHGTIP entry of the system dictionary; a missing systemInfo,
        // dictionary or entry leaves rechargeTip null and the tip view is hidden.
        if (initParams.systemInfo != null && initParams.systemInfo.getDicOs() != null) {
            rechargeTip = initParams.systemInfo.getDicOs().get("RCHGTIP");
        }
        if (TextUtils.isEmpty(rechargeTip)) {
            recharge_tip.setVisibility(View.GONE);
        } else {
            recharge_tip.setText(rechargeTip);
        }

        showBottomPageButton(1);
        bottom_middle_button.setText(R.string.recharge);
        bottom_middle_button.setOnClickListener(this);
        
        // 底部条例
        int bottomMargin = Util.dip2px(activity, 68);
        // Cleared on every rebuild so isValid and the handler see a checkbox only when setCheckBox
        // creates one below.
        checkbox = null;
        int teleMargin = 0;
        // 是否显示阅读同意按钮
        if ("NO".equals(FileUtil.isAgreeLicense(activity))) {
            teleMargin = Util.dip2px(activity, 20);
            bottomMargin = setCheckBox(handler, bottomMargin, 0, new ILinkOnClick() {

                @Override
                public void onClicked() {
                    // Saves the typed amount when the license link is clicked, so a later onCreate
                    // rebuild can put it back into the field.
                    lastNum = rechargeAmount.getText().toString();
                    Util.logDetaile(TAG, "lastNum " + lastNum);
                }
            });
        }

        // The bottom area gets the computed height (68 dp, or what setCheckBox returned) with 16
        // dp side margins.
        RelativeLayout.LayoutParams relaTeleParams = (RelativeLayout.LayoutParams) bottom_tele_layout
                .getLayoutParams();
        relaTeleParams.height = bottomMargin;
        relaTeleParams.leftMargin = Util.dip2px(activity, 16);
        relaTeleParams.rightMargin = Util.dip2px(activity, 16);
        relaTeleParams.bottomMargin = teleMargin;
        bottom_tele_layout.setLayoutParams(relaTeleParams);

        // The middle content stops above the bottom area: its bottom margin is that height plus
        // teleMargin, e.g. 68 dp + 0 when no checkbox is shown.
        RelativeLayout.LayoutParams relaMiddleparams = (RelativeLayout.LayoutParams) huaweipay_body_middle_layout
                .getLayoutParams();
        relaMiddleparams.bottomMargin = bottomMargin + teleMargin;
        huaweipay_body_middle_layout.setLayoutParams(relaMiddleparams);
        // 十
        ten = (TextView) activity.findViewById(R.id.ten_yuan);
        // 二十 
        twenty = (TextView) activity.findViewById(R.id.twenty_yuan);
        // 五十
        fifty = (TextView) activity.findViewById(R.id.fifty_yuan);
        // 一百
        oneHundred = (TextView) activity.findViewById(R.id.one_hundred_yuan);
        // 二百
        twoHundred = (TextView) activity.findViewById(R.id.two_hundred_yuan);
        // 五百
        fiveHundred = (TextView) activity.findViewById(R.id.five_hundred_yuan);

        ten.setOnClickListener(this);
        twenty.setOnClickListener(this);
        fifty.setOnClickListener(this);
        oneHundred.setOnClickListener(this);
        twoHundred.setOnClickListener(this);
        fiveHundred.setOnClickListener(this);
        
        // Filled here because the array took the field values while they were still null.
        tableTextViews[0] = ten;
        tableTextViews[1] = twenty;
        tableTextViews[2] = fifty;
        tableTextViews[3] = oneHundred;
        tableTextViews[4] = twoHundred;
        tableTextViews[5] = fiveHundred;
        
        
        rechargeAmount = (EditText) activity.findViewById(R.id.recharge_amount_edit);
        // The first callback keeps tile highlighting in step with the field; the second re-checks
        // the recharge button on each change.
        EditTextUtil.rechargeTableChanged(rechargeAmount, new IEditTextChanged() {

            @Override
            public void onTextChanged(String beforeText, String afterText) {
                // An empty previous text matches no tile, so nothing, lastId included, is touched
                // then. E.g. from "20" to "10": the 20 tile goes back to the default colors, and
                // has becomes true because the 10 tile matches the new text.
                if (!TextUtils.isEmpty(beforeText)) {
                    boolean has = false;
                    Util.logDetaile(TAG, "beforeText " + beforeText + " afterText " + afterText + " lastId " + lastId);
                    for(TextView one : tableTextViews) {
                        // Tile labels carry the unit string, which is stripped so the bare number
                        // can be compared with the field text.
                        String text = one.getText().toString().replace(activity.getResources().getString(R.string.huaweipay_unit), "");
                        if (beforeText.equals(text)) {
                            // Same text before and after: the tile keeps its highlight.
                            if(text.equals(afterText)) {    // 和EditText中的内容一样

                                has = true;
                            } else {
                                Util.logDetaile(TAG, "if  " + one.getText() + " lastId " + lastId + " has " + has);

                                one.setBackgroundColor(activity.getResources().getColor(R.color.tableDefaultColor));
                                // 恢复成黑字
                                one.setTextColor(Color.BLACK);
                            }
                        } else {
                            if(text.equals(afterText)) {    // 和EditText中的内容一样
                                has = true;
                                Util.logDetaile(TAG, "else  " + one.getText() + " lastId " + lastId + " has " + has);
                            }
                        }
                    }
                    // When no tile equals the new text the choice is forgotten, so showBody will
                    // not re-highlight a tile on rebuild.
                    if (!has) {
                        lastId = -1;
                    }
                    Util.logDetaile(TAG, "beforeText " + beforeText + " afterText " + afterText + " lastId " + lastId);
                    
                }
            }

            
        }, new IEditTextChanged() {
            @Override
            public void onTextChanged(String beforeText, String afterText) {
                validSureButton();
            }
        });

        // 回显
        Util.logDetaile(TAG, "lastid " + lastId + " lastNum " + lastNum);
        // The tile is re-highlighted only if its number still equals lastNum, that is, the amount
        // saved last came from that tile.
        if (Constant.rechargeTableId.contains(lastId)) {
            TextView text = (TextView) activity.findViewById(lastId);
            String value = text.getText().toString().replace(activity.getResources().getString(R.string.huaweipay_unit), "");
            if (value.equals(lastNum)) {
                text.setBackgroundColor(activity.getResources().getColor(R.color.tablePressColor));
                text.setTextColor(Color.WHITE);   
                rechargeAmount.setText(value);
            }
        }
        // Any saved amount, typed or from a tile, is put back into the field unless it is empty or
        // still the -123456789 placeholder.
        if (!TextUtils.isEmpty(lastNum) && !"-123456789".equals(lastNum)) {
            rechargeAmount.setText(lastNum);
        }
    }

    /**
     * Called from message 14, once onSucess has stored requestId and sign in initParams.
     */
    private void toRechargeBaseHelper() {
        RechargeBaseHelper rechargeBaseHelper = new RechargeBaseHelper(activity, initParams);
        rechargeBaseHelper.paySignDialog(activity);
    }

    /**
     * Enables the recharge button only for a well-formed amount above 0 and at most 500; balance
     * and license are checked later, in isValid.
     */
    private void validSureButton() {
        if ("YES".equals(isValidRechargeMoney(false))) {
            Util.canClickBottomButton(bottom_middle_button);
        } else {
            Util.nonClickBottomButton(bottom_middle_button);
        }
    }

    /**
     * Classifies the field text: "NULL" when empty, "ERROR" for a lone point or nonzero digits
     * past two decimals, "0" for zero, "MORE" above 500, otherwise "YES", or the text itself when
     * isreturnAmount is true. E.g. "50" gives "YES" or "50", "600" gives "MORE", "500" passes.
     */
    private String isValidRechargeMoney(boolean isreturnAmount) {
        String amountStr = rechargeAmount.getText().toString();
        if (TextUtils.isEmpty(amountStr)) { // 为空
            amountStr = "NULL";
        } else {

            if (amountStr.indexOf(".") >= 0) {
                // A field holding only "." is rejected before parseDouble sees it.
                if (amountStr.length() == 1) {
                    return "ERROR";
                }
                String decimal = amountStr.substring(amountStr.indexOf(".") + 1);
                // Digits past the second decimal place are allowed only if they are zeros:
                // "12.300" passes since "0" parses to 0, while "12.345" fails since "5" parses to
                // 5.
                if (decimal.length() > 2 && Double.parseDouble(decimal.substring(2)) > 0) {
                    return "ERROR";
                }
            }

            double amountDouble1 = Double.parseDouble(amountStr);       // 可能有小数，也可能是整数

            // The "0.##" pattern rounds to at most two decimals, so a gap between the two values
            // scaled by 100 shows leftover digits; "12.300" parses to the same double as its
            // formatted "12.3", giving a gap of 0.
            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            String amountStr1 = decimalFormat.format(amountDouble1);        // 保留两位小数

            double amountDouble2 = Double.parseDouble(amountStr1) * 100;    // 乘以100
            double amountDouble3 = amountDouble1 * 100;                     // 乘以100

            Util.logDetaile(TAG, "amountStr1 " + amountStr1 + "amountDouble1= " + amountDouble1 + "; amountDouble2= " + amountDouble2 + "; amountDouble3= " + amountDouble3 + "; amountDouble3 - amountDouble2= " + (amountDouble3 - amountDouble2));

            if (amountDouble3 - amountDouble2 > 0) {            // 超过两位小数
                amountStr = "ERROR";
            } else if (amountDouble1 == 0) {
                Util.logDetaile(TAG, "amountNum 为0 " + amountDouble1);
                amountStr = "0";
            } else if (amountDouble1 > 500) {    // 限制500元
                Util.logDetaile(TAG, "amountNum 超过500 " + amountDouble1);
                amountStr = "MORE";
            } else if (!isreturnAmount) {
                amountStr = "YES";
            }
        }
        return amountStr;
    }

    /**
     * Sets an error on the field for each rejected case and returns true only when the amount is
     * acceptable, it and the balance cover the pending amount, and any license checkbox shown is
     * ticked.
     */
    private boolean isValid() {
        boolean flag = false;
        String amountStr = isValidRechargeMoney(true);
        if ("NULL".equals(amountStr)) {
            Util.logDetaile(TAG, "amountNum 不能为空 ");
            rechargeAmount.requestFocus();
            rechargeAmount.setError(activity.getResources().getString(R.string.huaweipay_recharge_empty));
        } else if ("ERROR".equals(amountStr)) {
            Util.logDetaile(TAG, "amountNum 金额错误 ");
            rechargeAmount.requestFocus();
            rechargeAmount.setError(activity.getResources().getString(R.string.huaweipay_recharge_fail));
        } else if ("0".equals(amountStr)) {
            Util.logDetaile(TAG, "amountNum 为0 ");
            rechargeAmount.requestFocus();
            rechargeAmount.setError(activity.getResources().getString(R.string.huaweipay_recharge_zero));
        } else if ("MORE".equals(amountStr)) {
            Util.logDetaile(TAG, "amountNum 超过500 ");
            rechargeAmount.requestFocus();
            rechargeAmount.setError(activity.getResources().getString(R.string.huaweipay_recharge_higher));
        } else {
            double amountDouble = Double.parseDouble(amountStr);    // 可能有小数，也可能是整数
            Util.logDetaile(TAG, "parseDouble 不能为空 " + amountDouble);
            // The amount is scaled by 100 before it is added to the account balance and compared
            // with the formatted pending amount; e.g. 10 entered counts as 1000.
            if (amountDouble * 100 + initParams.getAccountInfo().getBalance() < Util.getFormatMoney(initParams.temp.preamount)) {
                Util.logDetaile(TAG, "amountNum 加上余额不够支付  " + amountDouble);
                rechargeAmount.requestFocus();
                rechargeAmount.setError(activity.getResources().getString(R.string.huaweipay_recharge_smaller));
            } else {
                // A ticked box has tag "YES"; the agreement is then saved through FileUtil,
                // otherwise a toast asks for it and false is returned.
                if (checkbox != null) {
                    if ("YES".equals(checkbox.getTag())) {
                        FileUtil.setYesOrNo("YES", activity);
                    } else {
                        Toast.makeText(activity, R.string.agree_note, Toast.LENGTH_SHORT).show();
                        return flag;
                    }
                }
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Builds the serviceContent JSON for the sign request; it also stores the formatted amount in
     * initParams, and on a JSONException the fields put so far are returned.
     */
    private JSONObject generateServiceContent(String amountStr) {
        JSONObject params = new JSONObject();
        try {
            params.put("userID", initParams.getUserID());
            params.put("applicationID", initParams.getApplicationID());
            initParams.setAmount(Util.getFormatMoney(amountStr, null));
            params.put("amount", initParams.getAmount());
            params.put("productName", initParams.getProductName());
            params.put("productDesc", initParams.getProductDesc());
            params.put("currency", initParams.getCurrency());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Shows a progress dialog, fills a PayEntity for the getSign service with the access token,
     * ids and RSA sign type, and hands it to timeoutThreadPool with codes 14 and 15.
     */
    private void getHwpurseSign(String amountStr) {
        initParams.temp.getDialogHelper().showProgressDia(activity, R.string.huaweipay_purse, R.string.loading, false, false);
        PayEntity payEntity = new PayEntity();
        payEntity.setServerServiceName("huawei.trade.service.getSign");
        payEntity.setNsp_svc("huawei.trade.service.getSign");
        payEntity.setAccess_token(initParams.getAccountInfo().getAccessToken());
        payEntity.setEnvironment(initParams.getEnvironment());
        payEntity.setUserID(initParams.getUserID());
        payEntity.setAccountId(initParams.getAccountInfo().getAccountId());
        // A new transaction id, a timestamp followed by a UUID, is kept in initParams.temp as well
        // as on the request.
        initParams.temp.transactionId = Util.getFormatTime("yyyyMMddhhmmssSSS") + Util.generateUUID();
        payEntity.setTransactionId(initParams.temp.transactionId);
        payEntity.setServiceContent(generateServiceContent(amountStr));
        payEntity.setSignType("RSA");
        payEntity.setTime(Util.creatTime());

        timeoutThreadPool(payEntity, handler, 14, 15);
    }

    /**
     * Each call makes its own cached pool, submits the request, starts ThreadHelp to watch it,
     * then shuts the pool down, which lets the submitted task finish but takes no new ones.
     */
    private void timeoutThreadPool(PayEntity payEntity, final Handler handler, final int ok, final int error) {
        ExecutorService exec = Executors.newCachedThreadPool();
        future = exec.submit(new TradeServerThread(payEntity, null, handler, ok, error, new IServerCallback() {

            @Override
            public boolean onSucess(String result) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    String returnCode = json.getString("returnCode");
                    // Only returnCode "0" counts as success; requestId and sign are saved in
                    // initParams before ok is sent so the handler finds them. Every other code,
                    // "-123456789" included, and unparsable JSON send error.
                    if ("0".equals(returnCode)) {
                        String requestId = json.getString("requestId");
                        String sign = json.getString("sign");
                        initParams.setRequestId(requestId);
                        initParams.setSign(sign);
                        handler.sendEmptyMessage(ok);
                    } else if ("-123456789".equals(returnCode)) {
                        Util.logDetaile(TAG, "网关出错 ");
                        handler.sendEmptyMessage(error);
                    } else {
                        Util.logDetaile(TAG, "交易服务器出错");
                        handler.sendEmptyMessage(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(error);
                }
                return true;
            }

            @Override
            public boolean onError(String result) {
                handler.sendEmptyMessage(error);
                return true;
            }

        }));
        // Started after submit, so future already refers to this request when ThreadHelp reads it.
        new RechargeMoneyPage.ThreadHelp(exec, error).start();
        exec.shutdown();
    }
    
    /**
     * Watch thread: it blocks on the shared future for 25 seconds and posts the error code through
     * the outer handler if the wait is interrupted, the task throws, or time runs out; a normal
     * finish posts nothing here.
     */
    class ThreadHelp extends Thread {

        ExecutorService exec;
        int error;

        public ThreadHelp(ExecutorService exec, int error) {
            this.error = error;
            this.exec = exec;
        }

        public void run() {
            try {
                future.get(25, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Util.logDetaile(TAG, "主线程在等待计算结果时被中断！");
                handler.sendEmptyMessage(error);
            } catch (ExecutionException e) {
                Util.logDetaile(TAG, "主线程等待计算结果，但计算抛出异常！");
                handler.sendEmptyMessage(error);
            } catch (TimeoutException e) {
                Util.logDetaile(TAG, "主线程等待计算结果超时，因此中断任务线程！");
                future.cancel(true);
                exec.shutdownNow();
                handler.sendEmptyMessage(error);
            }

        }
    }

    /**
     * Handles the back button, the recharge button and any view whose id is in
     * Constant.rechargeTableId; the tile check is a separate if, so it is tested after the button
     * branches too.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(title_back_button)) {
            // Back is passed to the activity as a back-key press with a null event.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            ThirdMethod.analyticsOnEvent(activity, "recharge_money_page", "title_back");
        } else if (view.equals(bottom_middle_button)) {
            ThirdMethod.analyticsOnEvent(activity,"recharge_money_page","recharge_button");
            if (isValid()) {
                String amount = rechargeAmount.getText().toString();
                Util.logDetaile(TAG, "预充值金额 " + amount);
                lastNum = amount;
                // The accepted text is set to two decimals before signing, e.g. "12.3" becomes
                // "12.30" and "50" becomes "50.00".
                double amountDec = Double.parseDouble(amount);
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String amountStr1 = decimalFormat.format(amountDec);        // 保留两位小数
                getHwpurseSign(amountStr1);
            }
        } 
        // A tile tap highlights it and writes its bare number into the field, whose change
        // callback then resets the tile matching the previous text.
        if (Constant.rechargeTableId.contains(view.getId())) {
            TextView text = (TextView) activity.findViewById(view.getId());
            lastId = view.getId();
            Util.logDetaile(TAG, " lastId " + lastId + text.getText());
            String value = text.getText().toString().replace(activity.getResources().getString(R.string.huaweipay_unit), "");
            text.setBackgroundColor(activity.getResources().getColor(R.color.tablePressColor));
            text.setTextColor(Color.WHITE);   
            rechargeAmount.setText(value);
            Editable etable = rechargeAmount.getText();
            // The cursor is moved to the end of the inserted number.
            Selection.setSelection(etable,value.length());
            ThirdMethod.analyticsOnEvent(activity,"recharge_money_page","recharge_money_button"+value);
        }
    }
}
