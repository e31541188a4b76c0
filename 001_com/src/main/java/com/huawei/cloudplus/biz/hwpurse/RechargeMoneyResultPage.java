/*
 * Builds the screen shown after a wallet recharge and reports the outcome back to the calling
 * activity. Call setTitle before onCreate, because showPayResultBottom and setResultFinish compare
 * the title with the recharge_success and recharge_fail strings to choose the layout and the
 * return code. onCreate sets the layout and then fills the header and the body. onClick sends each
 * button either to setResultFinish, which returns the balance and a code to the caller and closes
 * the activity, or to a new recharge page. An optional cancel listener can take over the finishing
 * step.
 */
package com.huawei.cloudplus.biz.hwpurse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.interfaces.ICancelListener;
import com.huawei.cloudplus.common.uiutil.ProductInfoShow;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

public class RechargeMoneyResultPage extends ProductInfoShow implements View.OnClickListener{
	private static final String TAG = RechargeMoneyResultPage.class.getSimpleName();
	
	/**
	 * Optional hook that setResultFinish checks first; if its onCancel returns true, this page
	 * neither sets a result nor finishes the activity.
	 */
	private ICancelListener cancelImp; 
	/**
	 * Result text that picks the success or failure branch and the return code; it must be set
	 * before onCreate, or the equals calls on it throw.
	 */
	private String title;
	public RechargeMoneyResultPage(Activity activity, InitParams initParams,
			ICancelListener cancelImp) {
		super(activity, initParams, null);
		this.cancelImp = cancelImp;
	}

	public void onCreate() {
		// The layout has to be in place before the header and body helpers look up their views by
		// id.
		activity.setContentView(R.layout.huaweipay_select_pay1);
		initParams.currentPage = Pages.RechargeMoneyResultPage;
		showBodyPageBg();
		showHead();
		showBody();
	}
	private void showHead() {
		showPageTitle(2);
		bankcard_title_textview.setText(R.string.recharge);

		title_back_button.setOnClickListener(this);
		card_second_title_imageview.setVisibility(View.GONE);
		custome_imagebutton.setVisibility(View.GONE);
	}
	private void showBody(){
		get_huaweipay_body_after_scrollview();
		get_huaweipay_body_middle_layout();
		// Removes views left over from earlier content, so the inflated result layout is the only
		// child.
		huaweipay_body_after_scrollview.removeAllViews();
		// Order matters: the top step inflates the result layout, and the bottom step then finds
		// its balance note, image and title views by id.
		showPayResultTop();
		showPayResultBottom();
	}
	private void showPayResultTop(){
		View result_view = LayoutInflater.from(activity).inflate(R.layout.huaweipay_recharge_result, null);
		huaweipay_body_after_scrollview.addView(result_view);
	}
	private void showPayResultBottom(){
		// The note text contains a "$" placeholder, which the success branch replaces with the
		// formatted balance.
		TextView accountText = (TextView) activity.findViewById(R.id.huaweipay_balance_note);//"账户余额：$元"
		android.widget.RelativeLayout.LayoutParams relaMiddleparams = (RelativeLayout.LayoutParams) huaweipay_body_middle_layout.getLayoutParams();
		// Leaves 68dp below the middle area for the button bar that the branches below set up.
		relaMiddleparams.bottomMargin = Util.dip2px(activity, 68);
		huaweipay_body_middle_layout.setLayoutParams(relaMiddleparams);
		// Success shows two buttons: the left one finishes with a success code, and the right one
		// opens another recharge.
		if(title.equals(activity.getResources().getString(R.string.recharge_success))){
			ThirdMethod.analyticsOnEvent(activity,"pay_170_purse_pay","recharge_success_page");
			accountText.setText(accountText.getText().toString().replace("$", Util.getFormatMoney(initParams.getAccountInfo().getBalance())));
			showBottomPageButton(2);
			bottom_imageview.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams relaparams = (RelativeLayout.LayoutParams) huaweipay_bottom_agreement_layout.getLayoutParams();
			relaparams.bottomMargin = Util.dip2px(activity, 20);
			huaweipay_bottom_agreement_layout.setLayoutParams(relaparams);
			huaweipay_bottom_agreement_layout.setBackgroundColor(Color.TRANSPARENT);
			
			android.widget.LinearLayout.LayoutParams unaccept_params = (android.widget.LinearLayout.LayoutParams) bottom_left_button.getLayoutParams();
			unaccept_params.leftMargin = Util.dip2px(activity, 6);
			unaccept_params.rightMargin = Util.dip2px(activity, 6);
			bottom_left_button.setLayoutParams(unaccept_params);
			bottom_left_button.setText(com.huawei.android.hwpay.R.string.huaweipay_return_to_buy);/*返回继续购买*/
			bottom_left_button.setBackgroundResource(R.drawable.huaweipay_small_btn);
			bottom_left_button.setOnClickListener(this);
			
			android.widget.LinearLayout.LayoutParams accept_params = (android.widget.LinearLayout.LayoutParams) bottom_right_button.getLayoutParams();
			accept_params.rightMargin = Util.dip2px(activity, 6);
			bottom_right_button.setLayoutParams(accept_params);
			bottom_right_button.setText(R.string.continue_recharge);/*继续充值*/
			bottom_right_button.setBackgroundResource(R.drawable.huaweipay_small_btn);
			bottom_right_button.setOnClickListener(this);
		}else if(title.equals(activity.getResources().getString(R.string.recharge_fail))){
			ThirdMethod.analyticsOnEvent(activity,"pay_170_purse_pay","recharge_success_page");
			// Falls back to the generic failure text when no error message was stored, so the
			// reason line never ends empty.
			if(TextUtils.isEmpty(initParams.temp.errorMsg)){
				initParams.temp.errorMsg = activity.getResources().getString(R.string.recharge_fail);
			}
			ImageView resultImage = (ImageView) activity.findViewById(R.id.huaweipay_result_image);
			resultImage.setImageResource(R.drawable.huaweipay_icon_warn_140);
			accountText.setText(activity.getResources().getString(R.string.huaweipay_fail_reason)+initParams.temp.errorMsg);
			accountText.setVisibility(View.GONE);
			TextView result_title = (TextView)activity.findViewById(R.id.huaweipay_result_title);
			result_title.setText(title);
			result_title.setTextColor(Color.parseColor("#d43e25"));
			
			showBottomPageButton(1);
			bottom_middle_button.setText(R.string.back);/*返回*/
			bottom_middle_button.setOnClickListener(this);
			// The tele bar's height matches the 68dp bottom margin reserved for the middle area,
			// with 16dp insets on each side.
			int bottomMargin = Util.dip2px(activity, 68);
			android.widget.RelativeLayout.LayoutParams relaTeleParams = (RelativeLayout.LayoutParams) bottom_tele_layout.getLayoutParams();
			relaTeleParams.height = bottomMargin;
			relaTeleParams.leftMargin = Util.dip2px(activity, 16);
			relaTeleParams.rightMargin = Util.dip2px(activity, 16);
			bottom_tele_layout.setLayoutParams(relaTeleParams);
		}
	}
	/**
	 * Must be called before onCreate and before setResultFinish, since both read the title.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * 继续充值
	 */
	private void continueRecharge(){
		// Builds a new recharge entry page on the same activity and params, which replaces the
		// content view; this activity stays open.
		RechargeMoneyPage r = new RechargeMoneyPage(activity, initParams);
		r.onCreate();
	}
	public void setResultFinish(){
		// A listener that handles the cancel stops the normal result path.
		if(null != cancelImp && cancelImp.onCancel()){
			return ;
		}
		String info = "fail";
		String returnCode = "-1";
		// Any title other than recharge_fail counts as success, for example recharge_success gives
		// returnCode "0" and errMsg "success"; recharge_fail gives "-1" and "fail".
		if(!title.equals(activity.getResources().getString(R.string.recharge_fail)))
		{
			returnCode = "0";
			info = "success";
		}
		Util.logDetaile(TAG, "充值金额 "+initParams.getAmount()+"  现有金额  "+initParams.getAccountInfo().getBalance()+"  title:"+title);
		Intent ino = new Intent();
		Bundle data = new Bundle();

		data.putString("returnCode", returnCode);
		data.putString("errMsg", info);
		data.putLong("rechargeMoneyAfter", initParams.getAccountInfo().getBalance());
		ino.putExtras(data);
		// RESULT_OK is sent in both cases, so the caller must read returnCode to tell success from
		// failure.
		activity.setResult(Activity.RESULT_OK, ino);
		activity.finish();
		
	}
	/**
	 * The left, middle and title-back buttons all finish through setResultFinish, and the right
	 * button starts a new recharge; each button gets this listener only in the branch that shows
	 * it.
	 */
	public void onClick(View arg0) {
		if(arg0.equals(bottom_left_button)){
			ThirdMethod.analyticsOnEvent(activity,"pay_170_recharge","sure_button");
			setResultFinish();
		}else if(arg0.equals(bottom_right_button)){
			ThirdMethod.analyticsOnEvent(activity,"pay_170_recharge","recharge_button");
			continueRecharge();
		}else if(arg0.equals(bottom_middle_button)){
			ThirdMethod.analyticsOnEvent(activity,"pay_170_recharge","back_button");
			setResultFinish();
		}else if(arg0.equals(title_back_button)){
			ThirdMethod.analyticsOnEvent(activity,"pay_170_recharge","title_back");
			setResultFinish();
		}
	}

}
