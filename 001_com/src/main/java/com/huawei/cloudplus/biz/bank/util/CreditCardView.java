/*
 * Builds the card-number input view and reports each validation result to the ICreditCardCallback
 * through onSucess or onError. getCreditView inflates the layout and wires four handlers on one
 * EditText: the clear button, a key listener, a text-change listener and a focus listener.
 * initCreditNum(true) and throwCreditCardError read cardNumberEdit, which only getCreditView
 * assigns, so getCreditView must run first. The listeners and initCreditNum share the
 * bankPayEntity, length and error fields. Card details come from CreditCardUtil.getCreditCardInfo,
 * and bank support from CreditCardUtil.getSupportBank.
 */
package com.huawei.cloudplus.biz.bank.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.bean.BankCardInfo;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.interfaces.ICreditCardCallback;
import com.huawei.cloudplus.common.interfaces.IEditTextChanged;
import com.huawei.cloudplus.common.uiutil.EditTextUtil;
import com.huawei.cloudplus.common.uiutil.UiUtil;
import com.huawei.cloudplus.common.util.CreditCardUtil;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.Util;

public class CreditCardView{
	private static String TAG=CreditCardView.class.getSimpleName();
	private EditText cardNumberEdit;
	ImageButton creditDele;
	private ICreditCardCallback iServerCallback;
	private InitParams initParams;
	private Context mContext;
	//储存当前的输入可能
	private boolean cardNumberEdit_isinput=false;
	private Drawable drawable;
	/**
	 * Card details of the stored number, filled by initCreditNum; the text listener builds its own
	 * local BankCardInfo instead.
	 */
	BankCardInfo obj ;
	BankPayEntity bankPayEntity;
	/**
	 * Length of the displayed text, including inserted spaces; the text listener updates it on
	 * each non-empty change and the key listener reads it.
	 */
	int length=0;
	/**
	 * Error text that the key listener saves when length is 22 and puts back when length is 23.
	 */
	CharSequence error =null;
	
	/**
	 *构造器（context，注册服务,设置参数）
	 * @param mContext
	 * @param iServerCallback 注册服务
	 * @param initParams 设置参数
	 * */
	public CreditCardView(Context mContext,ICreditCardCallback iServerCallback,InitParams initParams) {
		// Only stores the arguments; no view exists until getCreditView is called.
		this.mContext = mContext;
		this.iServerCallback = iServerCallback;
		this.initParams = initParams;
	}
	
	/**
	 * 获取该View中具体所包含的内容
	 * */
	public View getCreditView(){
		//注册View对应的引用
		View select_view = LayoutInflater.from(mContext).inflate(R.layout.credit_view, null);
		//处理银行卡相关的内容
		dealCardNumber(select_view);
		
		return select_view;
	}
	
	/**
	 * 处理银行卡相关的内容
	 * */
	private void dealCardNumber(View select_view){

		Util.logDetaile(TAG, initParams.getProductName()+"registerHandler payApplication "+initParams.getEnvironment());
		//初始化华为支付组件
		CreditCardUtil.init(mContext, initParams);

		// Both views come from R.layout.credit_view, which getCreditView inflated just before this
		// call.
		cardNumberEdit = (EditText) select_view.findViewById(R.id.creditcard_input);
		creditDele = (ImageButton) select_view.findViewById(R.id.creditcard_dele);
		creditDele.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Empties the field. Focus and the soft keyboard are requested only if the field
				// was not focused already, and showNullImage then hides this button and clears any
				// error.
				cardNumberEdit.setText(null);
				//让信用卡获取焦点
				if(!cardNumberEdit.isFocused()){
					cardNumberEdit.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) cardNumberEdit
							.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				showNullImage();
			}
		});
		drawable = UiUtil.getRightDrawable(mContext);
		cardNumberEdit.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Util.logDetaile(TAG, "setOnKeyListener"+length);
				// Runs on every key event: at length 22 the field's current error is saved, and at
				// length 23 a saved non-empty error is shown again.
				if (length==22) {
					error= cardNumberEdit.getError();//保存错误信息
				}else if(length==23&&!TextUtils.isEmpty(error)){
					cardNumberEdit.setError(error);
				}
				// A delete on text holding '*' after its first character wipes the whole field; on
				// other non-empty text it only shows the clear button.
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					String creditCard=cardNumberEdit.getText().toString();
					if(!TextUtils.isEmpty(creditCard)){
						if(creditCard.indexOf("*") > 0){
							cardNumberEdit.setText("");
						}else{
							showDeleImage();
						}
					}
					cardNumberEdit.requestFocus();
				}
				// Returning false leaves the key to the EditText's normal handling, so a delete
				// still removes a character.
				return false;
			}
		});
		
		//银行卡号输入时自动加空格，并监听输入变化
		EditTextUtil.bankCardNumAddSpace(cardNumberEdit, new IEditTextChanged(){
			@Override
			public void onTextChanged(String beforeText, String afterText) {
				Util.logDetaile(TAG, "onTextChanged");
				//银行卡是否输入
				cardNumberEdit_isinput=true;
				
				String text=cardNumberEdit.getText().toString();
				
				//如果已删除那么清除图标不显示
				if(TextUtils.isEmpty(text)){
					showNullImage();					
					validSureButton(false, null, null);
					
				}else if(cardNumberEdit_isinput){  //信用卡
					if(bankPayEntity==null){
						bankPayEntity= new BankPayEntity();
					}
					
					length=text.length();
					showDeleImage();
					
					//银行卡最少8位
					if(text.length()>7){
						//判断*的位置
						if(text.indexOf("*") > 0){
							//获取存储卡号
							initCreditNum(false);//获取只有前6后4格式的卡号，如果显示为空，那么重置
							// initCreditNum(false) reloads bankPayEntity from the intent or the
							// saved file without touching the field, so text becomes the stored
							// full number. An empty result means nothing is stored, so the field
							// is reset and onError is sent.
							text = bankPayEntity.getCreditCardNumber();
							//不存在再次重置
							if (TextUtils.isEmpty(text)) {
								showNullImage();
								validSureButton(false, null, null);
								return;
							}
						}
						
						//初始化信用卡的信息
						BankCardInfo obj=new BankCardInfo();
						BankPayEntity bankPayEntity=new BankPayEntity();
						// Whitespace is stripped for the entity's number only; getCreditCardInfo
						// below still gets the spaced text.
						bankPayEntity.setCreditCardNumber(text.replaceAll("\\s", ""));
						// resp picks the branch. "YES" goes on to the bank-support check, and
						// "EMPTY" re-initialises and accepts text longer than 8 characters. Any
						// other value shows the error and reports onError.
						String resp=CreditCardUtil.getCreditCardInfo(text, obj);
						
						//获取信用卡对应的基本信息
						Util.logDetaile(TAG, new StringBuffer("getCreditCardInfo(resp)=").append(resp).append(" BankCardInfo= ").append(obj).toString());
						//如果为YES
						if("YES".equals(resp)){
							//判断银行是否支持
							String isSupport = CreditCardUtil.getSupportBank(obj.getBank_code());
							bankPayEntity.setBankName(obj.getBank_name());
							Util.logDetaile(TAG, "getSupportBank(isSupport)"+isSupport);

							//银行不支持
							if("ERROR".equals(isSupport)){
								throwCreditCardError(false, R.string.returnCode600053des);
								validSureButton(false, null, null);
								
								//支持银行信息为空，重新初始化
							}else if("EMPTY".equals(isSupport)){
								// Support data is re-initialised. The text length includes spaces,
								// so "1234 5678" (9 chars) reports success, while "12345678" (8
								// chars) passed the earlier >7 check but sends no callback.
								CreditCardUtil.init(mContext, initParams);
								if(text.length()>8){
									//可以
									validSureButton(true, bankPayEntity, obj);
								}
							}else{
								//可以
								validSureButton(true, bankPayEntity, obj);
							}
							//卡信息为空，重新初始化
						}else if("EMPTY".equals(resp)){
							CreditCardUtil.init(mContext, initParams);
							if(text.length()>8){
								//可以
								validSureButton(true, bankPayEntity, obj);
							}
						}else{
							throwCreditCardError(false, R.string.returnCode600053des);
							validSureButton(false, null, null);
						}
					}
				}
			}
		});
		// Focus gain shows the clear button for non-empty text. Focus loss runs checkCredit; only
		// "YES" (hide button and error) and "NULL" (show error) act, so "LESS" or "ERROR" leave
		// the field as it is.
		cardNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Util.logDetaile(TAG, "setOnFocusChangeListener "+hasFocus);
				if(hasFocus){
					if(!TextUtils.isEmpty(cardNumberEdit.getText())){
						showDeleImage();
					}
				}else{
					if(cardNumberEdit_isinput){
						String result =checkCredit(false);
						if("YES".equals(result)){
							showNullImage();
						}else if("NULL".equals(result)){
							throwCreditCardError(false, R.string.huaweipay_credit_error);
						}
					}
				}
			}		
		});
	
	}
	

	/**
	 * 初始化银行信息，无论是修改银行卡号还是重新选择信用卡
	 * */
	public void initCreditNum(boolean isSet){
		String creditCardNumber = null;
		//获取前一级传入的自动补充卡号
	    Intent intent=((Activity) mContext).getIntent();
		if(intent!=null){
			// The intent extra overwrites the field even when it is null, and a null then sends
			// the lookup to the saved file.
			bankPayEntity=(BankPayEntity) intent.getSerializableExtra("huaweipay_bank_pay_entity");
		}
		
		//优先使用前一级传入的卡号
		if (bankPayEntity!=null) {
			creditCardNumber=bankPayEntity.getCreditCardNumber();
			Util.logDetaile(TAG, "creditCardNumber loaded from intent");
		}else {
			//获取手机上保存的卡号
			creditCardNumber=FileUtil.getCardAes(mContext, "creditCardNumber");
			Util.logDetaile(TAG, "手机上保存的卡号  creditCardNumber loaded");
		}
		if (!TextUtils.isEmpty(creditCardNumber)) {
			//是否显示到输入框
			if(isSet){
				// The text listener treats any '*' in the field as the sign to reload this stored
				// number instead of parsing the text.
				cardNumberEdit.setText(Util.addSpaceStar(false, creditCardNumber));
			}
			obj=new BankCardInfo();
			CreditCardUtil.getCreditCardInfo(creditCardNumber, obj);
			bankPayEntity=new BankPayEntity();
			bankPayEntity.setBankName(obj.getBank_name());
			bankPayEntity.setCreditCardNumber(creditCardNumber);
			if(!TextUtils.isEmpty(creditCardNumber)){
				validSureButton(true, bankPayEntity, obj);
			}
		}
	}
	
	
	/**
	 * 验证信用卡输入是否合法
	 * */
	private String checkCredit(boolean isSet){
		// Returns "NULL" for empty text and "LESS" below 15 characters after whitespace removal.
		// 15 or more digits, or any '*', gives "YES"; anything else gives "ERROR".
		String creditCard=cardNumberEdit.getText().toString();
		
		//可以存在*
		if(TextUtils.isEmpty(creditCard)){
			return  "NULL";
		}
		creditCard=creditCard.replaceAll("\\s", "");
		//不足15位
		if(creditCard.length()<15){
			return "LESS";
		}
		//非法数字
		if(creditCard.matches("\\d{15,}")||creditCard.indexOf("*") >= 0){
			int afterCreditCardLength=creditCard.length();
			Util.logDetaile(TAG, " afterCreditCardLength "+afterCreditCardLength);
			if(creditCard.indexOf("*") >= 0){
				return "YES";
			}else{
				return  "YES";
			}
		}else{
			return "ERROR";
		}
	
		
	}

	/**
	 * 通知回调卡号是否有效
	 * */
	private void validSureButton(boolean valid,BankPayEntity bankPayEntity,BankCardInfo BankCardInfo){
		// The only path to the callback; on failure the two arguments may be null.
		if(valid){
			iServerCallback.onSucess(bankPayEntity, BankCardInfo);
		}else{
			iServerCallback.onError(bankPayEntity, BankCardInfo);
		}
	}
	
	/**
	 * 隐藏删除按钮并清除错误提示
	 * */
	private void showNullImage(){
		// Besides hiding the button, removes any error and all compound drawables from the field.
		creditDele.setVisibility(View.GONE);
		Util.logDetaile(TAG, "cardNumberEdit "+cardNumberEdit);
		if(cardNumberEdit.getError()!=null){
			cardNumberEdit.setError(null);
		}
		cardNumberEdit.setCompoundDrawables(null,null , null,null);
	}
	
	/**
	 * 显示删除按钮
	 * */
	private void showDeleImage(){
		creditDele.setVisibility(View.VISIBLE);
	}
	

	
	/**
	 * 启用/显示银行卡异常
	 * */
	public void throwCreditCardError(boolean isFocus,int errorId){
		Util.logDetaile(TAG, "throwCreditCardError isFocus "+isFocus+" errorId "+errorId);
		if(isFocus){
			cardNumberEdit.requestFocus();
		}
		String creditCard=cardNumberEdit.getText().toString();
		// The error is set only on non-empty text without '*'. An errorId of 0 or less falls back
		// to huaweipay_credit_error.
		if (!TextUtils.isEmpty(creditCard)) {
			if(creditCard.indexOf("*") < 0){
				cardNumberEdit.setError(mContext.getResources().getString(errorId>0?errorId:R.string.huaweipay_credit_error));
			}
		}
	}
}
