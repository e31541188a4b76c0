/*
 * Lists the channels available for a wallet recharge and starts the payment flow of the chosen
 * one. onCreate records the current page, creates a fresh PayEvent from the stored pid, and builds
 * the header and the body. newVersion fills a ListView from initParams.temp.paytype and passes the
 * tapped row's type code on to the payment dispatch. toPayByType(int) maps a numeric type to the
 * helper for that channel, logging an analytics event first. The title back button is forwarded to
 * the activity as a back key.
 */
package com.huawei.cloudplus.biz.hwpurse;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.bank.BankPayBaseHelper;
import com.huawei.cloudplus.biz.tianyi.TianYiBaseHelper;
import com.huawei.cloudplus.biz.unipay.UniPayBaseHelper;
import com.huawei.cloudplus.biz.yeepay.YeePayBaseHelper;
import com.huawei.cloudplus.common.adapter.SelectPayAllAdapter;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEvent;
import com.huawei.cloudplus.common.constant.Constant;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.uiutil.ProductInfoShow;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

public class RechargeSelectPage extends ProductInfoShow implements View.OnClickListener {
	private static final String TAG = RechargeSelectPage.class.getSimpleName();

	public RechargeSelectPage(Activity activity, InitParams initParams) {
		super(activity, initParams, null);
		this.activity = activity;
		this.initParams = initParams;
	}

	public void onCreate() {
    	ThirdMethod.analyticsOnEvent(activity,"pay_170_purse_pay","recharge_select_page");
		activity.setContentView(R.layout.huaweipay_select_pay1);
		initParams.currentPage = Pages.RechargeSelectPage;
		Util.logDetaile(TAG, "initParams.temp.getPid() "+initParams.temp.getPid());
		// Replaces any earlier PayEvent, so each showing of this page starts a new event for the
		// same pid.
		initParams.temp.payEvent = new PayEvent(initParams.temp.getPid(),2);
		showBodyPageBg();
		showHead();
		showBody();
	}
	
	private void showBody() {
		get_huaweipay_body_middle_layout();
		android.widget.RelativeLayout.LayoutParams relaMiddleparams = (RelativeLayout.LayoutParams) huaweipay_body_middle_layout
				.getLayoutParams();
		// Only a 3dp gap is kept below the middle area, since this page adds no bottom buttons.
		relaMiddleparams.bottomMargin = Util.dip2px(activity, 3);
		huaweipay_body_middle_layout.setLayoutParams(relaMiddleparams);

		get_huaweipay_body_after_scrollview();
		newVersion();
		
	}

	private void showHead() {
		showPageTitle(2);
		bankcard_title_textview.setText(R.string.huaweipay_recharge);
		title_back_button.setOnClickListener(this);
		card_second_title_imageview.setVisibility(View.GONE);
		custome_imagebutton.setVisibility(View.GONE);
	}

	/* Shows the list of recharge channels */
	private void newVersion() {
		View select_view = LayoutInflater.from(activity).inflate(R.layout.select_channel_pay170, null);
		huaweipay_body_after_scrollview.addView(select_view);
		
		LinearLayout productinfoView = (LinearLayout) activity.findViewById(R.id.huaweipay_product_info);
		// The channel layout includes a product info block, which is hidden on the recharge
		// screen.
		productinfoView.setVisibility(View.GONE);
		
		ListView payList = (ListView) activity.findViewById(R.id.pay_list);
		// otherList now refers to the same list as paytype, so a row position in the click handler
		// picks the very element the adapter shows in that row.
		initParams.temp.otherList = initParams.temp.paytype;

		SelectPayAllAdapter adpter = new SelectPayAllAdapter(activity, initParams.temp.otherList);
		adpter.sms = 1;
		
		payList.setDivider(activity.getResources().getDrawable(R.color.LineColorGray));
		payList.setDividerHeight(Util.dip2px(activity, 1));
		payList.setAdapter(adpter);
		payList.setPadding(Util.dip2px(activity, 16), 0, Util.dip2px(activity, 16), 0);
		payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row's position, for example row 0 passes otherList.get(0) as
				// the type code, together with the page tag and 5.
				toPayByType(initParams.temp.otherList.get(arg2), "recharge_select_page", 5);
			} 
		});
    }
    private void toPayByType(int type) {
    	// Codes 3 and 4 store a temp pay type (CH_GAME, CH_BANK) before opening their helper; 12
    	// and 15 open a sign dialog without storing one and log the same smspay event; any other
    	// code is only logged.
    	switch (type) {
		case 3:
			ThirdMethod.analyticsOnEvent(activity,"recharge_select_page","gamepay_button");
			initParams.temp.setTempPayType("CH_GAME");
			YeePayBaseHelper helpergame = new YeePayBaseHelper(activity,initParams);
			helpergame.paySignDialog(activity, true);
			break;
		case 4:
			ThirdMethod.analyticsOnEvent(activity,"recharge_select_page","creditpay_button");
			initParams.temp.setTempPayType("CH_BANK");
			BankPayBaseHelper bankPay = new BankPayBaseHelper(activity,initParams);
			bankPay.showBankPage();
			break;
		case 12:
			ThirdMethod.analyticsOnEvent(activity,"recharge_select_page","smspay_button");
			TianYiBaseHelper tianyi = new TianYiBaseHelper(activity,initParams);
			tianyi.paySignDialog(activity, true);
			break;
		case 15:
			ThirdMethod.analyticsOnEvent(activity,"recharge_select_page","smspay_button");
			UniPayBaseHelper unipay = new UniPayBaseHelper(activity,initParams);
			unipay.paySignDialog(activity, true);
			break;
		default:
			Util.logDetaile(TAG, "toPayByType default");
			break;	
	}
    }
    
    public void onClick(View arg0) {
    	if(arg0.equals(title_back_button)){
    		long nowTime = System.currentTimeMillis();
    		// Taps within 800 ms of timeClick, a field of the base page, are ignored, so quick
    		// repeated presses do not trigger back twice.
    		if(nowTime - timeClick > 800){
    			ThirdMethod.analyticsOnEvent(activity,"recharge_select_page","title_back");
    			// Goes through the activity's own back-key handling with a null event, so the
    			// title button follows the same path as the hardware back key.
    			activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    		}
    	}else if(Constant.payTableId.contains(arg0.getId())){
    		String payType = (String)arg0.getTag();
    		Util.logDetaile(TAG, "getTag  payType "+payType);
    		toPayByType(Integer.parseInt(payType), "recharge_select_page", 5);
    	}
    }
}
