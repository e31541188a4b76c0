/*
 * Shows the outcome of a bank-card payment and, after a successful payment with a card not yet
 * bound, lets the user bind that card to the logged-in account. The page is picked by comparing
 * the title string with result texts from resources: pay success, pay fail, binding success or
 * binding fail. Binding runs through bankResultPageHandler: a login result (1007, then 1006)
 * stores the account and starts the bind request, and the bind reply (2070) or a network error
 * (2071) comes back to the same handler. Every exit path ends in toReportResult, which sets the
 * activity result and either finishes at once or waits for a matching report event.
 */
package com.huawei.cloudplus.biz.bank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.account.AccountInfo;
import com.huawei.cloudplus.biz.account.HwAccountUtil;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.biz.bank.small.SmallPayResultPage;
import com.huawei.cloudplus.common.bean.AccountEvent;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.interfaces.IButtonOnClick;
import com.huawei.cloudplus.common.interfaces.IReportEvent;
import com.huawei.cloudplus.common.interfaces.IReportListener;
import com.huawei.cloudplus.common.interfaces.IServerCallback;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.uiutil.ProductInfoShow;
import com.huawei.cloudplus.common.util.EventUtil;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

import org.json.JSONObject;

/**
 * Builds on ProductInfoShow, from which it takes activity, initParams, bankPayEntity, checkbox,
 * the title buttons and the body layouts used below; it acts as the click listener for its own
 * buttons and as IButtonOnClick for the bind confirmation dialog.
 */
public class BankPayResultPage extends ProductInfoShow implements OnClickListener,
        IButtonOnClick  {
    /**
     * 日志标签
     */
    private final static String TAG = BankPayResultPage.class.getName();

    /**
     * Each button is created only by the page branch that shows it, so the rest stay null; onClick
     * compares the clicked view with each one, and a null field never matches.
     */
    private Button bind_paysuccess_button, bind_fail_back_button, rebind_button,
            bind_success_button, notbind_button, bind_button, repay_button, pay_fail_button;

    /**
     * Chooses the success layout: true shows only a back button, false adds the offer to bind the
     * card used for this payment.
     */
    private boolean isBindCard;

    /**
     * Picks the page variant by exact equality with a localized resource string;
     * showBindResultPage replaces it with a binding title before rebuilding, and toReportResult
     * reads it to report fail or success.
     */
    private String title;

    /**
     * Appended after the binding-failure text; it holds the server's returnDesc or a login error
     * text and stays empty until a bind attempt fails.
     */
    private String bind_fail_err = "";

    /**
     * Tells tobindCard whether to log in first; it starts true only when the constructor finds an
     * account with both id and name, and the login cases of the handler update it.
     */
    private boolean isLogin;

    /**
     * 结果消息处理函数
     */
    @SuppressLint("HandlerLeak")
    private Handler bankResultPageHandler = new Handler(){
        // Cases: 1007 carries a login access token, 1006 the account data fetched with it, 2070
        // the bind reply, 2071 a network failure, and 17 and 20 rebuild the page with the license
        // box checked or unchecked.
        @Override
        public void handleMessage(android.os.Message msg) {
            String returncode;
            switch (msg.what) {
                // 登入成功,解析数据，绑卡；
                case 1006:
                    // Only the returncode "success" counts; any other value, including null, shows
                    // the binding-failure page with the login error.
                    returncode = msg.getData().getString("hwaccount_info_returncode");
                    if ("success".equals(returncode)) {
                        String userID = msg.getData().getString("account_userid");
                        String accountName = msg.getData().getString("account_username");
                        String st = msg.getData().getString("account_st");
                        // isLogin must be true before tobindCard runs, or tobindCard would call
                        // loginAccount again instead of sending the bind request.
                        isLogin = true;
                        // 存储当前登录的账号信息
                        AccountInfo accountInfo = new AccountInfo();
                        accountInfo.setAccountId(userID);
                        accountInfo.setAccountName(accountName);
                        // The account must be stored first because tobindCard reads its id and
                        // name into the bind request.
                        initParams.setAccountInfo(accountInfo);
                        // 绑卡
                        tobindCard();
                        // 华为服务器换取AT
                        new HwAccountUtil(activity, this, 0, initParams).st2at(st, false);
                    } else {
                        isLogin = false;
                        // Failure rebuilds the page through showBindResultPage with the
                        // binding-fail title, so the user sees the back and rebind buttons.
                        String title = activity.getResources().getString(R.string.huaweipay_binding_fail);
                        String desc = activity.getResources().getString(R.string.account_login_error);
                        showBindResultPage(title, desc);
                    }
                    break;
                case 1007:
                    returncode = msg.getData().getString("hwaccount_returncode");
                    Util.logDetaile(TAG, "登陆成功：" + returncode);
                    // The access token is used only to fetch the account data, and the reply comes
                    // back to this handler as 1006.
                    if (Util.isNotNullorEmpty(returncode) && returncode.equals("success")) {
                        String at = msg.getData().getString("hwaccount_access_token");
                        getHwaccountInfo(this, at, 1006);
                    } else {
                        isLogin = false;
                        String title = activity.getResources().getString(R.string.huaweipay_binding_fail);
                        String desc = activity.getResources().getString(R.string.account_login_error);
                        showBindResultPage(title, desc);
                    }
                    break;
                // 显示绑定结果界面
                case 2070:
                    // Closes the progress dialog that tobindCard opened before the reply is
                    // parsed, so it closes even if parsing fails.
                    initParams.temp.getDialogHelper().closeD();
                    toBindResultPage(msg);
                    break;
                // 显示网络错误
                case 2071:
                    initParams.temp.getDialogHelper().closeD();
                    // Both cases close the same dialog; on a network error the page stays as it
                    // was and a connect-failure dialog is shown.
                    initParams.temp.getDialogHelper().showConnectFail(activity, null);
                    break;
                // 重新显示页面并勾选协议
                case 17:
                    Util.logDetaile(TAG, "toShowSmallPayDialog ");
                    // onCreate rebuilds the whole view, and newBankPay then either makes a new
                    // checkbox or leaves it null when the license was already agreed, hence the
                    // null check.
                    onCreate();
                    if (checkbox != null) {
                        Util.setCheckBoxChecked(checkbox);
                    }
                    break;
                // 重新显示页面并取消勾选协议
                case 20:
                    onCreate();
                    if (checkbox != null) {
                        Util.setCheckBoxUnchecked(checkbox);
                    }
                    break;
                default:
                    Util.logDetaile(TAG, "bankResultPageHandler default");
                    break;
            }
        }
    };

    /**
     * Works on the BankPayEntity given to the superclass; isBindCard and title fix which result
     * page onCreate shows first.
     */
    public BankPayResultPage(Activity activity, InitParams initParams,
            BankPayEntity bankPayEntity, boolean isBindCard, String title) {
        super(activity, initParams, bankPayEntity);
        this.activity = activity;
        this.isBindCard = isBindCard;
        this.title = title;
        // Counts as logged in only with an account that has a non-empty id and a non-empty name;
        // otherwise binding first goes through loginAccount.
        if (initParams.getAccountInfo() != null
                    && Util.isNotNullorEmpty(initParams.getAccountInfo().getAccountId())
                    && Util.isNotNullorEmpty(initParams.getAccountInfo()
                            .getAccountName())) {
            isLogin = true;
        }
    }

    /**
     * currentPage is set before the small-page check, and isShowSmallPage also dismisses any open
     * common dialog; the full layout is inflated only when no small page was shown.
     */
    public void onCreate(){
        initParams.currentPage = Pages.BANKPAY_RESULT_PAGE;
        if (!isShowSmallPage()) {
            activity.setContentView(R.layout.huaweipay_select_pay1);
            Util.loge(TAG, "onCreate " + initParams.currentPage);
            showBodyPageBg(); // 显示背景
            showHead();// 界面大体头部展示
            showBody();// 界面大体体部展示
        }
    }

    // 大页面
    private void showHead() {
        showPageTitle(2);

        bankcard_title_textview.setText(R.string.huaweipay_bankpay);

        // Both title buttons go to onClick: back reports the result, the customer button calls
        // showDIAL.
        title_back_button.setOnClickListener(this);
        custome_imagebutton.setOnClickListener(this);
    }

    // 显示扣款页面支付结果及底部样式
    private void showBody() {
        showPayResultTop(title);// 显示结果头部样式
        showPayResultBottom();// 具体页面样式
    }

    /**
     * For every title except pay fail, the fixed info from getHuaweipayMainInfo comes first; on
     * pay fail it is added after the reason text so the reason sits above it. A title that matches
     * none of the four texts gets only the top part.
     */
    private void showPayResultBottom() {
        if (!title.equals(activity.getResources().getString(R.string.huaweipay_pay_fail))) {
            getHuaweipayMainInfo();// 页面固定样式展示
        }
        if (title.equals(activity.getResources().getString(R.string.huaweipay_pay_success))) {
            if (isBindCard) {
                // A card that is already bound needs no bind offer, so the page shows only the
                // back button.
                ThirdMethod.analyticsOnEvent(activity, "pay_170_credit_pay", "pay_success_page");
                showOnlySuccessButton();
            } else {
                ThirdMethod.analyticsOnEvent(activity, "pay_170_credit_pay", "unbind_pay_success_card_page");
                newBankPay();
            }
        } else if (title.equals(activity.getResources().getString(R.string.huaweipay_pay_fail))) {
            if (isBindCard) {
                ThirdMethod.analyticsOnEvent(activity, "pay_170_credit_pay", "pay_fail_page");
            } else {
                ThirdMethod.analyticsOnEvent(activity, "pay_170_credit_pay", "unbind_pay_fail_card_page");
            }
            LinearLayout.LayoutParams fail_params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            fail_params.rightMargin = Util.dip2px(activity, 16);
            fail_params.leftMargin = Util.dip2px(activity, 16);
            fail_params.topMargin = Util.dip2px(activity, 20);
            TextView fail_text = new TextView(activity);
            fail_text.setLayoutParams(fail_params);
            fail_text.setTextColor(Color.BLACK);
            fail_text.setTextSize(14);
            fail_text.setLineSpacing(15, 1);

            String fail_content = "";
            String returnCode = "";
            // With no report entity, a default one with code 30099 and its description is stored
            // so that later reporting and the repay button have an entity to use; returnCode stays
            // "" in this case.
            if (Util.isNull((initParams.getReportEntity()))) {
                fail_content = activity.getResources().getString(R.string.returnCode30099des);

                ReportEntity reportEntity = new ReportEntity();
                reportEntity.setReturnCode("30099");
                reportEntity.setErrMsg(fail_content);
                initParams.setReportEntity(reportEntity);
            } else {
                fail_content = initParams.getReportEntity().getErrMsg();
                returnCode = initParams.getReportEntity().getReturnCode();
            }

            fail_text.setText(activity.getResources().getString(R.string.huaweipay_fail_reason)
                    + "\n" + fail_content);
            main_body_linearlayout.addView(fail_text);

            getHuaweipayMainInfo();// 页面固定样式

            LinearLayout two_button_layout = new LinearLayout(activity);
            LinearLayout.LayoutParams two_button_params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            two_button_params.bottomMargin = Util.dip2px(activity, 20);
            two_button_layout.setLayoutParams(two_button_params);
            two_button_layout.setOrientation(LinearLayout.HORIZONTAL);

            // Back and repay share one horizontal row with weight 1 each and 3dp inner margins,
            // splitting it in half.
            pay_fail_button = getButton();
            LayoutParams one_param = new LayoutParams(
                LayoutParams.MATCH_PARENT, Util.dip2px(activity, 48));
            one_param.rightMargin = Util.dip2px(activity, 3);
            one_param.weight = 1;
            pay_fail_button.setLayoutParams(one_param);
            pay_fail_button.setText(R.string.back);
            pay_fail_button.setOnClickListener(this);
            two_button_layout.addView(pay_fail_button);

            repay_button = getButton();
            LayoutParams two_param = new LayoutParams(
                    LayoutParams.MATCH_PARENT, Util.dip2px(activity, 48));
            two_param.leftMargin = Util.dip2px(activity, 3);
            two_param.weight = 1;
            repay_button.setLayoutParams(two_param);
            repay_button.setOnClickListener(this);
            repay_button.setText(R.string.huaweipay_repay);

            result_downbody_linearlayout.setGravity(Gravity.CENTER_HORIZONTAL
                    | Gravity.BOTTOM);
            // 返回码30002只有返回按钮
            if (!"30002".equals(returnCode)) {
                two_button_layout.addView(repay_button);
            } else {
                LayoutParams only_one_button = new LayoutParams(
                        LayoutParams.MATCH_PARENT, Util.dip2px(activity, 48));
                only_one_button.weight = 1;
                pay_fail_button.setLayoutParams(only_one_button);
            }
            result_downbody_linearlayout.addView(two_button_layout);
            addTeleLinearlayout();
        } else if (title.equals(activity.getResources().getString(R.string.huaweipay_binding_success))) {
            ThirdMethod.analyticsOnEvent(activity, "pay_170_credit_pay", "bind_account_success_card_page");
            result_downbody_linearlayout.setGravity(Gravity.CENTER_HORIZONTAL
                    | Gravity.BOTTOM);
            bind_success_button = new Button(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(
                            activity, 48));
            lp.bottomMargin = Util.dip2px(activity, 20);
            bind_success_button.setLayoutParams(lp);
            bind_success_button.setTextSize(18);
            bind_success_button.setTextColor(activity.getResources()
                    .getColorStateList(R.color.button_text_color_plain));
            bind_success_button.setBackgroundResource(R.drawable.huaweipay_small_btn);
            bind_success_button.setText(R.string.huaweipay_sure);
            bind_success_button.setOnClickListener(this);
            result_downbody_linearlayout.addView(bind_success_button);

            addTeleLinearlayout();
        } else if (title.equals(activity.getResources().getString(R.string.huaweipay_binding_fail))) {
            ThirdMethod.analyticsOnEvent(activity, "pay_170_credit_pay", "bind_account_fail_card_page");
            TextView huaweipay_options = new TextView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = Util.dip2px(activity, 20);
            lp.leftMargin = Util.dip2px(activity, 16);
            huaweipay_options.setLayoutParams(lp);
            huaweipay_options.setGravity(Gravity.LEFT);
            huaweipay_options.setTextColor(Color.BLACK);
            huaweipay_options.setTextSize(14);
            huaweipay_options.setLineSpacing(15, 1);
            // For example, a server returnDesc is shown directly after the resource text with no
            // separator; after a login failure the login error text is used instead.
            huaweipay_options.setText(activity.getResources().getString(
                    R.string.huaweipay_binding_card_fail)
                    + bind_fail_err);
            main_body_linearlayout.removeView(result_downbody_linearlayout);
            main_body_linearlayout.addView(huaweipay_options);
            getHuaweipayMainInfo();// 页面固定样式展示
            result_downbody_linearlayout.setGravity(Gravity.CENTER_HORIZONTAL
                    | Gravity.BOTTOM);
            LinearLayout layout = new LinearLayout(activity);
            LinearLayout.LayoutParams layout_lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout_lp.bottomMargin = Util.dip2px(activity, 20);
            layout.setLayoutParams(layout_lp);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams one_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(
                            activity, 48));
            rebind_button = getButton();
            one_params.weight = 1;
            one_params.rightMargin = Util.dip2px(activity, 3);

            bind_fail_back_button = new Button(activity);
            bind_fail_back_button.setLayoutParams(one_params);
            bind_fail_back_button.setText(R.string.huaweipay_back);
            bind_fail_back_button.setTextColor(activity.getResources()
                    .getColorStateList(R.color.button_text_color_plain));
            bind_fail_back_button.setTextSize(18);
            bind_fail_back_button.setOnClickListener(this);
            bind_fail_back_button
                    .setBackgroundResource(R.drawable.huaweipay_small_btn);

            LinearLayout.LayoutParams two_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(
                            activity, 48));
            rebind_button = getButton();
            two_params.weight = 1;
            two_params.leftMargin = Util.dip2px(activity, 3);

            rebind_button = new Button(activity);
            rebind_button.setLayoutParams(two_params);
            rebind_button.setText(R.string.huaweipay_binding_again);
            rebind_button.setTextColor(activity.getResources()
                    .getColorStateList(R.color.button_text_color_plain));
            rebind_button.setTextSize(18);
            rebind_button.setOnClickListener(this);
            rebind_button.setBackgroundResource(R.drawable.huaweipay_small_btn);

            // Back goes on the left and rebind on the right, matching the margins set in
            // one_params and two_params.
            layout.addView(bind_fail_back_button);
            layout.addView(rebind_button);
            result_downbody_linearlayout.addView(layout);

            addTeleLinearlayout();
        }
    }

    // 返回按钮
    private void showOnlySuccessButton() {
        // 返回
        bind_paysuccess_button = new Button(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Util.dip2px(activity, 48));
        lp.bottomMargin = Util.dip2px(activity, 20);
        bind_paysuccess_button.setLayoutParams(lp);
        bind_paysuccess_button.setTextSize(18);
        bind_paysuccess_button.setTextColor(activity.getResources()
                .getColorStateList(R.color.button_text_color_plain));
        bind_paysuccess_button.setBackgroundResource(R.drawable.huaweipay_small_btn);
        bind_paysuccess_button.setText(R.string.back);
        bind_paysuccess_button.setOnClickListener(this);
        result_downbody_linearlayout.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.BOTTOM);
        result_downbody_linearlayout.addView(bind_paysuccess_button);
        addTeleLinearlayout();
    }

    /**
     * The resource text holds a "$" placeholder that is replaced by the customer phone number;
     * when the number is null or empty, no tip row is added.
     */
    private void addTeleLinearlayout() {
        String tele = Util.getCustomerTele(initParams);
        Util.logDetaile(TAG, "tele is " + tele);
        if (!TextUtils.isEmpty(tele)) {
            String preTele = activity.getResources().getString(R.string.huaweipay_customer_tele);
            preTele = preTele.replace("$", tele);
            LinearLayout teleView = getBottomTipTextLayout(preTele);
            teleView.setGravity(Gravity.CENTER_HORIZONTAL
                    | Gravity.BOTTOM );
            result_downbody_linearlayout.addView(teleView);
        }
    }

    private LinearLayout getBottomTipTextLayout(String strTip) {
        LinearLayout itemBody = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_tip_bottom, null);
        TextView tiText = (TextView) itemBody.findViewById(R.id.huaweipay_bottom_text);
        tiText.setText(strTip);
        return itemBody;
    }

    /**
     * Offers to bind the card used for an unbound payment: a note naming the card and account, a
     * license checkbox if not yet agreed, and cancel and bind buttons.
     */
    private void newBankPay() {
        main_body_linearlayout.removeView(result_downbody_linearlayout);
        TextView huaweipay_options = new TextView(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = Util.dip2px(activity, 22);
        lp.leftMargin = Util.dip2px(activity, 16);
        lp.rightMargin = Util.dip2px(activity, 16);
        huaweipay_options.setLayoutParams(lp);
        huaweipay_options.setTextColor(Color.BLACK);
        huaweipay_options.setTextSize(14);
        huaweipay_options.setLineSpacing(15, 1);
        String credit_end = activity.getResources().getString(R.string.credit_end);
        String bankNum=bankPayEntity.getCreditCardNumber();
        // Keeps only the last four digits, for example "1234567812345678" becomes "5678"; a
        // shorter number is used as it is.
        if(bankNum!=null && bankNum.length() >= 4){
            bankNum = bankNum.substring(bankNum.length()-4, bankNum.length());
        }
        // The bank name is followed by credit_end, whose "$" placeholder takes the digits.
        String cardText = bankPayEntity.getBankName()
                + credit_end.replace("$", bankNum);

        String accountName = "";
        // The account name is wrapped in parentheses, for example "(name)", and left empty when
        // there is no account info.
        if(initParams.getAccountInfo() != null) {
            accountName = "(" + initParams.getAccountInfo().getAccountName() + ")";
        }

        huaweipay_options.setText(activity.getResources().getString(
                R.string.huaweipay_bank_binding_note_new, cardText, accountName));
        main_body_linearlayout.addView(huaweipay_options);
        getHuaweipayMainInfo();// 页面固定样式展示

        result_downbody_linearlayout.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.BOTTOM);

        // Reset on every build so that once the license is agreed hasCheckBox sees no checkbox and
        // allows binding.
        checkbox = null;
        // 显示协议
        if ("NO".equals(FileUtil.isAgreeLicense(activity))) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View checkboxView = inflater.inflate(R.layout.checkbox, null);
            result_downbody_linearlayout.setPadding(Util.dip2px(activity, 16), 0,
                Util.dip2px(activity, 16), Util.dip2px(activity, 16));
            result_downbody_linearlayout.addView(checkboxView);
            LinearLayout huaweipay_checkbox = (LinearLayout) checkboxView
                    .findViewById(R.id.huaweipay_checkbox);
            huaweipay_checkbox.setVisibility(View.VISIBLE);

            checkbox = (ImageButton) checkboxView
                    .findViewById(R.id.huaweipay_license_note);
            // The tag holds the checked state that the toggle and hasCheckBox read; it starts at
            // "YES", so the box begins checked.
            checkbox.setTag("YES");
            checkbox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("YES".equals(checkbox.getTag())) {
                        Util.setCheckBoxUnchecked(checkbox);
                    } else {
                        Util.setCheckBoxChecked(checkbox);
                    }
                    Util.logDetaile(TAG, " checkbox  " + checkbox.getTag());
                }
            });
            TextView checkBoxNote = (TextView) checkboxView
                    .findViewById(R.id.check_box_content);
            String license_note = activity.getResources().getString(
                    R.string.huaweipay_license);
            checkBoxNote.setTextSize(18);
            checkBoxNote.setText(Html.fromHtml("<u>"
                    + license_note + "</u>"));
            checkBoxNote.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ThirdMethod.analyticsOnEvent(activity, "pay_success_page", "license_link");
                    // The agreement page gets this page's handler, whose cases 17 and 20 rebuild
                    // the page with the box checked or unchecked.
                    initParams.temp.getDialogHelper().closeCommonDialog();
                    directShowAgreementOrMorePage(bankResultPageHandler);
                }
            });
            checkBoxNote.setMovementMethod(LinkMovementMethod.getInstance());
        }

        LinearLayout two_button_layout = new LinearLayout(activity);
        LinearLayout.LayoutParams two_button_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        two_button_params.bottomMargin = Util.dip2px(activity, 20);
        two_button_layout.setLayoutParams(two_button_params);
        two_button_layout.setOrientation(LinearLayout.HORIZONTAL);
        two_button_layout.setGravity(Gravity.BOTTOM);

        notbind_button = new Button(activity);
        LinearLayout.LayoutParams one_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(activity,
                        48));
        one_params.weight = 1;
        one_params.rightMargin = Util.dip2px(activity, 3);
        notbind_button.setLayoutParams(one_params);
        notbind_button.setText(R.string.huaweipay_cancle_Button);
        notbind_button.setTextColor(activity.getResources().getColorStateList(
                R.color.button_text_color_plain));
        notbind_button.setTextSize(18);
        notbind_button.setBackgroundResource(R.drawable.huaweipay_small_btn);

        bind_button = new Button(activity);
        LinearLayout.LayoutParams two_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(activity,
                        48));
        two_params.weight = 1;
        two_params.leftMargin = Util.dip2px(activity, 3);
        bind_button.setLayoutParams(two_params);
        bind_button.setText(R.string.huaweipay_binding_sure);
        bind_button.setTextColor(activity.getResources().getColorStateList(
                R.color.button_text_color_plain));
        bind_button.setTextSize(18);
        bind_button.setBackgroundResource(R.drawable.huaweipay_small_btn);

        two_button_layout.addView(notbind_button);
        two_button_layout.addView(bind_button);
        result_downbody_linearlayout.addView(two_button_layout);

        addTeleLinearlayout();

        // The listeners are set last, after both buttons are in the layout; onClick tells them
        // apart by identity.
        notbind_button.setOnClickListener(this);
        bind_button.setOnClickListener(this);
    }

    /**
     * 显示绑定结果
     *
     * @param title
     */
    private void showBindResultPage(String title, String bind_fail_err) {
        this.title = title;
        this.bind_fail_err = bind_fail_err;
        onCreate();
    }

    /**
     * 解析绑卡返回结果并显示绑定结果
     *
     * @param msg
     */
    private void toBindResultPage(Message msg) {
        // Assumes success and switches to the failure title only when returnCode is not "0".
        String title = activity.getResources().getString(R.string.huaweipay_binding_success);
        Util.loge(TAG, "toBindResultPage = " + msg.obj.toString());
        try {
            String bind_fail_err = "";
            // The reply is a JSON string in msg.obj; a missing key or bad JSON throws, is only
            // logged, and leaves the current page as it is.
            JSONObject developUser = new JSONObject(msg.obj.toString());
            String returnCode = developUser.getString("returnCode");
            Util.loge(TAG, "returnCode " + returnCode);
            if ("0".equals(returnCode)) {
                AccountBankUtil accountBankUtil = new AccountBankUtil(activity,
                        initParams);
                // On success the account is marked as bound, the returned bindid is stored, the
                // SMS code is cleared, the card number is masked with Util.addSpaceStar, and an
                // account event is sent with the bank entity.
                accountBankUtil.updateBindAccount(initParams.getAccountInfo().getAccountId());
                String bindId = developUser.getString("bindid");
                bankPayEntity.setBindid(bindId);
                bankPayEntity.setSmsCode(null);
                bankPayEntity.setCreditCardNumber(Util.addSpaceStar(bankPayEntity.getCreditCardNumber()));
                Util.logDetaile(TAG, "test bankPayEntity::" + bankPayEntity.toString());
                AccountEvent accountEvent = new AccountEvent(initParams.getAccountInfo().getAccountId(), 1);
                EventUtil.onAccountEvent(activity, accountEvent, bankPayEntity);
            } else {
                title = activity.getResources().getString(
                        R.string.huaweipay_binding_fail);
                // The server's returnDesc becomes the text shown after the binding-failure
                // message.
                bind_fail_err = developUser.getString("returnDesc");
            }
            showBindResultPage(title, bind_fail_err);
        } catch (Exception e) {
            Util.loge(TAG, "JSON ERROR !");
        }
    }

    /**
     * Passes this page's handler and code 1006, the code whose case stores the account and starts
     * binding.
     */
    private void loginAccount() {
        loginAccount(bankResultPageHandler, 1006);
    }

    /**
     * 校验checkbox
     *
     * @return
     */
    private boolean hasCheckBox(boolean mustCheck) {
        boolean z = false;
        Util.logDetaile(TAG, "checkbox " + checkbox);
        if (checkbox != null) {
            if (!"YES".equals(checkbox.getTag()) && mustCheck) {
                Toast.makeText(activity, R.string.agree_note, Toast.LENGTH_SHORT)
                        .show();
            } else {
                z = true;
                FileUtil.setYesOrNo("YES", activity);
            }
        } else {
            z = true;
        }
        return z;
    }

    /**
     * 绑卡
     */
    private void tobindCard() {
        // Nothing happens until the license is accepted; a logged-out user is sent to login, and
        // that path calls this method again from case 1006.
        if (hasCheckBox(true)) {
            sendBroadCast();
            Util.logDetaile(TAG, "isLogin= " + isLogin);
            if (!isLogin) {
                loginAccount();
            } else {
                Dialog dialog = initParams.temp.getDialogHelper().getDialog();
                // An open dialog blocks a second request, so repeated taps cannot send duplicate
                // bind calls while one is running.
                if (dialog == null || !dialog.isShowing()) {
                    initParams.temp.getDialogHelper().showProgressDia(activity, 0,
                            R.string.huaweipay_bank_binding, false, false);
                    Util.logDetaile(TAG, "accountId= "
                            + initParams.getAccountInfo().getAccountId() + "account" + initParams.getAccountInfo().getAccountName());
                    // The bindcard request carries the environment, SDK key, user id, account id
                    // and name, a timestamp and the bank entity; the thread posts its reply as
                    // 2070 and a failure as 2071 to this page's handler.
                    PayEntity payEntity = new PayEntity();
                    payEntity.setServerServiceName("bindcard");
                    payEntity.setEnvironment(initParams.getEnvironment());
                    payEntity.setHuaweiSDKKey(initParams.temp.getHuaweiSDKKey());
                    payEntity.setUserID(initParams.getUserID());
                    payEntity.setAccountId(initParams.getAccountInfo().getAccountId());
                    payEntity.setAccount(initParams.getAccountInfo().getAccountName());
                    payEntity.setTime(Util.creatTime());
                    payEntity.setBankPayEntity(bankPayEntity);
                    new TradeServerThread(payEntity,
                            initParams.temp.getHuaweiSDKKey(), bankResultPageHandler,
                            2070, 2071).start();
                }
            }
        }
    }

    /**
     * 支付回调
     */
    public void toReportResult() {
        // Only the pay-fail title reports "fail"; the success and both binding titles report
        // "success".
        String info = "fail";
        if (!title.equals(activity.getResources().getString(R.string.huaweipay_pay_fail))) {
            info = "success";
        }
        EventUtil.onPayEvent(activity, initParams.temp.payEvent, initParams.getReportEntity());
        if (!title.equals(activity.getResources().getString(R.string.huaweipay_pay_fail))) {
            info = "success";
        }
        Intent ino = new Intent();
        Bundle data = new Bundle();
        data.putString("payResult", info);
        data.putSerializable("reportEntity", initParams.getReportEntity());
        ino.putExtras(data);
        activity.setResult(Activity.RESULT_OK, ino);
        // Finishes at once when there is no pay event, when the launching intent asked for the
        // small page, or when the code is 40000 from repay; otherwise it waits for the report.
        if(!(initParams.temp.payEvent != null) || (activity.getIntent().getExtras().getBoolean("showSmall"))
                || "40000".equals(initParams.getReportEntity().getReturnCode())){
            activity.finish();
        } else {
            toDealReportDialog();
        }
    }

    /**
     * Shows a blocking progress dialog, with report text when payTarget is 1 and loading text
     * otherwise, and finishes only when a report event for the same pay event arrives.
     */
    private void toDealReportDialog() {
        int id = R.string.loading;
        if (1 == initParams.temp.payEvent.getPayTarget()) {
            id = R.string.huaweipay_report;
        }
        initParams.temp.getDialogHelper().showProgressDia(activity,
                R.string.huaweipay_purse, id,
                false,
                false);
        // The listener key is this class's simple name plus the pid, so each page instance
        // registers under its own key.
        EventUtil.setReportListener(activity, BankPayResultPage.class.getSimpleName()
                + initParams.temp.getPid(), new IReportListener() {
            @Override
            public void reportEvent(IReportEvent reportEvent) {
                if(initParams.temp.payEvent.equals(reportEvent.getPayEvent())){
                    Util.logDetaile(TAG, "setReportListener ");
                    initParams.temp.getDialogHelper().closeD();
                    activity.finish();
                }
            }
        });
    }

    /**
     * 显示绑卡确认框
     */
    private void showbindConfirmDialog() {
        initParams.temp.getDialogHelper().showclickIsNotCancel(R.string.huaweipay_note,
                R.string.huaweipay_binding_confirm_content, activity, this,
                true,
                R.string.huaweipay_binding, R.string.huaweipay_binding_cancel,
                false, null, true);

    }

    @Override
    public void onClick(View arg0) {
        // Cancel does not require the license box to be checked, but it still asks for
        // confirmation before leaving without binding.
        if (arg0.equals(notbind_button)) {
            ThirdMethod.analyticsOnEvent(activity, "pay_success_page", "unbind_button");
            hasCheckBox(false);
            showbindConfirmDialog();
        } else if (arg0.equals(rebind_button)) {
            ThirdMethod.analyticsOnEvent(activity, "bind_account_fail_card_page", "bind_button");
            tobindCard();
        } else if (arg0.equals(bind_button)) {
            ThirdMethod.analyticsOnEvent(activity, "pay_success_page", "bind_button");
            tobindCard();
        } else if (arg0.equals(repay_button)) {// 返回重新支付
            ThirdMethod.analyticsOnEvent(activity, "pay_success_page", "repay_button");
            // Code 40000 makes toReportResult finish at once so the caller can pay again; the fail
            // page always stored a report entity, so it is set here.
            initParams.getReportEntity().setReturnCode("40000");
            toReportResult();
        } else if (arg0.equals(title_back_button)) {
            ThirdMethod.analyticsOnEvent(activity, "pay_170", "title_back");
            toReportResult();
        } else if (arg0.equals(custome_imagebutton)) {
            ThirdMethod.analyticsOnEvent(activity, "pay_170", "customer_tele_button");
            showDIAL();
        } else if (arg0.equals(bind_paysuccess_button)) {// 返回
            ThirdMethod.analyticsOnEvent(activity, "bind_account_success_card_page", "sure_button");
            toReportResult();
        } else if (arg0.equals(pay_fail_button)) {// 返回
            ThirdMethod.analyticsOnEvent(activity, "pay_fail_page", "sure_button");
            toReportResult();
        } else if (arg0.equals(bind_fail_back_button)) {// 返回
            ThirdMethod.analyticsOnEvent(activity, "bind_account_fail_card_page", "back_button");
            toReportResult();
        } else if (arg0.equals(bind_success_button)) {// 返回
            ThirdMethod.analyticsOnEvent(activity, "bind_account_success_card_page", "sure_button");
            toReportResult();
        }
    }

    @Override
    public void positiveButtonClick() {
        Util.loge(TAG, "positiveButtonClick  ");
        tobindCard();
    }

    @Override
    public void negativeButtonClick() {
        Util.loge(TAG, "negativeButtonClick  ");
        // Declining to bind ends the page with the payment result unchanged.
        toReportResult();
    }

    /**
     * Runs only while a common dialog is open: it dismisses and clears that dialog, then shows a
     * small success or fail page whose two callbacks both go to toReportResult. With any other
     * title it returns false after the dismissal, and the full page is drawn.
     */
    protected boolean isShowSmallPage() {
        boolean isShow = false;
        if (initParams.temp.commonDialog != null) {
            initParams.temp.commonDialog.dismiss();
            initParams.temp.commonDialog = null;
            SmallPayResultPage payResult = new SmallPayResultPage(activity, initParams, new IServerCallback() {

                @Override
                public boolean onSucess(String result) {
                    toReportResult();
                    return true;
                }

                @Override
                public boolean onError(String result) {
                    toReportResult();
                    return true;
                }
            });
            if (title.equals(activity.getResources().getString(R.string.huaweipay_pay_success))) {
                payResult.showPaySuccess();
                isShow = true;
            } else if (title.equals(activity.getResources().getString(R.string.huaweipay_pay_fail))) {
                payResult.showPayFail();
                isShow = true;
            }
        }
        return isShow;
    }
}
