/*
 * An Android screen that starts a bank-card payment or recharge. onCreate reads the launching
 * intent's extras into an InitParams object and then builds the view. If the account has bound
 * cards, a spinner lists them with a final "new card" entry, and a password field is shown.
 * Otherwise only the new-card number entry from CreditCardView is visible. The next button is
 * enabled from two flags, one set by the password check and one by CreditCardView callbacks, and
 * isInputPwdMode selects which flag applies. A click on next either pays with the chosen bound
 * card through ProductInfoShow, or passes the new card number and every intent value on to
 * BankCardInfoUI.
 */
package com.huawei.cloudplus.biz.bank.bankUi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.huawei.android.hwpay.PayApplication;
import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.account.AccountInfo;
import com.huawei.cloudplus.biz.bank.bean.AccountBindCardList;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.biz.bank.util.CreditCardView;
import com.huawei.cloudplus.common.bean.BankCardInfo;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEvent;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.bean.SystemInfo;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.interfaces.ICallback;
import com.huawei.cloudplus.common.interfaces.ICreditCardCallback;
import com.huawei.cloudplus.common.interfaces.IEditTextChanged;
import com.huawei.cloudplus.common.interfaces.IPayEvent;
import com.huawei.cloudplus.common.interfaces.IPayListener;
import com.huawei.cloudplus.common.uiutil.EditTextUtil;
import com.huawei.cloudplus.common.uiutil.ProductInfoShow;
import com.huawei.cloudplus.common.util.EventUtil;
import com.huawei.cloudplus.common.util.ImageUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.HwPayBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The class is the click listener for both the bottom next button and the header icon, and onClick
 * tells them apart by view id.
 */
public class BankInputCardNumUI extends HwPayBaseActivity implements
		OnClickListener {

	private static final String TAG = "BankInputCardNumUI";

	/**
	 * 客户手动取消
	 */
	private boolean isDismissPay = false;

	/**
	 * 下一步按钮
	 */
	private Button nextButton;

	/**
	 * This object is created twice. onCreate makes one, and getIntentData replaces it with one
	 * filled from the extras, so the rest of the screen reads the extras-filled instance.
	 */
	private InitParams initParams;

	/**
	 * This is set to this in onCreate before anything builds an InitParams from it.
	 */
	private Activity activity;

	/**
	 * 是否捆绑卡
	 */
	private boolean isBindCard;

	/**
	 * 是否已经登录
	 */
	private boolean isLogin;

	/**
	 * 密码输入框
	 */
	private EditText passwordEditText;

	/**
	 * 忘记密码
	 */
	private TextView forgetPasswordTextView;

	/**
	 * 卡片选择的视图
	 */
	private TextView tipChooseCardTextView;

	/**
	 * 选择项：使用已有卡后者使用新卡
	 */
	private Spinner cardChooseSpiner;

	/**
	 * This is the card-number entry view returned by CreditCardView. It is visible only in
	 * new-card mode.
	 */
	private View cardNumberEdit;
	private CreditCardView creditCardView;

	/**
	 * 卡号
	 */
	private String cardNumber;

	/**
	 * 卡所在的银行名称
	 */
	private String cardBankName;

	private String titleName;
	private String creditTip;
	private String buttonText;

	/**
	 * This holds the last entry CreditCardView reported as valid. onError sets it back to null,
	 * but it leaves bankCardI as it was.
	 */
	private BankPayEntity bankPayE;
	private BankCardInfo bankCardI;

	/**
	 * 上次点击时间
	 */
	private long lastPressButtonTime = 0;

	/**
	 * This is created only in bound-card mode. The spinner listener uses its count to find the
	 * new-card entry.
	 */
	private SpinerCardAdapter spAdapter;
	// 选择下拉的卡列表：其中包含银行卡和使用新卡选项
	private ArrayList<String> cardTextList = new ArrayList<String>();
	/**
	 * This list stays index-aligned with cardTextList. Each bound card adds one entry to both, and
	 * the trailing new-card text is paired with a null drawable.
	 */
	private ArrayList<Drawable> drawableList = new ArrayList<Drawable>();

	/**
	 * This is true while a bound card is selected and the password path applies. It is false in
	 * new-card mode. onClick routing and showButtonState both read it.
	 */
	private boolean isInputPwdMode = false;

	/**
	 * 下一步是否可以点
	 */
	private boolean isCreditButtonOK = false;
	/**
	 * validSureButton stores this result so that showButtonState can restore the button when the
	 * spinner returns to a bound card.
	 */
	private boolean isPwdButtonOK = false;

	/**
	 * This holds the display text of the selected bound card. checkPasswordToPay finds the card to
	 * pay with by rebuilding this same text for each bound card and comparing.
	 */
	private String credit_name_num = null;

	/**
	 * The order of steps matters. activity must be set before InitParams is built from it, and
	 * getIntentData must fill initParams before initView reads the pay event and the bind map.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		initParams = new InitParams(activity);
		getIntentData();
		initView();
	}

	/**
	 * On every pause, an account listener and a pay listener are registered under the key class
	 * name plus calling pid. The pay listener finishes this screen only when the event's pid
	 * equals this screen's pid, so events from other callers leave it open.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Util.loge(TAG, "  onPause ");
		// 注册账号监听器
		EventUtil
				.setAccountListener(
						this,
						BankInputCardNumUI.class.getSimpleName()
								+ initParams.temp.getPid(), initParams);
		PayApplication settingApp = (PayApplication) getApplication();
		settingApp.getPayEvent().addPayListener(
				(BankInputCardNumUI.class.getSimpleName() + initParams.temp
						.getPid()), new IPayListener() {
					@Override
					public void payEvent(IPayEvent event, ReportEntity report) {
						Util.logDetaile(TAG, TAG + " payEvent " + event
								+ " ReportEntity" + report);
						if (initParams.temp.getPid()
								.equals(event.getPid())) {
							activity.finish();
						}
					}
				});
	}

	/**
	 * This builds the card-choose layout in a fixed order: tip, spinner, password field,
	 * forgot-password link, then the CreditCardView entry. The whole layout is added to the main
	 * view before initCardChooseView decides which parts stay visible.
	 */
	private void initView() {
		ParentHeadImage.setOnClickListener(this);
		if (initParams != null && initParams.temp != null
				&& initParams.temp.payEvent != null) {
			Util.logDetaile(TAG, "payEvent is "
					+ initParams.temp.payEvent.getPayTarget());
			// Pay target 1 selects the payment texts and target 2 the recharge texts. With no pay
			// event, the payment texts are the default. Any other target leaves all three texts
			// null.
			if (initParams.temp.payEvent.getPayTarget() == 1) {
				titleName = getString(R.string.huaweipay_bankpay);
				creditTip = getString(R.string.huaweipay_use_credit_pay);
				buttonText = getString(R.string.huaweipay_sure_pay);
			} else if (initParams.temp.payEvent.getPayTarget() == 2) {
				titleName = getString(R.string.huaweipay_bank_recharge);
				creditTip = getString(R.string.huaweipay_use_credit_recharge);
				buttonText = getString(R.string.huaweipay_comfirm_recharge);
			}
		} else {
			Util.logDetaile(TAG, "payEvent is null");
			titleName = getString(R.string.huaweipay_bankpay);
			creditTip = getString(R.string.huaweipay_use_credit_pay);
			buttonText = getString(R.string.huaweipay_sure_pay);
		}

		ParentHeadText.setText(titleName);

		/* 下一步按钮 */
		nextButton = ParentBottomButton;
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText(R.string.next);
		nextButton.setOnClickListener(this);
		// The button starts disabled. Only a passing password check or a CreditCardView success
		// enables it.
		Util.nonClickBottomButton(nextButton);

		View itemBodyHeadScroView = LayoutInflater.from(this).inflate(
				R.layout.item_card_choose_layout, null);
		LinearLayout itemBodyHead = (LinearLayout) itemBodyHeadScroView
				.findViewById(R.id.card_choose_layout);

		/* tip */
		tipChooseCardTextView = (TextView) itemBodyHead
				.findViewById(R.id.card_choose_tip_textview);
		cardChooseSpiner = (Spinner) itemBodyHead
				.findViewById(R.id.card_choose_spiner);
		tipChooseCardTextView.setText(creditTip);

		/* 密码输入框 */
		passwordEditText = (EditText) itemBodyHead
				.findViewById(R.id.card_password_edit);
		// 密码变化时校验确认按钮
		EditTextUtil.getEditTextChanged(passwordEditText,
				new IEditTextChanged() {
					@Override
					public void onTextChanged(String oldText, String newText) {
						validSureButton();
					}

				});

		/* 忘记密码 */
		View forgetPassword = LayoutInflater.from(this).inflate(
				R.layout.hwpay_purse_find_password_link, null);
		LayoutParams forgetPwdParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		forgetPwdParams.rightMargin = Util.dip2px(this, 22);
		forgetPassword.setLayoutParams(forgetPwdParams);
		itemBodyHead.addView(forgetPassword);

		forgetPasswordTextView = (TextView) forgetPassword
				.findViewById(R.id.forget_password);
		// Util attaches the forgot-password action to the link using initParams.
		Util.setFindPasswordTextViewFunction(forgetPasswordTextView,
				initParams, this);

		/* 新卡 */
		creditCardView = new CreditCardView(this,
				new ICreditCardCallback() {

					@Override
					public boolean onSucess(BankPayEntity bankPayEntity,
							BankCardInfo bankCardInfo) {
						Util.logDetaile(TAG, "test bankPayEntity "
								+ bankPayEntity.toString());
						// onError below disables the button and clears this flag and bankPayE.
						isCreditButtonOK = true;
						bankPayE = bankPayEntity;
						bankCardI = bankCardInfo;
						Util.canClickBottomButton(nextButton);
						return false;
					}

					@Override
					public boolean onError(BankPayEntity bankPayEntity,
							BankCardInfo bankCardInfo) {
						isCreditButtonOK = false;
						bankPayE = null;
						Util.nonClickBottomButton(nextButton);
						return false;
					}

				}, initParams);
		cardNumberEdit = creditCardView.getCreditView();
		LayoutParams cardNumber_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		cardNumber_params.topMargin = Util.dip2px(this, 6);
		cardNumber_params.leftMargin = Util.dip2px(this, 16);
		cardNumber_params.rightMargin = Util.dip2px(this, 16);
		cardNumber_params.gravity = Gravity.RIGHT;
		cardNumberEdit.setLayoutParams(cardNumber_params);
		itemBodyHead.addView(cardNumberEdit);

		ParentMainLayout.addView(itemBodyHeadScroView);

		// This runs last because it hides or relabels the views created above.
		initCardChooseView();
	}

	/**
	 * 判断是否是绑卡，初始化卡片选择
	 */
	private void initCardChooseView() {
		// The isBindCard value from the intent is overwritten only when account info with an
		// account id exists. Otherwise the intent value decides the mode.
		if (initParams.getAccountInfo() != null
				&& initParams.getAccountInfo().getAccountId() != null) {
			isBindCard = isBindAccount(initParams.getAccountInfo()
					.getAccountId());
		}
		// Bound-card mode starts on password entry, labels the button with the confirm text, and
		// hides the card-number entry.
		if (isBindCard) {
			isInputPwdMode = true;
			nextButton.setText(buttonText);
			cardNumberEdit.setVisibility(View.GONE);
			Util.logDetaile(TAG, "isbind card");
			// 有绑定的卡
			String credit_end = getResources().getString(R.string.credit_end);

			String accountId = initParams.getAccountInfo().getAccountId();
			HashMap<String, AccountBindCardList> accountBindList = initParams
					.getAccountBindMap();
			AccountBindCardList dataList = Util.getAccountBindCardListbyId(
					accountId, accountBindList);
			if (dataList != null) {
				for (BankPayEntity bank : dataList.getCardList()) {
					String bankName = bank.getBankName();
					String card = bank.getCreditCardNumber();
					// The display text is the bank name followed by credit_end, with its "$"
					// replaced by the card number minus its leading asterisks. For example,
					// "************1234" with 12 asterisks yields "1234". A number that does not
					// start with "*" is kept whole, because the pattern then matches an empty
					// string at the start.
					String creditNameNum = bankName
							+ credit_end
									.replace("$", card.replaceFirst("\\*{0,15}", ""));
					cardTextList.add(creditNameNum);

					// The logo is looked up by the text before the first full-width "（". The
					// combined text must contain one, because otherwise indexOf gives -1 and
					// substring throws.
					Drawable bankCardDrawable = Util
							.getAssetsDrawable(this, ImageUtil
									.getBankLogo(creditNameNum.substring(0,
											creditNameNum
													.indexOf("（"))));
					// Util.getRatio receives the drawable's two heights and a 24dp target. Its two
					// results become the right and bottom bounds of the drawable.
					int[] ratio = Util.getRatio(
							bankCardDrawable.getIntrinsicHeight(),
							bankCardDrawable.getMinimumHeight(),
							Util.dip2px(activity, 24));
					bankCardDrawable.setBounds(0, 0, ratio[0], ratio[1]);
					drawableList.add(bankCardDrawable);
				}
			}

			// The first bound card starts as the selection, matching setSelection(0) below. This
			// needs at least one bound card, because get(0) throws on an empty list.
			credit_name_num = cardTextList.get(0);
			// The new-card entry must stay last, because SpinerOnItemSelectedListen treats the
			// last position as "use a new card".
			cardTextList.add(getString(R.string.huaweipay_use_new_card));
			drawableList.add(null);
			spAdapter = new SpinerCardAdapter(this, drawableList, cardTextList);
			cardChooseSpiner.setAdapter(spAdapter);
			cardChooseSpiner.setSelection(0, true);
			cardChooseSpiner
					.setOnItemSelectedListener(new SpinerOnItemSelectedListen());
		} else {
			// 无绑定的卡
			creditCardView.initCreditNum(true);
			// With no bound card, isInputPwdMode false sends next-button clicks to the new-card
			// path.
			isInputPwdMode = false;
			tipChooseCardTextView.setVisibility(View.GONE);
			cardChooseSpiner.setVisibility(View.GONE);
			passwordEditText.setVisibility(View.GONE);
			forgetPasswordTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * 检查确认按钮是否要变化
	 */
	private void validSureButton() {
		// Util.checkPassword yields the string "YES" when the field passes. Any other result,
		// including null, clears the flag and disables the button.
		String isBad = Util.checkPassword(passwordEditText);
		if ("YES".equals(isBad)) {
			isPwdButtonOK = true;
			Util.canClickBottomButton(nextButton, 1);
		} else {
			isPwdButtonOK = false;
			Util.nonClickBottomButton(nextButton);
		}
	}

	/**
	 * 按钮状态
	 */
	private void showButtonState() {
		// This restores the text and enabled state from the flag of the current mode. Switching
		// modes therefore shows that mode's last known validity. The bound-card path uses the
		// canClickBottomButton variant with argument 1, and the new-card path uses the plain one.
		if (isInputPwdMode) {
			nextButton.setText(buttonText);
			if (isPwdButtonOK) {
				Util.canClickBottomButton(nextButton, 1);
			} else {
				Util.nonClickBottomButton(nextButton);
			}
		} else {
			nextButton.setText(R.string.next);
			if (isCreditButtonOK) {
				Util.canClickBottomButton(nextButton);
			} else {
				Util.nonClickBottomButton(nextButton);
			}
		}
	}

	/**
	 * 判断用户是否是绑卡用户
	 */
	private boolean isBindAccount(String accountId) {
		// Only a bind flag exactly equal to "1" counts as bound. A missing account entry or any
		// other flag value gives false.
		boolean isBind = false;
		HashMap<String, AccountBindCardList> hashMap = initParams
				.getAccountBindMap();

		AccountBindCardList dataList = Util.getAccountBindCardListbyId(
				accountId, hashMap);
		if (dataList != null) {
			String bindFlag = dataList.getBindFlag();
			if ("1".equals(bindFlag)) {
				isBind = true;
			}
		}
		return isBind;
	}

	/**
	 * 
	 * 功能：检查密码，有密码之后快捷充值
	 * 
	 */
	private void checkPasswordToPay() {
		String accountPass = passwordEditText.getText().toString();
		// An empty password stops here with an error on the field, unless isDismissPay is true. In
		// that case the payment goes on with the empty text.
		if (!isDismissPay && TextUtils.isEmpty(accountPass)) {
			passwordEditText.requestFocus();
			passwordEditText.setError(getResources().getString(
					R.string.huaweipay_account_password_empty));
		} else {
			// This stays a blank entity if no bound card matches credit_name_num, and the pay call
			// below then receives that blank entity.
			BankPayEntity bankPayEntity = new BankPayEntity();
			String credit_end = getResources().getString(R.string.credit_end);

			AccountInfo account = initParams.getAccountInfo();
			// The typed password is stored on the account as clientPass, and the account is
			// written back to initParams before paying.
			account.setClientPass(accountPass);

			String accountId = initParams.getAccountInfo().getAccountId();
			HashMap<String, AccountBindCardList> accountBindList = initParams
					.getAccountBindMap();
			AccountBindCardList dataList = Util.getAccountBindCardListbyId(
					accountId, accountBindList);
			if (dataList != null) {
				for (BankPayEntity bank : dataList.getCardList()) {
					// 需要与银行name和银行卡号一起比较保证是一张唯一卡
					Util.logDetaile(TAG, "bank.getBankName()"
							+ bank.getBankName() + "bank.getCreditCardNumber()"
							+ bank.getCreditCardNumber());
					// Each card's display text is rebuilt exactly as initCardChooseView built it,
					// so a match means the same spinner entry. The first match wins.
					if ((bank.getBankName() + credit_end.replace("$",
							bank.getCreditCardNumber().replaceFirst("\\*{0,15}", "")))
							.equals(credit_name_num)) {
						bankPayEntity = bank;
						break;
					}
				}
			}

			initParams.temp.setTempPayType("4");
			initParams.setAccountInfo(account);
			// The progress dialog is opened before pay is called, after the pay type "4" and the
			// account have been stored in initParams.
			initParams.temp.getDialogHelper().showProgressDia(activity, 0,
					R.string.huaweipay_bank_paying, false, false);

			Util.logDetaile(TAG, "test smsCode "
					+ bankPayEntity.getSmsCode());
			ProductInfoShow pInfoShow = new ProductInfoShow(activity,
					initParams, bankPayEntity);
			// passwordErrorCallback returns true after showing the wrong-password message on the
			// field. It returns false without touching the field when isDismissPay is set.
			// smsErrorCallback always returns false.
			pInfoShow.pay("TRUE", new ICallback() {

				@Override
				public boolean smsErrorCallback() {
					return false;
				}

				@Override
				public boolean passwordErrorCallback() {
					if (isDismissPay) {
						return false;
					} else {
						passwordEditText.requestFocus();
						passwordEditText
								.setError(activity
										.getResources()
										.getString(
												R.string.returnCode900009des));
					}
					return true;
				}

			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the result page reports the pay event and finishes the screen. In every case the
		// key is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& initParams.currentPage == Pages.BANKPAY_RESULT_PAGE) {
			EventUtil.onPayEvent(activity, initParams.temp.payEvent,
					initParams.getReportEntity());
			activity.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With no intent or no extras, finish() is called and initParams keeps the bare instance from
	 * onCreate. onCreate still goes on to initView afterwards.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		Bundle extras = intent.getExtras();
		if (extras == null) {
			finish();
			return;
		}

		initParams = new InitParams(activity);
		if (extras.getSerializable("sysinfor") != null) {
			initParams.systemInfo = (SystemInfo) extras
					.getSerializable("sysinfor");
		}

		// Missing extras come back from the Bundle as null, false or 0, and are stored as they
		// are.
		isBindCard = extras.getBoolean("isBindCard");
		isLogin = extras.getBoolean("isLogin");
		initParams.setExtReserved(extras.getString("extReserved"));
		initParams.setRequestId(extras.getString("requestId"));
		initParams.setAmount(extras.getString("amount"));
		initParams.setNotifyUrl(extras.getString("notifyUrl"));
		initParams.setPackageName(extras.getString("packageName"));
		initParams.setUserName(extras.getString("userName"));
		initParams.setProductName(extras.getString("productName"));
		initParams.setProductDesc(extras.getString("productDesc"));
		initParams.setUserID(extras.getString("userID"));
		initParams.setApplicationID(extras.getString("applicationID"));
		initParams.setEnvironment(extras.getString("environment"));
		initParams.setCanChangeAccount(extras.getBoolean("canChangeAccount"));
		initParams.setAccountBindMap((HashMap<String, AccountBindCardList>) extras
				.getSerializable("accountBindMap"));
		initParams.setAccountInfo((AccountInfo) extras
				.getSerializable("accountInfo"));
		initParams.temp.setHuaweiSDKKey(extras.getString("huaweiSDKKey"));
		initParams.temp.setPid(extras.getString("CallingPid"));
		initParams.setSdkChannel(extras.getInt("sdkChannel"));
		initParams.setServiceCatalog(extras.getString("serviceCatalog"));

		Pages prepage = (Pages) extras.getSerializable("prepage");
		Util.logDetaile(TAG, "PREPAGE " + prepage + "  initParams"
				+ initParams.getAccountInfo());

		initParams.temp.payEvent = (PayEvent) extras
				.getSerializable("payEvent");
		// The pay event is written back into the launching intent's extras.
		intent.putExtra("payEvent", initParams.temp.payEvent);

		// Arriving from either selection page sets isTransparent on temp.
		if (Pages.SELECT_PAY_PAGE.equals(prepage)
				|| Pages.RechargeSelectPage.equals(prepage)) {
			initParams.temp.isTransparent = true;
		}
	}

	/**
	 * 跳转到下一步
	 */
	private void jumpToNextActivity() {
		// This forwards every value read in getIntentData, plus the card number and bank name, to
		// BankCardInfoUI. prepage carries this screen's currentPage.
		Intent nextIntent = new Intent(this, BankCardInfoUI.class);
		if (cardNumber != null) {
			// Spaces are removed before forwarding, so "1234 5678" is sent as "12345678".
			cardNumber = cardNumber.replace(" ", "");
		}
		nextIntent.putExtra("cardNum", cardNumber);
		// bankName is added only when it is non-empty. cardNum is always added, even when null.
		if (!TextUtils.isEmpty(cardBankName)) {
			nextIntent.putExtra("bankName", cardBankName);
		}
		nextIntent.putExtra("extReserved", initParams.getExtReserved());
		nextIntent.putExtra("isLogin", isLogin);
		nextIntent.putExtra("isBindCard", isBindCard);
		nextIntent.putExtra("prepage", initParams.currentPage);
		nextIntent.putExtra("packageName", initParams.getPackageName());
		nextIntent.putExtra("canChangeAccount", initParams.isCanChangeAccount());
		nextIntent.putExtra("accountBindMap", initParams.getAccountBindMap());
		nextIntent.putExtra("accountInfo", initParams.getAccountInfo());
		nextIntent.putExtra("notifyUrl", initParams.getNotifyUrl());
		nextIntent.putExtra("userID", initParams.getUserID());
		nextIntent.putExtra("applicationID", initParams.getApplicationID());
		nextIntent.putExtra("userName", initParams.getUserName());
		nextIntent.putExtra("requestId", initParams.getRequestId());
		nextIntent.putExtra("productName", initParams.getProductName());
		nextIntent.putExtra("productDesc", initParams.getProductDesc());
		nextIntent.putExtra("serviceCatalog", initParams.getServiceCatalog());
		nextIntent.putExtra("amount", initParams.getAmount());
		nextIntent.putExtra("environment", initParams.getEnvironment());
		nextIntent.putExtra("huaweiSDKKey", initParams.temp.getHuaweiSDKKey());
		nextIntent.putExtra("CallingPid", initParams.temp.getPid());
		nextIntent.putExtra("sdkChannel", initParams.getSdkChannel());
		nextIntent.putExtra("sysinfor", initParams.systemInfo);
		nextIntent.putExtra("payEvent", initParams.temp.payEvent);

		startActivity(nextIntent);
	}

	@Override
	public void onClick(View v) {
		if (nextButton.getId() == v.getId()) {
			// Presses are debounced by one second. With the last press at t=5000, a press at
			// t=5800 gives 800, which is at most 1000, so it is dropped. A press at t=6100 gives
			// 1100 and goes on.
			long nowPressTiem = System.currentTimeMillis();
			if (nowPressTiem - lastPressButtonTime <= 1000) {
				Util.logDetaile(TAG, "is press too fast!");
			} else if (isInputPwdMode) {
				// 下一步
				checkPasswordToPay();
			} else {
				Util.logDetaile(TAG, "bankPayE test " + bankPayE);
				if (bankPayE != null) {
					cardNumber = bankPayE.getCreditCardNumber();
					cardBankName = bankPayE.getBankName();
					if (bankCardI != null) {
						// The length is checked only when BankCardInfo reports a positive length.
						// For example, length 16 against a 19-character number shows the card
						// error and returns. If bankCardI is null, the click does nothing further.
						int length = bankCardI.getlegth();
						if (length > 0) {// 校验卡号长度
							if (!(length == cardNumber.length())) {
								Util.logDetaile(TAG, "ljc test");
								creditCardView.throwCreditCardError(true,
										R.string.huaweipay_credit_error);
								return;
							}
						}
						jumpToNextActivity();
					}
				}
			}
			// This is updated after every press that reaches it, dropped ones included, so taps
			// under a second apart keep being dropped. The early return on a length mismatch skips
			// this update.
			lastPressButtonTime = nowPressTiem;
		} else {
			switch (v.getId()) {
			// The header icon closes the screen.
			case R.id.huaweipay_telpurse_icon:
				finish();
				break;
			}
		}
	}

	/**
	 * 功能：下拉选择的时候，不同选项的对应显示
	 */
	private class SpinerOnItemSelectedListen implements OnItemSelectedListener {
		// 选中时触发
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The last position is the new-card entry. For example, with two bound cards the count
			// is 3, so position 2 means a new card.
			if (position == spAdapter.getCount() - 1) {
				isInputPwdMode = false;
				// 使用新卡-显示卡号
				cardNumberEdit.setVisibility(View.VISIBLE);
				passwordEditText.setVisibility(View.GONE);
				forgetPasswordTextView.setVisibility(View.GONE);
			} else {
				isInputPwdMode = true;
				// The chosen card is the one checkPasswordToPay pays with.
				credit_name_num = cardTextList.get(position);
				// 使用已有卡-显示密码框
				cardNumberEdit.setVisibility(View.GONE);
				passwordEditText.setVisibility(View.VISIBLE);
				forgetPasswordTextView.setVisibility(View.VISIBLE);
			}
			// The button is re-evaluated for the new mode from the stored flags, not re-validated.
			showButtonState();
		}

		// 没选中时触发
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * 功能：下拉选卡的适配器
	 * 
	 */
	public class SpinerCardAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;
		private ArrayList<Drawable> drawables;
		private ArrayList<String> strings;

		public SpinerCardAdapter(Context context, ArrayList<Drawable> drawables1,
				ArrayList<String> strings1) {
			this.context = context;
			this.drawables = drawables1;
			this.strings = strings1;
		}

		@Override
		public int getCount() {
			// The count comes from drawables, so strings must have the same length, or getView
			// reads past its end.
			return drawables.size();
		}

		@Override
		public Object getItem(int i) {
			// This returns the drawable, not the text, for the position.
			return drawables.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {

			// A fresh row is inflated on every call, and the recycled view is ignored. A null
			// drawable hides the icon, which is how the new-card row shows text only.
			View item_spiner = LayoutInflater.from(context).inflate(
					R.layout.item_card_choose_spiner, null);
			ImageView spiner_image = (ImageView) item_spiner
					.findViewById(R.id.spiner_image);
			TextView spiner_text = (TextView) item_spiner
					.findViewById(R.id.spiner_text);
			
			if (drawables.get(position) != null) {
				spiner_image.setImageDrawable(drawables.get(position));
			} else {
				spiner_image.setVisibility(View.GONE);
			}
			spiner_text.setText(strings.get(position));
			return item_spiner;
		}

		@Override
		public View getDropDownView(int i, View view, ViewGroup viewgroup) {
			if (view == null) {
				// 初始化convertView
				view = getLayoutInflater().inflate(
						R.layout.item_card_choose_spiner, viewgroup, false);
			}
			ImageView spiner_image = (ImageView) view
					.findViewById(R.id.spiner_image);
			TextView spiner_text = (TextView) view
					.findViewById(R.id.spiner_text);
			// Unlike getView, a null drawable here clears the image instead of hiding the view.
			// Rows are recycled, so the image is set on every call.
			spiner_image.setImageDrawable(drawables.get(i));
			spiner_text.setText(strings.get(i));
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// The minimum width is the screen width less 72dp.
			view.setMinimumWidth(dm.widthPixels
					- Util.dip2px(activity, 72));
			return view;
		}
	}

}
