/*
 * Shows a page listing the payment types the user can choose from. show() records an analytics
 * event, sets the layout and marks the current page, then builds the header and the list body. The
 * list is backed by currentList, fixed in the constructor, and a tap on row n hands
 * currentList.get(n) to toPayByType. The back button opens a follow-up dialog chosen by flags in
 * initParams.temp, but only when more than 800 ms have passed since timeClick.
 */
package com.huawei.cloudplus.pay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.adapter.SelectPayAllAdapter;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.uiutil.ProductInfoShow;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

import java.util.List;

/**
 * 一键支付列表所有支持的支付列表
 * 
 */
public class SelectPayAllPage extends ProductInfoShow implements View.OnClickListener {
    private static final String TAG = SelectPayAllPage.class.getSimpleName();

    /**
     * Rows of the list in display order. The click handler indexes it by row position, so it must
     * be the same list that is given to the adapter.
     */
    List<Integer> currentList = null;

    /**
     * <默认构造函数>
     * 
     * @param activity 上下文
     * @param initParams 业务初始化参数
     * @param list 要展示的支付方式列表，为空时使用初始化参数中的支付方式
     */
    public SelectPayAllPage(Activity activity, InitParams initParams, List<Integer> list) {
        super(activity, initParams,null);
        // A null or empty argument falls back to initParams.temp.paytype. Otherwise the caller's
        // list reference is kept as it is.
        if (list == null || list.size() == 0) {
            currentList = initParams.temp.paytype;
        } else {
            currentList = list;
        }
    }

    /**
     * 展示页面
     */
    public void show() {
        long startTime = System.currentTimeMillis();

        ThirdMethod.analyticsOnEvent(activity, "pay_170", "select_pay_page");
        activity.setContentView(R.layout.huaweipay_select_pay1);
        initParams.currentPage = Pages.SELECT_OTHERPAY_PAGE;
        long endTime = System.currentTimeMillis();
        // The logged time covers only the analytics call and setContentView, not the header or
        // list setup that follows.
        Util.loge(TAG, "onCreate all time " + (endTime - startTime));

        showBodyPageBg();
        showHead();
        newVersion();
    }

    private void showHead() {
        super.showPageTitle(2);

        bankcard_title_textview.setText(R.string.other_pay_channel);

        title_back_button.setOnClickListener(this);

        card_second_title_imageview.setVisibility(View.GONE);

        custome_imagebutton.setVisibility(View.GONE);
    }

    private void newVersion() {

        get_huaweipay_body_middle_layout();
        // Clearing the container first stops a repeated call from stacking a second copy of the
        // list layout.
        huaweipay_body_middle_layout.removeAllViews();
        View select_view = LayoutInflater.from(activity).inflate(R.layout.select_channel_pay170, null);

        huaweipay_body_middle_layout.addView(select_view);

        LinearLayout product_layout = (LinearLayout) activity.findViewById(R.id.huaweipay_product_info);
        // The product info block is hidden, so this page shows only the channel list.
        product_layout.setVisibility(View.GONE);

        ListView mPayListView = (ListView) activity. findViewById(R.id.pay_list);

        mPayListView.setDivider(activity.getResources().getDrawable(R.color.LineColorGray));
        mPayListView.setDividerHeight(Util.dip2px(activity, 1));

        mPayListView.setAdapter(new SelectPayAllAdapter(activity, currentList));
        mPayListView.setPadding(Util.dip2px(activity, 16), 0, Util.dip2px(activity, 16), 0);
        mPayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position maps straight into currentList. This holds because the adapter
                // above was built from the same list.
                toPayByType(currentList.get(position), "select_pay_page", -10);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.equals(title_back_button)) {
            ThirdMethod.analyticsOnEvent(activity, "select_pay_page", "title_back");
            long nowTime = System.currentTimeMillis();
            Util.logDetaile(TAG, "test timeClick is " + timeClick + " nowTime " + nowTime + "nowTime - timeClick ="
                    + (nowTime - timeClick));
            // Taps that come too soon after timeClick are ignored. For example, timeClick 1000 and
            // now 1500 gives a gap of 500, which is not above 800, so nothing happens.
            if (nowTime - timeClick > 800) {
                HuaweiBaseHelper huaweiBaseHelper = new HuaweiBaseHelper(activity, initParams);
                // If both small-pay flags are set, the bank dialog wins. If neither is set, a new
                // PayDialog is created and shown instead.
                if (initParams.temp.isSmallBankPay) {
                    huaweiBaseHelper.showSmallBankPayDialog();
                } else if (huaweiBaseHelper != null && initParams.temp.isSmallPursePay) {
                    huaweiBaseHelper.showSmallPuserPay();
                } else {
                    PayDialog ot = new PayDialog(activity, initParams);
                    ot.onCreate();
                }
            }
        }
    }

}
