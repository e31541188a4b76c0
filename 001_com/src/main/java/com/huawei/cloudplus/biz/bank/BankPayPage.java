/*
 * Builds and drives a card payment page on top of ProductInfoShow. onCreate inflates the layout
 * and picks one of three bodies: a bound-card form with account row and password, an account row
 * above a card-entry form, or the card-entry form alone. Text watchers call validSureButton to
 * enable the bottom button. The button's id, 12 or 11, decides whether a click validates the card
 * fields into bankPayEntity or pays with a bound card through toPayBindCard. bankPageHandler takes
 * results from the card and account pickers, login and a background TradeServerThread. It updates
 * isLogin, isBindCard and the account data held in initParams, then rebuilds the page by calling
 * onCreate again.
 */
package com.huawei.cloudplus.biz.bank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.account.AccountInfo;
import com.huawei.cloudplus.biz.bank.bean.AccountBindCardList;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.bean.BankCardInfo;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.bean.Temp;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.interfaces.ICallback;
import com.huawei.cloudplus.common.interfaces.IEditTextChanged;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.uiutil.DashedLine;
import com.huawei.cloudplus.common.uiutil.EditTextUtil;
import com.huawei.cloudplus.common.uiutil.ProductInfoShow;
import com.huawei.cloudplus.common.uiutil.UiUtil;
import com.huawei.cloudplus.common.util.CreditCardUtil;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.ImageUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Widgets such as title_back_button, custome_imagebutton, huaweipay_body_payitem_layout and the
 * bankPayEntity field are not declared here, so they come from the superclass chain. This page is
 * the click listener for every button it builds.
 */
public class BankPayPage extends ProductInfoShow implements OnClickListener{

	private static final String TAG = BankPayPage.class.getName();
	
	/**
	 * The four card-entry fields are created only by showUnLoginInputCard, so they stay null while
	 * the bound-card body is shown.
	 */
	private EditText cardNumberEdit;
	private EditText monthEdit;
	private EditText yearEdit;
	private EditText cvv2Edit;
	/**
	 * Created only by showLoginBindCard. It still exists in dismiss-pay mode but is then never
	 * added to the layout.
	 */
	private EditText password_edittext;
	
	/**
	 * Shows the chosen bound card as bank name plus card number. toPayBindCard matches that exact
	 * text against the card list, so the label format must stay in step with setNewBindCardList.
	 */
	private Button change_bank_button;
	private Button change_account_button;
	/**
	 * Null until replaceBottomGlayButton or replaceBottomButton runs. Its id, 12 or 11, is the
	 * mode switch read by validSureButton and onClick.
	 */
	private Button bank_bottom_button;
	/**
	 * Used in place of change_bank_button when initParams does not allow changing the bank card.
	 * It shows only the first bound card, with a bank logo.
	 */
	private TextView bindCardNumberText;
	
	/**
	 * Holds the current account name. toPayBindCard reads it back as the key into the account bind
	 * map.
	 */
	private TextView accountinfo_textview;
	private ImageButton imageButton;

	/**
	 * Clear icon set as the right compound drawable of the card field. The touch listener clears
	 * the field when this area is tapped.
	 */
	private Drawable drawable;
	
	
	/**
	 * Labels for the bound-card popup, built by setNewBindCardList. The last entry is always the
	 * new-card label, and handler case 1004 relies on that index.
	 */
	private List<String> list;
	/**
	 * True when Util.isDismissPay accepts type "4" for this payment. Then no password is asked for
	 * and toPayBindCard pays through "purse".
	 */
	private boolean isDismissPay = false;
	/**
	 * Each flag turns true on the field's first text change, so focus-loss checks skip fields the
	 * user never touched. The card flag is set only at the end of its watcher, so the first change
	 * it sees runs no support check.
	 */
	private boolean cardNumberEdit_isinput=false;
	private boolean monthEdit_isinput=false;
	private boolean cvv2Edit_isinput = false;
	private boolean yearEdit_isinput=false;
	
	/**
	 * isLogin and isBindCard choose the body in showWriteBankInfo. The handler and onClick change
	 * them before calling onCreate to rebuild.
	 */
	private boolean isLogin = false;
	private boolean isBindCard;
	
	/**
	 * Length of the card number restored from the intent or from local storage, measured before
	 * masking. checkCredit accepts a masked number only when its whitespace-stripped length equals
	 * this value; 0 means nothing was restored.
	 */
	private int preCreditCardLength = 0;
	private TextView forgetPasswordTextView;

	/**
	 * Passes null as the third superclass argument and only stores the flags. No views are built
	 * until onCreate.
	 */
	public BankPayPage(Activity activity, InitParams initParams, boolean isLogin, boolean isBindCard) {
		super(activity, initParams, null);
		this.activity = activity;
		this.isLogin = isLogin;
		this.isBindCard = isBindCard;
	}
	
	/**
	 * Rebuilds the whole page each time it is called: setContentView replaces the old view tree
	 * and every widget field is recreated. validSureButton runs last because the bottom button
	 * exists only after showBody.
	 */
	public void onCreate() {
		initParams.currentPage = Pages.BANKPAY_PAGE;//设置当前页面
		// before and after time only the setContentView call, and the result is logged.
		long before=System.currentTimeMillis();
		Util.logDetaile(TAG, "-----------bankPayEntity == null "+ (bankPayEntity == null?null:bankPayEntity.toString()) +" info "+initParams.getAccountInfo());
		activity.setContentView(R.layout.huaweipay_select_pay1);
		long after=System.currentTimeMillis();
		Util.loge(TAG, "onCreate "+initParams.currentPage+"  time  "+(after-before)+" isLogin= "+isLogin+" isBindCard ="+isBindCard);
		showBodyPageBg();//设置主题背景
		showBottomPageButton(3);//显示支付方式和取消支付按钮3 取消支付按钮
		showHead();//显示标题
		showBody();
		//控制底部是否可用
		validSureButton();
	}
	
	/**
	 * Returns true only when the map has an entry for the name with bind flag "1" and a non-empty
	 * card list. It returns false for a null or empty map and for a missing entry. The handler
	 * uses it to choose between rebuilding at once and asking the server for cards first.
	 */
	private boolean hasBindCardList(String accountName) {
		boolean flag =false;
		final HashMap<String, AccountBindCardList> list = initParams.getAccountBindMap();
		if(list == null || list.size() < 1) {
			return flag;
		}
		AccountBindCardList accountBindCardList = list.get(accountName);
		if(Util.isNull(accountBindCardList)) {
			return flag;
		}
		if("1".equals(accountBindCardList.getBindFlag()) && accountBindCardList.getCardList()!=null && accountBindCardList.getCardList().size()>0){
			flag =true;
		}
		return flag;
	}

	/**
	 * Shows a progress dialog and sends an "accountinfo" request on a TradeServerThread so the
	 * network call stays off the UI thread. Handler cases 2072 and 2073, the two codes passed
	 * here, handle the outcomes, and both close the dialog.
	 */
	private void getBindCardById(String userID) {
		initParams.temp.getDialogHelper().showProgressDia(activity, R.string.huaweipay_purse, R.string.huaweipay_querying_binded_info, false, false);
		String time = Util.creatTime();
		PayEntity payEntity = new PayEntity();
		payEntity.setServerServiceName("accountinfo");
		payEntity.setEnvironment(initParams.getEnvironment());
		// The account id is the chosen user passed in, while the user id stays initParams' own
		// user.
		payEntity.setAccountId(userID);
		payEntity.setTime(time);
		payEntity.setUserID(initParams.getUserID());
		Thread t = new TradeServerThread(payEntity, initParams.temp.getHuaweiSDKKey(), bankPageHandler, 2072, 2073);
		t.start();
	}

	/**
	 * Title text is set after showPageTitle(2), and the back and customer buttons are routed to
	 * onClick.
	 */
	private void showHead() {
		showPageTitle(2);
		bankcard_title_textview.setText(R.string.huaweipay_bankpay);
		title_back_button.setOnClickListener(this);
		custome_imagebutton.setOnClickListener(this);
	}

	private void showBody() {
		showBankInfo();
	}
	
	private void showBankInfo() {
		showWriteBankInfo();
	}
	
	/**
	 * Clears the bottom margin of the middle layout and pads the item layout before adding any
	 * body views.
	 */
	private void showWriteBankInfo() {
		get_huaweipay_body_middle_layout();
		android.widget.RelativeLayout.LayoutParams huaweipay_body_middle_params = (android.widget.RelativeLayout.LayoutParams) huaweipay_body_middle_layout.getLayoutParams();
		huaweipay_body_middle_params.bottomMargin = 0;
		huaweipay_body_middle_layout.setLayoutParams(huaweipay_body_middle_params);
		huaweipay_body_payitem_layout.setPadding(Util.dip2px(activity, 16), Util.dip2px(activity, 14), Util.dip2px(activity, 16), Util.dip2px(activity, 10));
		
		// isBindCard is tested first, so isLogin only matters when no bound card is shown. Each
		// branch logs its own analytics label.
		if (isBindCard) {
			ThirdMethod.analyticsOnEvent(activity, "pay_170_credit_pay", "bind_card_page");
			showLoginBindCard();
		} else {
			if(isLogin) {
				ThirdMethod.analyticsOnEvent(activity, "pay_170_credit_pay", "login_card_page");
				showLoginInputCard();
			} else {
				ThirdMethod.analyticsOnEvent(activity, "pay_170_credit_pay", "unlogin_card_page");
				showUnLoginInputCard();
			}
		}
	}
	
	/**
	 * Merges bind-map entries that share one client id under different account names, keeping the
	 * card list under a single name. It also keeps the current account name pointing at that
	 * survivor. Both initParams account info and the bind map must be non-null, since both are
	 * printed at once. They are written back only when at least one bound entry has cards;
	 * otherwise neither is changed.
	 */
	private void setSecondUserNameBindList() {
		AccountInfo accountInfo = initParams.getAccountInfo();
		HashMap<String, AccountBindCardList> accountMap = initParams.getAccountBindMap();
		HashMap<String, Temp> accountNameIdsNo = new HashMap<String, Temp>();
		HashMap<String, Temp> accountNameIdsHas  = new HashMap<String, Temp>();
		HashMap<String, Temp> accountNameNamesHas  = new HashMap<String, Temp>();
		Util.logDetaile(TAG, "all accountInfo before "+accountMap.toString()+"  accountInfo "+accountInfo.toString());

		// Sorts bound entries: with no cards, the name goes into accountNameIdsNo with its client
		// id and login time. With cards, it goes into accountNameNamesHas, and accountNameIdsHas
		// is keyed by client id. If two names with cards share an id, accountNameIdsHas keeps the
		// one met last.
		for (Entry<String, AccountBindCardList> entry : accountMap.entrySet()) {
			String accountName = entry.getKey();
			AccountBindCardList value = entry.getValue();
			if("1".equals(value.getBindFlag())){
				if(Util.isNull(value.getCardList())||(value.getCardList().size()<1)) {
					Temp tempId = new Temp();
					tempId.setOne(value.getClientID());
					tempId.setTime(value.getLoginTime());
					accountNameIdsNo.put(accountName, tempId);
				} else {
					
					//要的是已绑定的
					Temp nameTemp = new Temp();
					nameTemp.setOne(accountName);
					nameTemp.setTime(value.getLoginTime());
					Temp temp = new Temp();
					temp.setOne(value.getClientID());
					temp.setTime(value.getLoginTime());
					accountNameNamesHas.put(accountName, temp);
					accountNameIdsHas.put(value.getClientID() , nameTemp);
				}
			}
			
		}
		if(accountNameIdsHas.size() > 0) {
			Set<String> ids = accountNameIdsHas.keySet();
			Util.logDetaile(TAG, " accountNameIdsHas ids "+ids);
			// For a card-less name whose id also has a carded entry, the login times decide which
			// name survives. Example: "a" (id u1, cards, time 100) and "b" (id u1, no cards, time
			// 200): b is newer, so b takes a's card list and a is removed. If b's time were 50, b
			// would be removed instead.
			for (Entry<String, Temp> entry : accountNameIdsNo.entrySet()) {
				String accountName = entry.getKey();
				Temp value = entry.getValue();
				String id = value.getOne();
				if(ids.contains(id)) {
					// The >= keeps the carded name on equal login times.
					if(accountNameIdsHas.get(id).getTime()>=value.getTime()){//取绑定的卡 的name remove 自己的
						accountMap.remove(accountName);
						if(accountInfo.getAccountId().equals(id)) {
							accountInfo.setAccountName(accountNameIdsHas.get(id).getOne());
						} 
					} else {//取新的的name remove 绑定的卡 id
						// Moves the card list onto the newer name and points accountNameIdsHas at
						// it. Later card-less names with the same id are then compared against the
						// new name and time.
						ArrayList<BankPayEntity> accountList = accountMap.get(accountNameIdsHas.get(id).getOne()).getCardList();
						AccountBindCardList keptCard = accountMap.get(accountName);
						keptCard.setCardList(accountList);
						accountMap.put(accountName, keptCard);
						accountMap.remove(accountNameIdsHas.get(id).getOne());
						accountNameIdsHas.get(id).setOne(accountName);
						accountNameIdsHas.get(id).setTime(value.getTime());
						if(accountInfo.getAccountId().equals(id)) {
							accountInfo.setAccountName(accountName);
						}
					}
				}
			}
			
			Util.logDetaile(TAG, " accountNameNamesHas ids "+accountNameNamesHas);
			// Compares every pair of carded names. When two share a client id and their times
			// differ, the earlier name is dropped from the bind map. If that id is the current
			// account, the current name becomes the later one.
			for (Entry<String, Temp> entry : accountNameNamesHas.entrySet()) {
				String accountName = entry.getKey();
				Temp value = entry.getValue();
				for (Entry<String, Temp> entry1 : accountNameNamesHas.entrySet()) {
					String accountName1 = entry1.getKey();
					Temp value1 = entry1.getValue();
					
					if(value.getOne().equals(value1.getOne()) && (!accountName.equals(accountName1))) {//重复的取一个 id 时间晚  remove name 时间早的  
						String rmuserName;
						String keepUserName;
						if(value.getTime()>value1.getTime()) {
							rmuserName = accountName1;
							keepUserName =accountName;
						} else {
							rmuserName = accountName;
							keepUserName =accountName1;
						}
						accountMap.remove(rmuserName);
						if(accountInfo.getAccountId().equals(value.getOne())) {
							accountInfo.setAccountName(keepUserName);
						} 
					}
				}
			}
			
			// Looks for a carded entry with the current account's client id but a different name.
			// The first such entry is then also stored under the current name, so showAccountView
			// finds cards for it.
			AccountBindCardList accountBindCardList = null;
			for (Entry<String, AccountBindCardList> entry : accountMap.entrySet()) {
				String accountName = entry.getKey();
				AccountBindCardList value = entry.getValue();
				if("1".equals(value.getBindFlag())){
					if(value.getCardList()!= null&&value.getCardList().size()>0) {
						if(!accountName.equals(accountInfo.getAccountName())&&accountInfo.getAccountId().equals(value.getClientID())){
							accountBindCardList = value;
							break;	
						}
					}
				}
			}
			// put adds a second key for the same entry object and does not remove the original
			// name.
			if(accountBindCardList != null) {
				accountMap.put(accountInfo.getAccountName(), accountBindCardList);
			}
			Util.logDetaile(TAG, "all accountInfo after "+accountMap.toString()+"  accountInfo"+accountInfo.toString());
			//更新2份
			initParams.setAccountInfo(accountInfo);
			initParams.setAccountBindMap(accountMap);
		}
		
	}

	/**
	 * setSecondUserNameBindList runs first so showAccountView reads the merged current name and
	 * its card list.
	 */
	private void showLoginBindCard() {
		setSecondUserNameBindList();
		
		change_bank_button = new Button(activity);
		android.widget.LinearLayout.LayoutParams change_bank_params = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(activity, 48));
		change_bank_button.setLayoutParams(change_bank_params);
		change_bank_button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		change_bank_button.setSingleLine();
		change_bank_button.setTextColor(Color.BLACK);
		change_bank_button.setText(R.string.huaweipay_new_credit_card);
		change_bank_button.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		// Drawables are looked up by resource name at run time. If a name is absent, getIdentifier
		// returns 0 and getDrawable throws Resources.NotFoundException.
		StateListDrawable selector = Util.newSelector(activity.getResources().getDrawable(activity.getResources().getIdentifier("huaweipay_spinner_default_140", "drawable", activity.getPackageName()))
				, activity.getResources().getDrawable(activity.getResources().getIdentifier("huaweipay_spinner_pressed_140", "drawable", activity.getPackageName()))
				, activity.getResources().getDrawable(activity.getResources().getIdentifier("huaweipay_spinner_default_140", "drawable", activity.getPackageName()))
				, activity.getResources().getDrawable(activity.getResources().getIdentifier("huaweipay_spinner_disabled_140", "drawable", activity.getPackageName()))
				);
		change_bank_button.setBackgroundDrawable(selector);
		change_bank_button.setOnClickListener(this);
		
		bindCardNumberText = new TextView(activity);
		LinearLayout.LayoutParams card_num_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bindCardNumberText.setLayoutParams(card_num_param);
		bindCardNumberText.setMinHeight(Util.dip2px(activity, 48));
		bindCardNumberText.setTextSize(18.0f);
		bindCardNumberText.setTextColor(Color.BLACK);
		
		password_edittext = EditTextUtil.getCreditEditText(activity);
		android.widget.LinearLayout.LayoutParams pass_para = (android.widget.LinearLayout.LayoutParams) password_edittext.getLayoutParams();
		pass_para.bottomMargin = Util.dip2px(activity, 5);
		password_edittext.setLayoutParams(pass_para);
		password_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		password_edittext.setHint(R.string.huaweipay_huaweiaccount_password);
		// Each password edit re-evaluates the bottom button. With id 11, validSureButton enables
		// it only for a password that Util.checkPassword accepts.
		EditTextUtil.getEditTextChanged(password_edittext, new IEditTextChanged() {
			
			@Override
			public void onTextChanged(String s1, String s2) {
				validSureButton();
			}
		});
		
		// The account row must be added after change_bank_button and bindCardNumberText exist,
		// because showAccountView calls setNewBindCardList, which writes the first card label into
		// one of them.
		huaweipay_body_payitem_layout.addView(showAccountView());
		// Both card views are built, but only one is added; onClick later reads its label from the
		// same one, chosen by the same flag.
		if(initParams.isCanChangeBankCard()) {
			huaweipay_body_payitem_layout.addView(change_bank_button);	
			bindCardNumberText.setVisibility(View.GONE);
		} else {
			change_bank_button.setVisibility(View.GONE);
			huaweipay_body_payitem_layout.addView(bindCardNumberText);
		}
		Util.logDetaile(TAG, "bindCardNumberText "+bindCardNumberText.getText().toString());
		
		// In dismiss-pay mode neither the password field nor the forgotten-password link is added.
		isDismissPay = Util.isDismissPay(initParams, "4");
		if (!isDismissPay) {
			huaweipay_body_payitem_layout.addView(password_edittext);
			LayoutInflater  inflater  =  LayoutInflater.from(activity);
			View forgetPassword = inflater.inflate(R.layout.hwpay_purse_find_password_link, null);
			android.widget.LinearLayout.LayoutParams forgetPwdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			forgetPwdParams.rightMargin = Util.dip2px(activity, 22);
			forgetPassword.setLayoutParams(forgetPwdParams);
			forgetPasswordTextView = (TextView) forgetPassword.findViewById(R.id.forget_password);
			Util.setFindPasswordTextViewFunction(forgetPasswordTextView, initParams,activity);
			
			huaweipay_body_payitem_layout.addView(forgetPassword);
		}
		
		// Id 11 routes bottom-button clicks to toPayBindCard. In validSureButton it makes the
		// password, unless in dismiss-pay mode, decide whether the button is enabled.
		replaceBottomButton(R.string.huaweipay_sure_pay, 11);
	}
	
	/**
	 * Builds a vertical block with a horizontal row and a dashed line below it. The row holds the
	 * label and current account name at weight 4 and the change-account link at weight 2. On the
	 * bound-card page it also loads that account's cards into list and the card view.
	 */
	private LinearLayout showAccountView() {
		LinearLayout account_all_line_layout = new LinearLayout(activity);
		LinearLayout.LayoutParams account_all_line_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		account_all_line_params.bottomMargin = Util.dip2px(activity, 10);
		account_all_line_layout.setLayoutParams(account_all_line_params);
		account_all_line_layout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout account_all_layout = new LinearLayout(activity);
		LinearLayout.LayoutParams account_all_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		account_all_params.bottomMargin = Util.dip2px(activity, 2);
		account_all_layout.setLayoutParams(account_all_params);
		account_all_layout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout account_layout = new LinearLayout(activity);
		LinearLayout.LayoutParams account_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		account_params.weight = 4;
		account_layout.setLayoutParams(account_params);
		account_layout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView account_textview = new TextView(activity);
		account_textview.setText(R.string.huaweipay_huaweiaccount);
		account_textview.setTextSize(14);
		account_textview.setTextColor(Color.parseColor("#7c7c7c"));
		LinearLayout.LayoutParams account_textview_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(activity, 25));
		account_textview.setLayoutParams(account_textview_params);
		account_textview.setGravity(Gravity.LEFT);
		
		accountinfo_textview = new TextView(activity);
		// The name comes straight from initParams' current account info, already adjusted by
		// setSecondUserNameBindList on the bound-card page.
		String accountName = getFirstBindAccount();
		accountinfo_textview.setText(accountName);
			if(isBindCard) {
				AccountBindCardList cardlist = initParams.getAccountBindMap().get(accountName);
				Util.logDetaile(TAG, "cardlist "+cardlist);
				// With no bind-map entry or a null card list, list and the card view text are left
				// unchanged.
				if(cardlist!=null && cardlist.getCardList() != null) {
					setNewBindCardList(cardlist.getCardList());
				}
			}
		accountinfo_textview.setTextSize(14);
		accountinfo_textview.setTextColor(Color.parseColor("#7c7c7c"));
		LinearLayout.LayoutParams accountinfo_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		accountinfo_textview.setLayoutParams(accountinfo_params);
		accountinfo_textview.setGravity(Gravity.LEFT);
		accountinfo_textview.setSingleLine();
		// TruncateAt.valueOf("END") yields TruncateAt.END, so a long name is cut with an ellipsis
		// at the end.
		accountinfo_textview.setEllipsize(TruncateAt.valueOf("END"));		
		
		change_account_button = new Button(activity);
		change_account_button.setBackgroundDrawable(null);
		change_account_button.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		change_account_button.getPaint().setAntiAlias(true);//抗锯齿
		change_account_button.setTextColor(Color.parseColor("#23a7d6"));
		change_account_button.setTextSize(14);
		LinearLayout.LayoutParams change_account_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		change_account_params.weight = 2;
		change_account_button.setText(R.string.huaweipay_change_account);
		change_account_button.setGravity(Gravity.RIGHT);
		change_account_button.setLayoutParams(change_account_params);
		change_account_button.setOnClickListener(this);
		
		account_layout.addView(account_textview);
		account_layout.addView(accountinfo_textview);
		account_all_layout.addView(account_layout);
		// The link is always added to the row; only its visibility follows initParams. When hidden
		// it takes no space.
		if(initParams.isCanChangeAccount()) {
			change_account_button.setVisibility(View.VISIBLE);
		} else {
			change_account_button.setVisibility(View.GONE);
		}
		account_all_layout.addView(change_account_button);
		
		DashedLine line = new DashedLine(activity);
		LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(activity, 8));
		line.setLayoutParams(line_params);
		account_all_line_layout.addView(account_all_layout);
		account_all_line_layout.addView(line);
		
		return account_all_line_layout;
	}
	
	/**
	 * Returns the current account name held in initParams; the bind map is not searched.
	 */
	private String getFirstBindAccount() {
		return initParams.getAccountInfo().getAccountName();
	}
	
	/**
	 * Builds display names in the map's entry order, adding the bound-card suffix to entries with
	 * bind flag "1", then appends the other-account label. Handler case 1005 maps the chosen index
	 * back through keySet order, which matches this order while the map is unchanged. The appended
	 * entry's index equals the map size.
	 */
	private void showAccountList() {
		HashMap<String, AccountBindCardList> listMap = initParams.getAccountBindMap();
		if(listMap != null) {
			Util.logDetaile(TAG, "((listMap.size()) "+ listMap.size());
			Iterator<Entry<String, AccountBindCardList>> iterator = listMap.entrySet().iterator();
			ArrayList<String> accounts= new ArrayList<String>();
			while (iterator.hasNext()) {
				Entry<String, AccountBindCardList> entry = iterator.next();
				String name = entry.getKey();
				AccountBindCardList value = entry.getValue();
				if ("1".equals(value.getBindFlag())) {
					name = name+activity.getResources().getString(R.string.huaweipay_binded_card);
				}
				accounts.add(name);
			}
			Util.logDetaile(TAG, "((accounts == null) ? null : accounts.size()) "+ accounts.size());
			accounts.add(activity.getResources().getString(R.string.huaweipay_other_account));
			initParams.temp.getDialogHelper().showAccountListDialog(activity, accounts, bankPageHandler);
		} else {
			Util.logDetaile(TAG, "((listMap == null) ");
			loginAccount();
		}
	}
	
	/**
	 * Replaces initParams' account info with a new object holding only id and name. A client
	 * password set earlier on the old object is therefore not carried over.
	 */
	private void setNewAccountInfo(String newName, String userId) {
		accountinfo_textview.setText(newName);
		accountinfo_textview.invalidate();
		AccountInfo accountInfo = new AccountInfo();
		accountInfo.setAccountId(userId);
		accountInfo.setAccountName(newName);
		initParams.setAccountInfo(accountInfo);
	}
	
	/**
	 * isBindCard is false on this path, so showAccountView loads no card list and the card popup
	 * views are not needed.
	 */
	private void showLoginInputCard() {
		//显示账号相关
		huaweipay_body_payitem_layout.addView(showAccountView());
		//再显示输入银行卡的界面
		showUnLoginInputCard();
	}
	
	/**
	 * Builds the card form from top to bottom: card number, month and year, tip text, CVV2 row,
	 * bottom button id 12. CreditCardUtil.init runs before any watcher that calls CreditCardUtil
	 * is attached.
	 */
	private void showUnLoginInputCard() {
		CreditCardUtil.init(activity, initParams);
		cardNumberEdit = EditTextUtil.getCreditEditText(activity);
		android.widget.LinearLayout.LayoutParams cardNumber_params = (android.widget.LinearLayout.LayoutParams) cardNumberEdit.getLayoutParams();
		cardNumber_params.gravity = Gravity.CENTER_VERTICAL;
		cardNumberEdit.setLayoutParams(cardNumber_params);
		cardNumberEdit.setHint(R.string.huaweipay_credit_card_number);
		cardNumberEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		cardNumberEdit.setSingleLine();
		
		drawable = UiUtil.getRightDrawable(activity);
		// On touch release, checks whether the touch lies over the right drawable. Example: width
		// 600, total right padding 80 and right padding 20 give a hit only for x between 520 and
		// 580. Returning false lets normal cursor and keyboard handling continue.
		cardNumberEdit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					if(cardNumberEdit.getCompoundDrawables()[2] != null) {
						boolean touchable = (event.getX() > (cardNumberEdit.getWidth() - cardNumberEdit.getTotalPaddingRight())) 
			                    && (event.getX() < (cardNumberEdit.getWidth() - cardNumberEdit.getPaddingRight()));
						Util.logDetaile(TAG, " touchable "+touchable);
						if (touchable) {
							cardNumberEdit.setText("");
							cardNumberEdit.setCompoundDrawables(null, null, null, null);
						}
					}
				}
				return false;
			}
		});
		
		// On delete, a number containing "*" after its first character is cleared entirely, since
		// a masked number cannot be edited digit by digit. Any other non-empty text gets the clear
		// icon back. Returning false lets the delete itself still happen.
		cardNumberEdit.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_DEL) {
					String creditStr = cardNumberEdit.getText().toString();
					// 如果第一次删除时，edittext字段为空，肯定会输入失败，   然后按照以下方法设置  * 的就可以删除，
					if (!TextUtils.isEmpty(creditStr)) {
						if (creditStr.indexOf("*") > 0) {
							cardNumberEdit.setText("");// 如果是长按  *  ，或则一直删除   setText 为 ""
						} else {
							cardNumberEdit.setCompoundDrawables(null, null, drawable, null);
						}
					}
					cardNumberEdit.requestFocus();	
				}
				return false;
			}
		});
		
		// The limit counts the spaces inserted by the formatter as well as the digits.
		cardNumberEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(23) });
		// IME next moves focus to the month field. Every action returns true, so the editor's
		// default handling is always consumed.
		cardNumberEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView ret, int actionId, KeyEvent event) {
				Util.loge(TAG, (ret == null?null:ret.getText())+"");
				switch(actionId) {
				case EditorInfo.IME_ACTION_NEXT:
						monthEdit.requestFocus();
					break;
				default:
					break;
				}
				return true;
			}
		});
		// validSureButton runs before the icon and support checks, so the button tracks every
		// change. The bank-support lookup starts only once the text, spaces included, is longer
		// than 8 characters.
		EditTextUtil.bankCardNumAddSpace(cardNumberEdit, new IEditTextChanged() {
			
			@Override
			public void onTextChanged(String s1, String s2) {
				validSureButton();
				String cardStr = cardNumberEdit.getText().toString();
				
				if (TextUtils.isEmpty(cardStr)) {
					cardNumberEdit.setCompoundDrawables(null, null, null, null);
				} else {
					if(cardNumberEdit_isinput) {
						cardNumberEdit.setCompoundDrawables(null, null, drawable, null);
						
						// 判断输入的信用卡号是否是咱们支持的信用卡号
						if (cardStr.length() > 8) {
							BankCardInfo bank = new BankCardInfo();
							String isCredit = CreditCardUtil.getCreditCardInfo(cardStr, bank);
							Util.logDetaile(TAG, new StringBuffer("getCreditCardInfo(resp)=").append(isCredit).append(" BankCardInfo= ").append(bank).toString());
							// "YES" from getCreditCardInfo leads to a supported-bank check by bank
							// code. "EMPTY" from either call reloads CreditCardUtil data instead
							// of flagging the card. Any other card-info result marks the field as
							// an error.
							if ("YES".equals(isCredit)) {
								String isSupport = CreditCardUtil.getSupportBank(bank.getBank_code());//判断是否已经支持
								Util.logDetaile(TAG, "getSupportBank(isSupport)"+isSupport);
								if ("ERROR".equals(isSupport)) {
									throwCreditCardError(false);
								} else if ("EMPTY".equals(isSupport)) {
									//刷新本地的信用卡前8位list集合
									CreditCardUtil.init(activity, initParams);
								}
							} else if ("EMPTY".equals(isCredit)) {
								//刷新本地的信用卡前8位list集合
								CreditCardUtil.init(activity, initParams);
							} else {
								throwCreditCardError(false);
							}
						}
					}
				}
				cardNumberEdit_isinput = true;
			}
		});
		// Gaining focus restores the clear icon for non-empty text. Losing focus after input
		// validates with checkCredit(false), which writes nothing. The icon is removed only when
		// the number passes; on error it stays.
		cardNumberEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String cardStr = cardNumberEdit.getText().toString();
					if (!TextUtils.isEmpty(cardStr)) {
						cardNumberEdit.setCompoundDrawables(null, null, drawable, null);
					}
				} else {
					if(cardNumberEdit_isinput) {
						if(!"YES".equals(checkCredit(false))) {
							throwCreditCardError(false);
						} else {
							cardNumberEdit.setCompoundDrawables(null, null, null, null);
						}
					}
				}
			}
		});
		
		// Month and year share one horizontal row at equal weight, with a 4 dp gap on each side of
		// the split.
		LinearLayout layout_month_year = new LinearLayout(activity);
		LinearLayout.LayoutParams main_containt_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout_month_year.setLayoutParams(main_containt_param);
		layout_month_year.setOrientation(LinearLayout.HORIZONTAL);
		
		monthEdit = EditTextUtil.getCreditEditText(activity);
		android.widget.LinearLayout.LayoutParams month_params = (android.widget.LinearLayout.LayoutParams) monthEdit.getLayoutParams();
		month_params.gravity = Gravity.CENTER_VERTICAL;
		month_params.weight = 1;
		month_params.rightMargin = Util.dip2px(activity, 4);
		monthEdit.setLayoutParams(month_params);
		monthEdit.setHint(R.string.huaweipay_month);
		monthEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		// Two characters at most, matching the two-digit rule in checkMonth.
		monthEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
		EditTextUtil.getEditTextChanged(monthEdit, new IEditTextChanged() {
			
			@Override
			public void onTextChanged(String s1, String s2) {
				monthEdit_isinput = true;
				validSureButton();
			}
		});
		monthEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// An error is shown only when focus leaves a touched field whose value checkMonth
				// rejects. false keeps focus wherever the user moved it.
				if(!hasFocus && monthEdit_isinput && (!"YES".equals(checkMonth(false)))) {
					throwMonthError(false);
				}
			}
		});
		
		yearEdit = EditTextUtil.getCreditEditText(activity);
		android.widget.LinearLayout.LayoutParams year_params = (android.widget.LinearLayout.LayoutParams) yearEdit.getLayoutParams();
		year_params.gravity = Gravity.CENTER_VERTICAL;
		year_params.weight = 1;
		year_params.leftMargin = Util.dip2px(activity, 4);
		yearEdit.setLayoutParams(year_params);
		yearEdit.setHint(R.string.huaweipay_year);
		yearEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		yearEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
		EditTextUtil.getEditTextChanged(yearEdit, new IEditTextChanged() {
			
			@Override
			public void onTextChanged(String s1, String s2) {
				yearEdit_isinput = true;
				validSureButton();
			}
		});
		yearEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Same rule as the month field, using checkYear's result code.
				if(!hasFocus && yearEdit_isinput&&(!"YES".equals(checkYear(false)))) {
					throwYearError(false);
				}
			}
		});
		// IME next in the month field moves focus to the year field and consumes every action.
		monthEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView ret, int actionId, KeyEvent event) {
				Util.loge(TAG, (ret == null?null:ret.getText())+"");
				switch(actionId) {
				case EditorInfo.IME_ACTION_NEXT:
					yearEdit.requestFocus();
					break;
				default:
					break;
				}
				return true;
			}
		});
		
		layout_month_year.addView(monthEdit);
		layout_month_year.addView(yearEdit);
		
		TextView title = new TextView(activity);
		title.setText(R.string.huaweipay_input_tip);
		title.setTextSize(16);
		title.setTextColor(Color.parseColor("#7c7c7c"));
		LinearLayout.LayoutParams title_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(activity, 26));
		title_param.gravity = Gravity.CENTER_VERTICAL;
		title.setLayoutParams(title_param);
		
		LinearLayout layout_cvv2 = new LinearLayout(activity);
		LinearLayout.LayoutParams layout_cvv2_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(activity, 49));
		layout_cvv2_param.gravity = Gravity.CENTER_VERTICAL;
		layout_cvv2.setLayoutParams(layout_cvv2_param);
		layout_cvv2.setOrientation(LinearLayout.HORIZONTAL);
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		// The inflated row must contain the ids cvv2_edit and cvv2_image; findViewById returns
		// null for a missing id, and the next calls would then fail.
		View cvv2_view = inflater.inflate(R.layout.cvv2_image, null);
		layout_cvv2.addView(cvv2_view);
		
		cvv2Edit = (EditText)layout_cvv2.findViewById(R.id.cvv2_edit);
		cvv2Edit.setHint(R.string.huaweipay_cvv2);
		cvv2Edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Three characters at most, matching the three-digit pattern in checkCvv2.
		cvv2Edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		EditTextUtil.getEditTextChanged(cvv2Edit, new IEditTextChanged() {
			
			@Override
			public void onTextChanged(String s1, String s2) {
				cvv2Edit_isinput = true;
				validSureButton();
			}
		});
		cvv2Edit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus && cvv2Edit_isinput && (!"YES".equals(checkCvv2(false)))) {
					throwCvv2Error(false);
				}
			}
		});
		// Prefill source: the serialized intent extra wins and restores all four fields. Otherwise
		// only the card number is read from local storage, and a new entity is created for it.
		// Either way bankPayEntity is set, and checkCredit(true) and the other checks later write
		// into it.
		Intent intent = activity.getIntent();
		if (intent != null) {
			bankPayEntity = (BankPayEntity) intent.getSerializableExtra("huaweipay_bank_pay_entity");
		}
		String creditCardNumber;
		if (bankPayEntity != null) {
			creditCardNumber = bankPayEntity.getCreditCardNumber();
			//记录上次卡号的长度
			preCreditCardLength = creditCardNumber.length();
			// The number is shown masked. The key listener clears a masked number on delete, and
			// checkCredit validates it by length alone.
			creditCardNumber = Util.addSpaceStar(false, creditCardNumber);
			cardNumberEdit.setText(creditCardNumber);
			monthEdit.setText(bankPayEntity.getMonth());
			yearEdit.setText(bankPayEntity.getYear());
			cvv2Edit.setText(bankPayEntity.getCvv2());
			Util.logDetaile(TAG, "creditCardNumber restored from intent");
		} else {
			creditCardNumber = FileUtil.getCardAes(activity, "creditCardNumber");
			Util.logDetaile(TAG, "手机上保存的卡号  creditCardNumber loaded");
			if(!TextUtils.isEmpty(creditCardNumber)){
				bankPayEntity = new BankPayEntity();
				bankPayEntity.setCreditCardNumber(creditCardNumber);
				//记录上次卡号的长度
				preCreditCardLength = creditCardNumber.length();
				creditCardNumber = Util.addSpaceStar(false, creditCardNumber);
				cardNumberEdit.setText(creditCardNumber);
			}
				
		}
		
		
		// Question icon selector for the CVV2 help button, which opens a picture dialog from
		// onClick.
		Drawable right = Util.newSelector(activity, R.drawable.huaweipay_icon_question_140, R.drawable.huaweipay_icon_question_pressed_140, -1, -1);
		imageButton = (ImageButton)layout_cvv2.findViewById(R.id.cvv2_image);
		imageButton.setBackgroundDrawable(right);
		imageButton.setOnClickListener(this);
		
		// Add order fixes the vertical order of the form inside the item layout.
		huaweipay_body_payitem_layout.addView(cardNumberEdit);
		huaweipay_body_payitem_layout.addView(layout_month_year);
		huaweipay_body_payitem_layout.addView(title);
		huaweipay_body_payitem_layout.addView(layout_cvv2);
		
		// Id 12 makes validSureButton require all four fields to be valid. A click runs
		// checkEditPreServer.
		replaceBottomGlayButton(R.string.next, 12);
	}
	
	/**
	 * Shows list anchored under change_bank_button. The selected index is read in handler case
	 * 1004 from the "selected" value.
	 */
	private void bankCardListButtonClicked() {
		initParams.temp.getPopupWindowHelper().showPop(activity, "", list, change_bank_button, bankPageHandler);
	}
	
	private void loginAccount() {
		
	}
	
	/**
	 * "NULL" and "ERROR" are mapped to resource messages; any other reason is shown as given, as
	 * passwordErrorCallback does with a ready message. Focus is pulled to the field only when
	 * focus is true.
	 */
	protected void throwPasswordError(boolean focus, String reason) {
		if(focus) {
			password_edittext.requestFocus();
		}
		if("NULL".equals(reason)) {
			reason = activity.getResources().getString(R.string.huaweipay_account_password_empty);
		} else if("ERROR".equals(reason)) {
			reason = activity.getResources().getString(R.string.returnCode900009des);
		} 
		password_edittext.setError(reason);
	}
	
	/**
	 * The displayed account name selects the bind-map entry, which must exist because its client
	 * id is read at once. A switch to another client id gets a new account info; the same id just
	 * receives the password. The shown label is then matched to a card, and payment starts only
	 * when no dialog is showing, so repeated taps do not send twice.
	 */
	private void toPayBindCard(String creditCardNumber) {
		String accountName = accountinfo_textview.getText().toString();
		String accountPass = null;
		if(!isDismissPay) {
			// Util.checkPassword returns "YES" or a reason code. Any other value shows the error
			// on the field and stops before the account info is touched.
			String checkPasswordStr = Util.checkPassword(password_edittext);
			if("YES".equals(checkPasswordStr)) {
				accountPass = password_edittext.getText().toString();
			} else {
				throwPasswordError(true, checkPasswordStr);
				return;
			}
		}
		//用密码支付
		AccountBindCardList accountBindCardList = initParams.getAccountBindMap().get(accountName);
		if (!initParams.getAccountInfo().getAccountId().equals(accountBindCardList.getClientID())) {//并且不同的账号
			AccountInfo accountInfo =new AccountInfo();
			accountInfo.setAccountId(accountBindCardList.getClientID());
			accountInfo.setAccountName(accountName);
			accountInfo.setClientPass(accountPass);
			initParams.setAccountInfo(accountInfo);
		} else {//相同的账户
			initParams.getAccountInfo().setClientPass(accountPass);
		}
		/**
		 * 选了已经绑定的卡就把对应的卡设置到bankPayEntity
		 * */
		bankPayEntity = null;
		Util.logDetaile(TAG, "bankNameCard"+creditCardNumber);
		// Matches on the same bank name plus number concatenation that setNewBindCardList used for
		// labels, and the first match wins. The new-card label matches no card and leaves
		// bankPayEntity null.
		for (BankPayEntity bank : accountBindCardList.getCardList()) {
			Util.logDetaile(TAG, "bank.getBankName()"+bank.getBankName()+"bank.getCreditCardNumber()"+bank.getCreditCardNumber());
			if((bank.getBankName()+bank.getCreditCardNumber()).equals(creditCardNumber)) {
				bankPayEntity  = bank;
				break;
			}
		}
		Util.logDetaile(TAG, "bankPayEntity == null  "+(bankPayEntity == null));
		
		Dialog dialog = initParams.temp.getDialogHelper().getDialog();
		// A visible dialog, such as the progress dialog from an earlier tap, blocks a second
		// payment.
		if((dialog == null)||(!dialog.isShowing())) {
			initParams.temp.getDialogHelper().showProgressDia(activity, 0, R.string.huaweipay_bank_paying, false, false);
			// passwordErrorCallback returns whether to ask for input again: false in dismiss-pay
			// mode; otherwise the field shows the server error and true is returned.
			// smsErrorCallback always returns false.
			ICallback callback = new ICallback() {
				
				@Override
				public boolean passwordErrorCallback() {
					boolean toInput = true;
					if(isDismissPay) {
						toInput = false;
					} else {
						throwPasswordError(true, activity.getResources().getString(R.string.returnCode900009des));
					}
					return toInput;
				}
				
				@Override
				public boolean smsErrorCallback() {
					return false;
				}
			};
			// Dismiss-pay sets temp pay type "4" and payByNoPass "1" before paying through
			// "purse"; the password path passes "TRUE" instead.
			if (isDismissPay) {
				initParams.temp.setTempPayType("4");
				initParams.temp.payByNoPass = "1";
				pay("purse", callback);
			} else {
				pay("TRUE", callback);
			}
		}
	}

	/**
	 * Returns "NULL", "LESS", "ERROR" or "YES". Whitespace is stripped first, so "1234 5678 9012
	 * 3456" is judged as 16 digits. A number without "*" must also pass
	 * CreditCardUtil.checkAvailable. With isSetValue true, bankPayEntity is loaded through
	 * getBankPayEntity and receives the stripped number only on the unmasked path.
	 */
	private String checkCredit(boolean isSetValue) {
		String creditCardNumber = cardNumberEdit.getText().toString();
		if (TextUtils.isEmpty(creditCardNumber)) {
			return "NULL";
		} else {
			creditCardNumber = creditCardNumber.replaceAll("\\s", "");
			// Counts digits only, after spaces are removed; fewer than 15 gives "LESS" before the
			// character check runs.
			if (creditCardNumber.length() < 15) {
				return "LESS";
			} else if (!creditCardNumber.matches("\\d{15,}") && creditCardNumber.indexOf("*") < 0) {
				return "ERROR";
			} else {
				if(isSetValue) {
					bankPayEntity = getBankPayEntity();
				}
				int afterCreditCardLength = creditCardNumber.length();
				Util.logDetaile(TAG, preCreditCardLength+" afterCreditCardLength "+afterCreditCardLength);
				if (creditCardNumber.indexOf("*") < 0) {
					if (!CreditCardUtil.checkAvailable(creditCardNumber)) {
						return "ERROR";
					} else {
						if(isSetValue) {
							bankPayEntity.setCreditCardNumber(creditCardNumber);
						}
						return "YES";
					}
				} else {
					//当两次保存的卡号的长度不等则 不对
					if (preCreditCardLength == 0) {
						return "ERROR";
					} else if (preCreditCardLength > 0 && afterCreditCardLength != preCreditCardLength) {
						return "ERROR";
					} else {
						return "YES";
					}
				}
			}
		}
	}

	/**
	 * Accepts exactly two digits from 01 to 12. "1", "00" and "13" all give "ERROR", and empty
	 * text gives "NULL". With isSetValue true the value is stored in bankPayEntity, which
	 * checkCredit(true) must have set first.
	 */
	private String checkMonth(boolean isSetValue) {
		String monthStr = monthEdit.getText().toString();
		if (TextUtils.isEmpty(monthStr)) {
			return "NULL";
		} else if (!monthStr.matches("\\d{2}") || Integer.parseInt(monthStr) > 12
				|| Integer.parseInt(monthStr) <= 0) {
			return "ERROR";
		} else {
			if(isSetValue) {
				bankPayEntity.setMonth(monthStr);
			}
			return "YES";
		}
	}

	/**
	 * Passes on EditTextUtil.isMatchReg's result code unchanged, with only a two-digit pattern and
	 * no range check. The year is stored only on "YES".
	 */
	private String checkYear(boolean isSetValue) {
		String checkStr = EditTextUtil.isMatchReg(yearEdit, "\\d{2}");
		if(isSetValue&&"YES".equals(checkStr)) {
			bankPayEntity.setYear(yearEdit.getText().toString());
		}
		return checkStr;
	}

	/**
	 * Same as checkYear with a three-digit pattern for the CVV2 field.
	 */
	private String checkCvv2(boolean isSetValue) {
		String checkStr = EditTextUtil.isMatchReg(cvv2Edit,"\\d{3}");
		if(isSetValue&&"YES".equals(checkStr)) {
			bankPayEntity.setCvv2(cvv2Edit.getText().toString());
		}
		return checkStr;
	}

	/**
	 * Validates card, month, year and CVV2 in that order, with isSetValue true, stopping at the
	 * first failure. That field gets focus and an error, and later fields are not checked.
	 * checkCredit must come first because it loads bankPayEntity, into which the other checks
	 * write, so a failure can leave the entity partly filled.
	 */
	private boolean checkEditPreServer() {
		boolean canServer = false;
		if ("YES".equals(checkCredit(true))) {
			if ("YES".equals(checkMonth(true))) {
				if ("YES".equals(checkYear(true))) {
					if ("YES".equals(checkCvv2(true))) {
						canServer = true;
					} else {
						throwCvv2Error(true);
					}
				} else {
					throwYearError(true);
				}
			} else {
				throwMonthError(true);
			}
		} else {
			throwCreditCardError(true);
		}
		return canServer;
	}
	
	/**
	 * Every result path ends in one of these cases. Most of them change isLogin, isBindCard or the
	 * account info and then call onCreate to rebuild the page.
	 */
	private Handler bankPageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// Bind data arrived: AccountBankUtil parses the message, and its returned value
			// becomes isBindCard before the page is rebuilt.
			case 2072:
				initParams.temp.getDialogHelper().closeD();
				Util.logDetaile(TAG, "paySignCheckThreadOk " + msg.obj.toString());
				AccountBankUtil accountBankUtil = new AccountBankUtil(activity, initParams);
				isBindCard = accountBankUtil.analysisBindData(msg, isBindCard, isLogin);
				onCreate();
				break;
			// Failure: the connection-failure dialog appears only when the message text contains
			// "Exception"; otherwise just the progress dialog closes.
			case 2073:
				initParams.temp.getDialogHelper().closeD();
				if (msg.obj.toString().indexOf("Exception") != -1) {
					initParams.temp.getDialogHelper().showConnectFail(activity, null);
				}
				break;
			// Card popup choice. The last index is the new-card label, so with labels [card A, new
			// card] index 1 switches to the plain card form. Back-button id 11011 is set after
			// onCreate so it sticks to the rebuilt title, and onClick then returns to the
			// bound-card page.
			case 1004:
				isLogin = true;
				int select1 = msg.getData().getInt("selected");
				if(select1 == list.size()-1) {//如果是用新的信用卡，新卡不绑定
					isBindCard = false;
					isLogin = false;
					onCreate();
					title_back_button.setId(11011);
				} else {
					change_bank_button.setText(list.get(select1));
					change_bank_button.invalidate();
				}
				break;
			// Account dialog choice. An index equal to the map size is the extra other-account
			// entry. Any other index is turned back into a name through keySet order, the account
			// is switched, and the page is rebuilt at once only when it is bound and has local
			// cards. Otherwise cards are fetched first, and case 2072 rebuilds.
			case 1005:
				int select = msg.getData().getInt("selected");
				Util.logDetaile(TAG, "select "+select+"isLogin"+isLogin);
				if(select == initParams.getAccountBindMap().size()) {
					//去登陆
					loginAccount();
				} else {
					String accountName = new ArrayList<String>(initParams.getAccountBindMap().keySet()).get(select);
					String accountId = initParams.getAccountBindMap().get(accountName).getClientID();
					setNewAccountInfo(accountName, accountId);
					Util.logDetaile(TAG, accountId+"切换成功 accountName "+accountName);
					isLogin = true;//id 和 name 转换成功
					if(isBindAccount(accountName)) {
						isBindCard = true;
					} else {
						isBindCard = false;
					}
					
					if(isBindCard&&hasBindCardList(accountName)) {
						onCreate();
					} else {
						getBindCardById(accountId);
					}
					
				}
				break;
			// Removes all compound drawables from the edit text held by initParams.temp.
			case 1008:
				initParams.temp.getEdittext().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				break;
			// Account info after login: on success it follows the same path as case 1005 with the
			// returned id and name; otherwise a short failure toast is shown.
			case 1006:
				String returncode = msg.getData().getString("hwaccount_info_returncode");
				if("success".equals(returncode)) {
					String userID = msg.getData().getString("account_userid");
					String accountName = msg.getData().getString("account_username");
					isLogin = true;//id 和 name 转换成功
					setNewAccountInfo(accountName, userID);
					Util.logDetaile(TAG, "登陆成功 +accountName "+ accountName+" userID "+userID+" isBindCard "+isBindCard);
					if(isBindAccount(accountName)) {
						isBindCard = true;
					} else {
						isBindCard = false;
					}
					
					if(isBindCard&&hasBindCardList(accountName)) {
						onCreate();
					} else {
						getBindCardById(userID);
					}
					
				} else {
					Util.logDetaile(TAG, "登陆失败");
					Toast.makeText(activity, R.string.huaweipay_login_failed, Toast.LENGTH_SHORT).show();
				}
				break;
			// Login result: on success the access token is used to request account info, with 1006
			// given as the reply code to this same handler. A failed login is ignored here.
			case 1007:
				 String login_backinfo = msg.getData().getString("hwaccount_returncode");
				if("success".equals(login_backinfo)) {
					 String hwaccount_access_token = msg.getData().getString("hwaccount_access_token");
					getHwaccountInfo(this, hwaccount_access_token, 1006);
				}
				break;
			// Plain rebuild of the page with the current flags.
			case 2050:
				onCreate();
				break;
			default:
				Util.logDetaile(TAG, "bankPageHandler default");
			}
		}
	};
	
	/**
	 * True only when the map holds the name with bind flag "1". Unlike hasBindCardList it ignores
	 * the card list, and a null map gives false.
	 */
	private boolean isBindAccount(String accountName) {
		HashMap<String, AccountBindCardList> hashMap = initParams.getAccountBindMap();
		if(hashMap != null&&hashMap.keySet().contains(accountName)) {
			if("1".equals(hashMap.get(accountName).getBindFlag())) {
				return true;
			}
		}
		return false; 
	}
	
	/**
	 * Builds one label per card, bank name followed by number, in card-list order, then appends
	 * the new-card label; with an empty card list the first label is the new-card one. The first
	 * label goes on whichever card view is in use. The local list shadows the field until the
	 * final assignment.
	 */
	private void setNewBindCardList(ArrayList<BankPayEntity> cardList) {
		ArrayList<String> list = new ArrayList<String>();
		for (BankPayEntity bank : cardList) {
			String bankName = bank.getBankName();
			String card = bank.getCreditCardNumber();
			list.add(bankName+card);
		}
		list.add(activity.getResources().getString(R.string.huaweipay_new_credit_card));
		if(initParams.isCanChangeBankCard()) {
			change_bank_button.setText(list.get(0));	
		} else {
			
			String credit_name_num = list.get(0);
			bindCardNumberText.setText(credit_name_num);
			// The bank name part is found by removing stars and digits from the label, so
			// "BankX****1234" becomes "BankX". The logo is scaled by Util.getRatio against a 24 dp
			// target and set as the left drawable.
			Drawable addBankLogo = Util.getAssetsDrawable(activity, ImageUtil.getBankLogo(credit_name_num.replaceAll("\\*",  "").replaceAll("\\d", "")));
			int[] sizes = Util.getRatio(addBankLogo.getIntrinsicHeight(), addBankLogo.getMinimumHeight(), Util.dip2px(activity, 24));
			addBankLogo.setBounds(0, 0, sizes[0], sizes[1]);
			bindCardNumberText.setCompoundDrawables(addBankLogo, null, null, null);
		}
		this.list = list;
	}

	/**
	 * Gets a new button from getBankButton, centres it in its own layout 14 dp below the form and
	 * sets the text and mode id. The note view from the superclass helper is added after it.
	 */
	private void replaceBottomGlayButton(int btext, int id) {
		bank_bottom_button = getBankButton();
		LinearLayout layout = new LinearLayout(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = Util.dip2px(activity, 14);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(lp);
		layout.setGravity(Gravity.CENTER);
		layout.addView(bank_bottom_button);
		
		bank_bottom_button.setText(btext);
		bank_bottom_button.setId(id);
		bank_bottom_button.setOnClickListener(this);
		huaweipay_body_payitem_layout.addView(layout);
		huaweipay_body_payitem_layout.addView(showYeepayNote());
	}
	
	
	/**
	 * Same layout steps as replaceBottomGlayButton; here the id comes from the bound-card page,
	 * which passes 11.
	 */
	private void replaceBottomButton(int btext, int id) {
		bank_bottom_button = getBankButton();
		LinearLayout layout = new LinearLayout(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = Util.dip2px(activity, 14);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(lp);
		layout.setGravity(Gravity.CENTER);
		layout.addView(bank_bottom_button);
		
		bank_bottom_button.setText(btext);
		bank_bottom_button.setId(id);
		bank_bottom_button.setOnClickListener(this);		
		huaweipay_body_payitem_layout.addView(layout);
		huaweipay_body_payitem_layout.addView(showYeepayNote());
	}

	
	
	/**
	 * Focus-loss listeners pass false so focus is not pulled back; the submit path passes true so
	 * the first failing field is focused.
	 */
	private void throwCvv2Error(boolean isFocus) {
		if(isFocus) {
			cvv2Edit.requestFocus();
		}
		cvv2Edit.setError(activity.getResources().getString(R.string.huaweipay_cvv2_error));
	}
	
	private void throwYearError(boolean isFocus) {
		if(isFocus) {
			yearEdit.requestFocus();
		}
		yearEdit.setError(activity.getResources().getString(R.string.huaweipay_year_error));
	}
	
	private void throwMonthError(boolean isFocus) {
		if(isFocus) {
			monthEdit.requestFocus();
		}
		monthEdit.setError(activity.getResources().getString(R.string.huaweipay_month_error));
	}
	
	private void throwCreditCardError(boolean isFocus) {
		if(isFocus) {
			cardNumberEdit.requestFocus();
		}
		cardNumberEdit.setError(activity.getResources().getString(R.string.huaweipay_credit_error));
	}
	
	/**
	 * No-op until the bottom button exists, because text watchers can fire while the page is still
	 * being built. Id 12 requires all four card fields to be valid; any other id needs only a
	 * valid password, or none in dismiss-pay mode.
	 */
	private void validSureButton() {
		boolean canClick = false;
		if(bank_bottom_button != null) {
			if(bank_bottom_button.getId() == 12) {
				if("YES".equals(checkCredit(false))) {
					if("YES".equals(checkMonth(false))) {
						if("YES".equals(checkYear(false))) {							
							if("YES".equals(checkCvv2(false))) {
								canClick = true;
							}
						}
					}
				}
			} else {
				// Short-circuit: in dismiss-pay mode the password field is never checked and the
				// button is always enabled.
				if(isDismissPay || "YES".equals(Util.checkPassword(password_edittext))) {
					canClick = true;
				} 
			}
			if(canClick) {
				Util.canClickBottomButton(bank_bottom_button);
			} else {
				Util.nonClickBottomButton(bank_bottom_button);
			}
		}
	}
	
	/**
	 * Dispatches by view identity. onCreate recreates the views, so the fields always point at the
	 * widgets currently shown.
	 */
	@Override
	public void onClick(View view) {
		if(view.equals(custome_imagebutton)) {
			ThirdMethod.analyticsOnEvent(activity, "creditpay_page", "customer_tele_button");
			showDIAL();			
		} else if (view.equals(title_back_button)) {
			ThirdMethod.analyticsOnEvent(activity, "creditpay_page", "title_back");
			Util.logDetaile(TAG, "title_back_button id="+title_back_button.getId());
			// Id 11011 comes only from handler case 1004. Back then restores the bound-card flags
			// and rebuilds; any other back press goes to the activity's onKeyDown with a null
			// event.
			if(title_back_button.getId() == 11011) {//如果是用新卡，再选卡界面 再改回去
				isBindCard = true;
				isLogin = true;
				Util.logDetaile(TAG, "到绑卡页");
				onCreate();
			} else {
				activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
		} else if (view.equals(bank_bottom_button)) {
			// Id 12 hides the keyboard and validates through checkEditPreServer, which also fills
			// bankPayEntity; on success this branch only writes a log line.
			if (bank_bottom_button.getId() == 12) {
				Util.hideInputSoft(activity, cardNumberEdit);
				ThirdMethod.analyticsOnEvent(activity, "creditpay_page", "next_button");
				if (checkEditPreServer()) {
					Util.logDetaile(TAG, "CARD NUMBER checked");
				}
			} else if(bank_bottom_button.getId() == 11) {
				ThirdMethod.analyticsOnEvent(activity, "creditpay_page", "pay_button");
				String creditCardNumber;
				// Reads the label from whichever card view showLoginBindCard added, using the same
				// flag that chose it there.
				if(initParams.isCanChangeBankCard()) {
					creditCardNumber = change_bank_button.getText().toString();
				} else {
					creditCardNumber = bindCardNumberText.getText().toString();
				}
				toPayBindCard(creditCardNumber);
			} 
		} else if (view.equals(imageButton)) {
			ThirdMethod.analyticsOnEvent(activity, "creditpay_page", "cvv2_note_button");
			ImageView image = new ImageView(activity);
			image.setImageBitmap(Util.getAssetsBitmap(activity, "yeepay_pic_cvv2.png"));
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_note, image, activity);
		} else if(view.equals(change_account_button)) {
			// Opens the account list dialog, whose choice returns through handler case 1005.
			showAccountList();
		} else if (view.equals(change_bank_button)) {
			bankCardListButtonClicked();
		}
	}
}
