/*
 * Shows the wallet page with the account name, balance and amount to pay, and picks the bottom
 * button by comparing the formatted amount with the balance. The button's tag ("ENOUGH" or "LESS")
 * later decides in onClick between SmallPursePage.showSmallConfigPay and the recharge flow through
 * PurseBaseHelper. When the license checkbox inherited from the superclass is present, it gates
 * both actions through isChecked. The handler rebuilds the page with onCreate on messages 17 and
 * 20, then checks or unchecks the new checkbox. Bottom margins are summed from the button,
 * checkbox and phone-text heights and applied to both the phone area and the middle area.
 */
package com.huawei.cloudplus.biz.hwpurse;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.hwpurse.small.SmallPursePage;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.uiutil.ProductInfoShow;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

/**
 * 
 * 我的钱包页面
 *
 */
public class MyPursePage extends ProductInfoShow implements View.OnClickListener{

	private static final String TAG=MyPursePage.class.getSimpleName();
	

    /**
     * Passed to setCheckBox. onCreate first resets checkbox to null and then may create a new one,
     * which is why each case tests checkbox again before changing it.
     */
    private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 17:
				onCreate();
				if(checkbox!=null){
					Util.setCheckBoxChecked(checkbox);
				}
				break;
			case 20:
				onCreate();
				if(checkbox!=null){
					Util.setCheckBoxUnchecked(checkbox);
				}
				break;
			default:
				break;
			}
		}
	};
	

	
	/**
	 * Passes null as the third superclass argument; nothing is shown until onCreate runs.
	 */
	public MyPursePage(InitParams initParams,Activity activity){
		super(activity, initParams,null);
	}
	
	/**
	 * The layout must be set before showHead and showBody, because both look up views in the
	 * activity.
	 */
	public void onCreate() {
		//统计函数写点
		ThirdMethod.analyticsOnEvent(activity, "pay_170_purse_pay", "mypurse_page");
		
		activity.setContentView(R.layout.huaweipay_select_pay1);
		//当前引导页
		initParams.currentPage=Pages.LoginPursePage;
		//显示背景图片
		showBodyPageBg();
		//显示顶部
		showHead();
		//整个可变区
		showBody();
	}
	
	
   
	/**
	 * 初始化顶部信息
	 * */
	private void showHead(){
		showPageTitle(2);
		bankcard_title_textview.setText(R.string.my_balance);
		//设置返回按钮
		title_back_button.setOnClickListener(this);
		
		//选择其他支付按钮等不显示按钮
		card_second_title_imageview.setVisibility(View.GONE);
		custome_imagebutton.setVisibility(View.GONE);
	}
	
	
	/**
	 * 起中间界面的作用
	 * */
	private void showBody(){
		//获取散加控件
		get_huaweipay_body_after_scrollview();
		get_huaweipay_body_middle_layout();
		
		// Clears earlier content so that a rebuild from the handler does not stack a second copy
		// of the page.
		huaweipay_body_after_scrollview.removeAllViews();
		//2选择payView的内容
		LayoutInflater inflater=LayoutInflater.from(activity);
		View select_view = inflater.inflate(R.layout.login_purse_page, null);
		huaweipay_body_after_scrollview.addView(select_view);
		
	    //账号信息
	    TextView huaweipay_account=(TextView) activity.findViewById(R.id.huaweipay_account);
	    // The '$' in the huaweipay_account string is replaced with the account name.
	    huaweipay_account.setText(activity.getResources().getString(R.string.huaweipay_account).replace("$", initParams.getAccountInfo().getAccountName()));
	    
	  //充值按钮
	    TextView rechargeLink = (TextView) activity.findViewById(R.id.recharge_link);
	    String rechargeText=activity.getResources().getString(R.string.recharge);
	    SpannableString spannableRecharge =new SpannableString(rechargeText); 	    
	    ClickableSpan clickableSmall=new ClickableSpan(){
			@Override
			public void onClick(View widget) {
				toRechargeMoneyPage();
				ThirdMethod.analyticsOnEvent(activity,
						"mypurse_page",
						"recharge_link");
			}
	    };
	    spannableRecharge.setSpan(clickableSmall, 0, rechargeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    ForegroundColorSpan spanMyarchives=new ForegroundColorSpan(Color.parseColor("#23a7d9"));
	    spannableRecharge.setSpan(spanMyarchives, 0, rechargeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    rechargeLink.setText(Html.fromHtml("<u>"+rechargeText+"</u>"));
	    // Clicking anywhere on the underlined text starts the recharge flow and logs the event.
	    rechargeLink.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				toRechargeMoneyPage();
				ThirdMethod.analyticsOnEvent(activity,
						"mypurse_page",
						"recharge_link");
			}
	    });
	    //使链接可点击
	    rechargeLink.setMovementMethod(LinkMovementMethod.getInstance());
	    
	    //账余余额
	    TextView huaweipay_account_balance=(TextView) activity.findViewById(R.id.huaweipay_account_balance);
	    // The balance is prefixed with the virtual-unit string; the pay amount below uses the
	    // regular unit string.
	    huaweipay_account_balance.setText(activity.getResources().getString(R.string.huaweipay_virtual_unit)+Util.getFormatMoney(initParams.getAccountInfo().getBalance()));
	 
	    //支付金额
	   TextView huaweipay_amount=(TextView) activity.findViewById(R.id.huaweipay_amount);
	   huaweipay_amount.setText(activity.getResources().getString(R.string.huaweipay_unit)+initParams.getAmount());
        

	   //先设置底部
	   //设置按钮边局
		showBottomPageButton(1);
	   RelativeLayout.LayoutParams relaMiddleparams = (RelativeLayout.LayoutParams) huaweipay_body_middle_layout.getLayoutParams();
		
	   

		
	   //判断金额是否够用
	   //账余余额等于购买时
	   if(Util.getFormatMoney(initParams.getAmount())<=initParams.getAccountInfo().getBalance()){
		   // Example: with a balance of 10, an amount of 10 gives "ENOUGH" and a pay button; an
		   // amount of 12 gives "LESS", a red balance and the recharge tip.
		   bottom_middle_button.setText(R.string.now_pay);
		   bottom_middle_button.setTag("ENOUGH");
		   //界面已默认
	   }else{
		 //账余余额标红色
		   huaweipay_account_balance.setTextColor(activity.getResources().getColor(R.color.PAY_red));
		   huaweipay_amount.setTextColor(activity.getResources().getColor(R.color.PAY_black));
		   bottom_middle_button.setText(R.string.now_recharge);
		   bottom_middle_button.setTag("LESS");
		   
		   //充值提示区可见
	       LinearLayout rechareTip =(LinearLayout) activity.findViewById(R.id.recharge_tip);
	       rechareTip.setVisibility(View.VISIBLE);
	       
	       //充值提示文字
	       TextView rechargeTip = (TextView) activity.findViewById(R.id.recharge_adv);
	       // A zero balance with a non-empty tipZero shows that tip. Otherwise tipBalance is shown
	       // if non-empty, and if both are empty the layout's default text stays.
	       if(initParams.getAccountInfo().getBalance()==0&&!TextUtils.isEmpty(initParams.getAccountInfo().getTipZero())){
	    	   rechargeTip.setText(Html.fromHtml(initParams.getAccountInfo().getTipZero()));
	       }else if(!TextUtils.isEmpty(initParams.getAccountInfo().getTipBalance())){
	    	   rechargeTip.setText(Html.fromHtml(initParams.getAccountInfo().getTipBalance()));
	       }
	   }
	   
	   bottom_middle_button.setOnClickListener(this);
		
		//如果需要同意按钮，那么同时需要加
		int bottomMargin=Util.dip2px(activity, 68);
		// The reset means isChecked skips the license check when the license is already agreed.
		// setCheckBox returns the margin enlarged for the checkbox.
		checkbox=null;
		if("NO".equals(FileUtil.isAgreeLicense(activity))){
			bottomMargin=setCheckBox(handler, bottomMargin,0,null);
		}
		
		//中间区距离底部的高度-》底部按钮高度+同意按钮高度
		if(!TextUtils.isEmpty(showBottomTele())){
			//文字间距
			bottomMargin+=Util.dip2px(activity,28);
		}
		Util.logDetaile(TAG, "bottomMargin "+bottomMargin);
		
		
		RelativeLayout.LayoutParams relaTeleParams= (RelativeLayout.LayoutParams) bottom_tele_layout.getLayoutParams();
		
		//设置底部字体电话区域的高度
		relaTeleParams.height=bottomMargin;
		//设置左边距
		relaTeleParams.leftMargin=Util.dip2px(activity, 16);
		//设置右边距
		relaTeleParams.rightMargin=Util.dip2px(activity, 16);
		// Example without a checkbox: 68dp for the button plus 28dp when phone text exists gives
		// 96dp, used as this area's height.
		bottom_tele_layout.setLayoutParams(relaTeleParams);
		
		
		//设置middle的底部距
		relaMiddleparams.bottomMargin=bottomMargin;
		// The middle area gets the same bottom margin, so it ends where the bottom section begins.
		huaweipay_body_middle_layout.setLayoutParams(relaMiddleparams);
	}
	

	/**
	 * 判断是否同意协议
	 * */
	private boolean isChecked(){
		// True when no checkbox is shown. A tag of "YES" stores agreement with
		// FileUtil.setYesOrNo; any other tag shows a toast and returns false.
		boolean ischeck = true;
		if(checkbox != null){
			if(!"YES".equals(checkbox.getTag())){
				Toast.makeText(activity, R.string.agree_note, Toast.LENGTH_SHORT).show();
				ischeck = false;
			}else{
				FileUtil.setYesOrNo("YES", activity);
			}
		}
		return ischeck;
	}
	
	/**
	 * 跳到充值页面
	 * */
	private void toRechargeMoneyPage(){
		if(isChecked()){
			//跳转银行卡充值代码
			PurseBaseHelper purseHelper=new PurseBaseHelper(activity, initParams);
			purseHelper.toRechargePage();
		}
	}
	
	
	
	@Override
	public void onClick(View arg0) {
		if (arg0.equals(title_back_button)) {
			// Back is routed through the activity's onKeyDown with a null event, so it follows the
			// same path as the hardware back key.
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			ThirdMethod.analyticsOnEvent(activity,
					"mypurse_page",
					"title_back");
		}else if(arg0.equals(bottom_middle_button)){
			Util.logDetaile(TAG, "bottom_middle_button");
			if(isChecked()){
				//现在支付  余额足
				if("ENOUGH".equals(bottom_middle_button.getTag())){
					ThirdMethod.analyticsOnEvent(activity,
							"mypurse_page",
							"pay_button");
					//go to  ---》smallPayPage
					SmallPursePage smallPay=new SmallPursePage(initParams, activity);
					smallPay.showSmallConfigPay(null);
				}else{
					//余额不足
					ThirdMethod.analyticsOnEvent(activity,
							"mypurse_page",
							"recharge_button");
					toRechargeMoneyPage();
				}
			}
		}
	}
	

	
}
