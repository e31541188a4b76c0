/*
 * Builds the channel selection page in the host activity. onCreate sets the layout, header and
 * body, then newVersion fills in the product name, amount, payee button and the channel list from
 * initParams.temp.paytype. With more than four channels, three are shown plus a -1 "more" entry,
 * and the rest go to temp.otherList for showSelectAllPage. Tapping a row requires the agreement
 * checkbox, when present, to be ticked, then calls toPayByType with that row's channel code. The
 * handler, handed to showHuaweiTele, rebuilds the page on codes 17 and 20 and sets the checkbox to
 * match.
 */
package com.huawei.cloudplus.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.adapter.SelectPayBankAdapter;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.interfaces.IAdapterCallback;
import com.huawei.cloudplus.common.uiutil.ProductInfoShow;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

import java.util.ArrayList;

/**
 * 支付对话框，提供方式支付方式选择界面
 */
public class PayDialog extends ProductInfoShow implements View.OnClickListener {
    private static final String TAG = "PayDialog";
    private ListView payList;
    /**
     * Channel codes in list-row order; onItemClick resolves a row through this list, and -1 marks
     * the "more" row.
     */
    ArrayList<Integer> currentList = null;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public PayDialog(Context context, InitParams initParams) {
        super((Activity) context, initParams, null);

    }

    private void showHead() {
        showPageTitle(2);
        bankcard_title_textview.setText(R.string.huaweipay_select_title);
        title_back_button.setOnClickListener(this);
        card_second_title_imageview.setVisibility(View.GONE);
        custome_imagebutton.setVisibility(View.GONE);

    }

    /**
     * The logged time covers only the analytics call and setContentView, since it is taken before
     * the rest of the setup.
     */
    protected void onCreate() {
        long onCreateTime = System.currentTimeMillis();
        ThirdMethod.analyticsOnEvent(activity, "pay_170", "select_pay_page");
        activity.setContentView(R.layout.huaweipay_select_pay1);
        initParams.currentPage = Pages.SELECT_PAY_PAGE;
        long allOnCreateTime = System.currentTimeMillis() - onCreateTime;
        Util.loge(TAG, "onCreate all time " + allOnCreateTime);
        showHead();
        get_huaweipay_body_middle_layout();
        showBodyPageBg();
        // 获取华为帮助中心与在线客服电话
        showHuaweiTele(4, handler);

            newVersion();

    }

    // 新版收银台
    private void newVersion() {

        get_huaweipay_body_after_scrollview();
        // Clearing first lets the handler call onCreate again without duplicating the channel
        // view.
        huaweipay_body_after_scrollview.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        View select_view = inflater.inflate(R.layout.select_channel_pay170, null);
        huaweipay_body_after_scrollview.addView(select_view);
        // 商品名称
        TextView productNameText = (TextView) this.activity.findViewById(R.id.selectpay_productname);
        productNameText.setText(initParams.getProductName());
        // 金额
        TextView amountText = (TextView) this.activity.findViewById(R.id.amount);
        // The amount is appended unformatted after the unit string.
        amountText.setText(this.activity.getResources().getString(R.string.huaweipay_unit)
                + initParams.getAmount());
        // 收账方
        final ImageButton userName = (ImageButton) this.activity.findViewById(R.id.huaweipay_username);
        userName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initParams.temp.getPopupWindowHelper().showUserName(
                        activity
                        .getResources().getString(R.string.huaweipay_payee)
                        + initParams.getUserName(), userName);
            }
        });
        payList = (ListView) this.activity.findViewById(R.id.pay_list);
        payList.setDivider(this.activity.getResources().getDrawable(R.color.LineColorGray));
        payList.setDividerHeight(Util.dip2px(this.activity, 1));

        // 渠道多于4个时，前3个直接显示，其余放入更多
        int size = initParams.temp.paytype.size();
        if (size > 4) {
            currentList = new ArrayList();
            initParams.temp.otherList = new ArrayList();
            for (int i = 0; i < size; i++) {
                if (i < 3) {
                    currentList.add(initParams.temp.paytype.get(i));
                }
                else if (i == 3) {
                    currentList.add(-1);
                    initParams.temp.otherList.add(initParams.temp.paytype.get(i));
                }
                else {
                    initParams.temp.otherList.add(initParams.temp.paytype.get(i));
                }
            }
        }
        else {
            currentList = initParams.temp.paytype;
        }
        BaseAdapter adpter = new SelectPayBankAdapter(activity,
                currentList,
                initParams, new IAdapterCallback() {
                    @Override
                    public void onClicked(int payType, String cardNo, String bankId) {
                        // Passes the chosen bank and card to the next step through the activity's
                        // intent extra. Whitespace is removed, so "6222 0000" becomes "62220000".
                        Intent intent = activity.getIntent();
                        BankPayEntity bankPayEntity = new BankPayEntity();
                        bankPayEntity.setBankName(bankId);

                        if (!TextUtils.isEmpty(cardNo)) {
                            bankPayEntity.setCreditCardNumber(cardNo.replaceAll("\\s", ""));
                        }
                        intent.putExtra("huaweipay_bank_pay_entity", bankPayEntity);
                        Util.logDetaile(TAG, "bankPayEntity " + bankPayEntity);

                        // payType is passed as the row position, so onItemClick reads currentList
                        // at that index.
                        payList
                      .performItemClick(null, payType, payType);
                    }
                });
        payList.setAdapter(adpter);

        payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // When a checkbox exists, its tag must be "YES"; otherwise a toast is shown and
                // nothing is paid. Once agreed, the choice is persisted, the checkbox hidden and
                // the hotline area refreshed.
                if (null != checkbox) {// 有协议勾选框时需先同意
                    if (!"YES".equals(checkbox.getTag())) {
                        Toast.makeText(activity,
                                R.string.agree_note,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    FileUtil.setYesOrNo("YES", activity);
                    huaweipay_checkbox.setVisibility(View.GONE);// 隐藏huaweipay_checkbox
                    showHuaweiTele(4, handler);
                }

                toPayByType(
                        currentList.get(arg2),
                        "select_pay_page", -1);

            }
        });
    }

    @SuppressWarnings("static-access")
    private void setAccountInfo() {
        LinearLayout accountInfo = (LinearLayout) this.activity.findViewById(R.id.huaweipay_account_info);
        if (initParams.getAccountInfo() != null && initParams.getAccountInfo().getBalance() > -1
                && initParams.temp.paytype.contains(1)) {
            accountInfo.setVisibility(View.VISIBLE);
            TextView account_name = (TextView) this.activity.findViewById(R.id.huaweipay_account_name);

            String id_note = this.activity.getResources().getString(R.string.huaweipay_id);

            account_name.setText(id_note.replace("$", initParams.getAccountInfo().getAccountName()));
            Util.logDetaile(TAG, " account_name " + account_name.getText());

            TextView account_balance = (TextView) this.activity.findViewById(R.id.huaweipay_account_balance);
            String balace_text = account_balance.getText().toString();
            balace_text = balace_text.replace("$",
                    Util.getFormatMoney(initParams.getAccountInfo().getBalance()));

            SpannableString spannableString = new SpannableString(balace_text);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d43e25")),
                    balace_text.indexOf(Util.getFormatMoney(initParams.getAccountInfo().getBalance())),
                    balace_text.length(),
                    spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            account_balance.setText(spannableString);
        }
        else {
            accountInfo.setVisibility(View.GONE);
        }

    }

    @Override
    protected void showSelectAllPage() {
        // Opens the full list of the channels that newVersion moved into otherList.
        selectPayAllPage = new SelectPayAllPage(this.activity, initParams, initParams.temp.otherList);
        Util.logDetaile(TAG, "SelectPayAllPage " + initParams.temp.otherList);
        selectPayAllPage.show();
    }

    // 刷新界面并同步勾选框状态
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 17:
                    PayDialog.this.onCreate();
                    if (checkbox != null) {
                        Util.setCheckBoxChecked(checkbox);
                    }
                    break;
                case 20:
                    PayDialog.this.onCreate();
                    if (checkbox != null) {
                        Util.setCheckBoxUnchecked(checkbox);
                    }
                    break;
            }

        }
    };

    /**
     * Only the title back button is handled; it asks before finishing.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(title_back_button)) {
            ThirdMethod.analyticsOnEvent(activity, "select_pay_page", "title_back");
            showFinishDialog();
        }
    }

}
