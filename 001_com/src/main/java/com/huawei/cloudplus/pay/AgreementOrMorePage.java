/*
 * Shows the license text inside the host activity and reports the user's choice to the caller's
 * handler. If initParams.systemInfo already holds a license it is shown at once; otherwise
 * onCreate posts queryOtherinfo to this page's own handler, getData starts a TradeServerThread
 * request, and its right/wrong reply comes back to the same handler. showCorrectContent checks the
 * JSON reply, then showAgreementPage adds the text and wires the two bottom buttons. Accepting
 * stores "YES" and sends `what` to the caller. Declining stores "NO" and either sends `unwhat` or
 * records a default 30000 result for the pid and finishes the activity.
 */
package com.huawei.cloudplus.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.android.hwpay.R;
import com.huawei.android.hwpay.service.HuaweiPayService;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.bean.PayResult;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.interfaces.IButtonOnClick;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.uiutil.ProductInfoShow;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementOrMorePage extends ProductInfoShow {
    private static String TAG = AgreementOrMorePage.class.getName();

    private Handler handler;

    /**
     * Message code sent to the caller's handler when the license is accepted, and also when the
     * connection-failure dialog is confirmed.
     */
    private int what;

    /**
     * Message code sent to the caller on decline; used only when greater than 0, otherwise
     * declining finishes the activity.
     */
    private int unwhat;

    private Activity acc;

    private ScrollView scrollview;

    /**
     * right and wrong are handed to TradeServerThread as its success and failure codes;
     * queryOtherinfo only starts the fetch. All three are handled by agreementOrMorePageHandler.
     */
    private static final int right = 1;

    private static final int wrong = 2;

    private static final int queryOtherinfo = 3;

    /**
     * The context must be an Activity, or the casts throw ClassCastException.
     */
    public AgreementOrMorePage(InitParams initParams, String title, Context context, Handler handler, int what, int unwhat) {
        super((Activity) context,initParams,null);
        acc = (Activity) context;
        this.handler = handler;
        this.what = what;
        this.unwhat = unwhat;
    }

    public void onCreate() {
        ThirdMethod.analyticsOnEvent(activity, "pay_170", "license_page");
        acc.setContentView(R.layout.huaweipay_select_pay1);
        Util.loge(TAG, "PACKAGE " + acc.getPackageName());
        showPageTitle(1);

        showBottomPageButton(2);
        showBodyPageBg(false);
        initParams.currentPage = Pages.AGGREMENT_PAGE;
        select_title_textview.setText(R.string.huaweipay_license);
        scrollview = (ScrollView) acc.findViewById(acc.getResources().getIdentifier("huaweipay_body_scrollview",
                "id",
                acc.getPackageName()));

        // Clears old content first, so a second onCreate does not stack a second text view under
        // the first.
        scrollview.removeAllViews();

        // 获取协议内容
        if (initParams.systemInfo == null || TextUtils.isEmpty(initParams.systemInfo.getLicense())) {
            // The fetch is posted instead of called, so getData runs on the handler's next loop
            // pass after onCreate has returned.
            Message me = agreementOrMorePageHandler.obtainMessage(queryOtherinfo);
            agreementOrMorePageHandler.sendMessage(me);
        }
        else {
            showAgreementPage(scrollview, initParams.systemInfo.getLicense());
        }
    }

    /**
     * Shows the license only when returnCode is "0"; any other code posts wrong and shows nothing.
     * Example: {"returnCode":"0","license":"abc"} shows "abc", while {"returnCode":"1"} leads to
     * the connection-failure dialog. A parse error or a missing key is only logged, and the page
     * is still shown with the empty license.
     */
    private void showCorrectContent(String msg) {
        JSONObject Otherinfo;
        String license = "";
        try {
            Otherinfo = new JSONObject(msg);
            if (!Otherinfo.getString("returnCode").equals("0")) {
                Message me = agreementOrMorePageHandler.obtainMessage(wrong);
                agreementOrMorePageHandler.sendMessage(me);
                return;
            }

            license = Otherinfo.getString("license");

        } catch (JSONException e1) {
            Util.loge(TAG, "暂无内容");
        }
        Util.logDetaile(TAG, "license " + license);

        showAgreementPage(scrollview, license);

    }

    /**
     * The buttons are wired here and not in onCreate, so they react only once content has been
     * added. Margins are 16 units on the left, top and right, with none at the bottom.
     */
    private void showAgreementPage(ScrollView scrollview, String contain) {

        LinearLayout.LayoutParams scrollView_param = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView_param.setMargins(Util.dip2px(acc, Util.yiDian5To1(16)),
                Util.dip2px(acc, Util.yiDian5To1(16)),
                Util.dip2px(acc, Util.yiDian5To1(16)),
                0);
        scrollview.setLayoutParams(scrollView_param);

        TextView ordinary_payer = new TextView(acc);
        ordinary_payer.setText(contain);
        LinearLayout.LayoutParams containt_param;
        containt_param = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        ordinary_payer.setLayoutParams(containt_param);
        ordinary_payer.setTextSize(18);
        ordinary_payer.setTextColor(Color.parseColor("#000000"));
        ordinary_payer.setLineSpacing(Util.dip2px(acc, Util.dip2px(acc, 6)), 1);
        scrollview.addView(ordinary_payer);

        bottom_left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdMethod.analyticsOnEvent(activity, "license_page", "unaccept_button");
                // The choice is persisted before navigation, so it survives even when the activity
                // finishes below.
                FileUtil.setYesOrNo("NO", acc);

                initParams.currentPage = Pages.DEFAULT_PAGE;
                // A positive unwhat means the caller handles a decline; with 0 or less the page
                // ends the payment itself.
                if (unwhat > 0) {
                    returnSelectPay(unwhat);
                }
                else {
                    String pid = initParams.temp.getPid();
                    if (Util.isNotNullorEmpty(pid)) {
                        Object obj = HuaweiPayService.payInfo.get(pid);
                        // 尚无结果时写入默认结果
                        if (Util.isNull(obj)) {
                            Util.logDetaile(TAG, "无设置结果值");
                            PayResult payResult = new PayResult(acc,
                                    pid,
                                    initParams.getUserName(),
                                    initParams.getRequestId(),
                                    initParams.getAmount(),
                                    Util.creatTime());
                            payResult.setReturnCode("30000");
                            payResult.setErrMsg(R.string.returnCode30000);
                            HuaweiPayService.payInfo.put(pid, payResult.toString());
                        }
                    }
                    // Finishing happens even when pid is empty and nothing was recorded.
                    acc.finish();
                }
            }
        });
        bottom_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdMethod.analyticsOnEvent(activity, "license_page", "accept_button");
                    FileUtil.setYesOrNo("YES", acc);
                    initParams.currentPage = Pages.DEFAULT_PAGE;
                    returnSelectPay(what);

            }

        });

    }

    /**
     * Builds the "queryOtherinfo" request in the current language and environment. The thread
     * reports back to agreementOrMorePageHandler with right and the reply string, or with wrong.
     */
    private void getData() {
        PayEntity payEntity = new PayEntity();
        payEntity.setServerServiceName("queryOtherinfo");
        payEntity.setQueryInfo("1111");
        payEntity.setLangType(Util.getLanguageValue());
        payEntity.setEnvironment(initParams.getEnvironment());
        Thread one = new TradeServerThread(payEntity, null, agreementOrMorePageHandler, right, wrong);

        one.start();

    }

    /**
     * obtainMessage already sets what; the caller's handler decides which page follows.
     */
    private void returnSelectPay(int a) {
        Message me = handler.obtainMessage(a);
        me.what = a;
        handler.sendMessage(me);
    }

    /**
     * right closes the progress dialog and expects msg.obj to be the reply String. wrong shows the
     * connection-failure dialog, whose positive button returns to the caller with what, while its
     * negative button does nothing. Unknown codes are only logged.
     */
    private Handler agreementOrMorePageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case right:
                    initParams.temp.getDialogHelper().closeD();
                    showCorrectContent((String) msg.obj);
                    break;
                case wrong:
                    initParams.temp.getDialogHelper().showConnectFail(acc, new IButtonOnClick() {
                        @Override
                        public void positiveButtonClick() {
                            initParams.currentPage = Pages.DEFAULT_PAGE;
                            returnSelectPay(what);
                        }

                        @Override
                        public void negativeButtonClick() {
                        }
                    });

                    break;

                case queryOtherinfo:
                    getData();
                    break;
                default:
                    Util.logDetaile(TAG, "agreementOrMorePageHandler default");
            }
            super.handleMessage(msg);

        }

    };

    /**
     * Posts result as msg.obj under the given code, the same form the right branch reads.
     */
    private void sendToBase(int what, String result) {
        Message me = agreementOrMorePageHandler.obtainMessage(what);
        me.obj = result;
        agreementOrMorePageHandler.sendMessage(me);
    }
}
