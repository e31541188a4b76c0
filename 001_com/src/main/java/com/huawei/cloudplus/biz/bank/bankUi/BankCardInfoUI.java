/*
 * Collects a bank card's expiry month and year, three-digit CVV2 and an 11-digit phone number,
 * then forwards them with the payment session parameters to BankAuthCodeUI. onCreate builds the
 * views first, then rebuilds InitParams from the launching intent, then sets the Next button's
 * state. Each text change re-runs validSureButton, so Next is clickable only while all three
 * checks return "YES". The expiry comes from a month/year picker whose result is stored in
 * bankPayEntity and shown as MM/YY in a read-only-style field. When paused, the screen registers a
 * listener keyed by the caller's pid that closes it when a pay event for that pid arrives.
 */
package com.huawei.cloudplus.biz.bank.bankUi;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.hwpay.PayApplication;
import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.account.AccountInfo;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEvent;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.bean.SystemInfo;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.interfaces.IEditTextChanged;
import com.huawei.cloudplus.common.interfaces.IPayEvent;
import com.huawei.cloudplus.common.interfaces.IPayListener;
import com.huawei.cloudplus.common.uiutil.EditTextUtil;
import com.huawei.cloudplus.common.uiutil.InputMethodLinearLayout;
import com.huawei.cloudplus.common.util.EventUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.HwPayBaseActivity;
import com.huawei.cloudplus.pay.help.ThirdMethod;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class BankCardInfoUI extends HwPayBaseActivity implements View.OnClickListener
{
	private static final String TAG = "BankCardInfoUI";
	private Activity activity;
	private InitParams initParams = null;

	// 基本参数初始化
	private int myear = -1;
	/**
	 * With myear, -1 marks that no expiry has been picked or defaulted yet; showDateDialog fills
	 * both on first open. After a selection mmonth holds the 1-based month (monthOfYear + 1).
	 */
	private int mmonth = -1;
	private int mday = -1;
	/**
	 * Replaced with a new instance each time the picker opens.
	 */
	private CustomDatePickerDialog dpd = null;
	private EditText cvv2EditText;
	private EditText phoneNumberEditText;

	private Button nextButton;

	/**
	 * Set by the first text change so the CVV2 focus-loss error stays silent until the user has
	 * typed there.
	 */
	private boolean cvv2Edit_isinput = false;
	/**
	 * Same role as cvv2Edit_isinput, for the phone field's focus-loss check.
	 */
	private boolean phoneNumEdit_isinput = false;

	private EditText dateSpinerTextView;

	/**
	 * Time of the last Next press, ignored or not, used for the one-second double-press guard in
	 * onClick.
	 */
	private long lastPressButtonTime;

	/**
	 * Blocks opening a second picker; cleared both by onDateSet and by the dialog's dismiss
	 * listener.
	 */
	private boolean isDatePickerShowing = false;

	private String cardNumber;

	private String cardBankName;

	/**
	 * Receives the zero-padded month and two-digit year from onDateSet; jumpToNextActivity reads
	 * them from here.
	 */
	private BankPayEntity bankPayEntity = new BankPayEntity();

	private boolean isBindCard = false;
	private boolean isLogin = false;

	/**
	 * Used as msg.arg1 for INPUT_METHOD_EVENT messages: ISVISIBLE shows the bottom tip, any other
	 * value hides it.
	 */
	private static final int ISVISIBLE = 1;// 底部提示显示
	private static final int ISGONE = 2;// 底部提示隐藏
	private static final int INPUT_METHOD_EVENT = 1001;
	private ImageView cardDateImage;

	private ImageView cardCvv2Image;

	/**
	 * Receives keyboard show/hide messages posted by the resize listener in initView and toggles
	 * the bottom tip line and text together.
	 */
	private Handler bankInfoDetailHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case INPUT_METHOD_EVENT:
				if (msg.arg1 == ISVISIBLE)
				{// 底部提示显示

					ParentTipLineImage.setVisibility(View.VISIBLE);
					ParentTipTextView.setVisibility(View.VISIBLE);

				}
				else
				{// 底部提示隐藏
					ParentTipLineImage.setVisibility(View.GONE);
					ParentTipTextView.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = this;
		// Read before initView because initView uses cardBankName to decide whether the bank name
		// label is shown.
		cardNumber = getIntent().getStringExtra("cardNum");// 获取前一个页面传过来的卡号
		cardBankName = getIntent().getStringExtra("bankName"); // 获取前一个页面传过来的银行名称
		initView();
		// Runs after initView; if the intent or its extras are missing it finishes the activity
		// and initParams stays null.
		getIntentData();
		// Sets the initial disabled/enabled state, since the watchers only fire on later text
		// changes.
		validSureButton();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Util.loge(TAG, "  onPause ");
		// 缺少参数时页面已结束，不再注册监听
		if (initParams == null)
		{
			return;
		}

		// Both listeners use the key class simple name plus the caller's pid, so each paying
		// caller gets its own entry. Registration happens on every pause.
		EventUtil.setAccountListener(this, BankCardInfoUI.class.getSimpleName() + initParams.temp.getPid(),
				initParams);
		PayApplication payApplication = (PayApplication) getApplication();
		payApplication.getPayEvent().addPayListener(BankCardInfoUI.class.getSimpleName() + initParams.temp.getPid(),
				new IPayListener()
				{

					@Override
					public void payEvent(IPayEvent event, ReportEntity reportEntity)
					{
						Util.logDetaile(TAG, "BankCardInfoUI payEvent " + event + " ReportEntity" + reportEntity);
						// Only events carrying the same pid as this session close the screen;
						// events for other callers are ignored.
						if (initParams.temp.getPid().equals(event.getPid()))
						{
							activity.finish();
						}
					}
				});
	}

	/**
	 * 方法名称：getIntentData 方法功能：获取上一页面传递过来的数据。
	 */
	private void getIntentData()
	{
		// Copies each extra from the launching intent into a fresh InitParams; jumpToNextActivity
		// later writes the same keys out again, so a key renamed here must be renamed there too.
		Intent bankIntent = this.getIntent();
		if (bankIntent == null)
		{
			finish();
		}
		else
		{

			Bundle bundle = bankIntent.getExtras();
			if (bundle == null)
			{
				finish();
			}
			else
			{

				if (bundle != null)
				{
					isBindCard = bundle.getBoolean("isBindCard");
					isLogin = bundle.getBoolean("isLogin");
				}

				initParams = new InitParams(this);
				if (bundle.getSerializable("sysinfor") != null)
				{
					initParams.systemInfo = (SystemInfo) bundle.getSerializable("sysinfor");
				}
				initParams.setExtReserved(bundle.getString("extReserved"));
				initParams.setRequestId(bundle.getString("requestId"));
				initParams.setAmount(bundle.getString("amount"));
				initParams.setNotifyUrl(bundle.getString("notifyUrl"));
				initParams.setPackageName(bundle.getString("packageName"));
				initParams.setUserName(bundle.getString("userName"));
				initParams.setProductName(bundle.getString("productName"));
				initParams.setProductDesc(bundle.getString("productDesc"));
				initParams.setUserID(bundle.getString("userID"));
				initParams.setApplicationID(bundle.getString("applicationID"));
				initParams.setEnvironment(bundle.getString("environment"));
				initParams.setCanChangeAccount(bundle.getBoolean("canChangeAccount"));
				initParams.setAccountBindMap((HashMap) bundle.getSerializable("accountBindMap"));
				initParams.setAccountInfo((AccountInfo) bundle.getSerializable("accountInfo"));
				initParams.temp.setHuaweiSDKKey((bundle.getString("huaweiSDKKey")));
				// The calling pid is the key used by the listeners registered in onPause and
				// matched against incoming pay events.
				initParams.temp.setPid(bundle.getString("CallingPid"));
				initParams.setSdkChannel(bundle.getInt("sdkChannel"));
				initParams.setServiceCatalog(bundle.getString("serviceCatalog"));
				Pages PREPAGE = (Pages) (bundle.getSerializable("prepage"));
				initParams.temp.payEvent = (PayEvent) bundle.getSerializable("payEvent");
				Util.logDetaile(TAG, "PREPAGE " + PREPAGE + "  initParams" + initParams.getAccountInfo());
				// Marks the session as transparent for the rest of the flow that reads
				// initParams.temp.
				initParams.temp.isTransparent = true;
			}
		}

	}

	/**
	 * UI初始化
	 */
	private void initView()
	{
		ParentHeadImage.setOnClickListener(this);
		ParentHeadText.setText(activity.getString(R.string.huaweipay_input_credit_info));
		// Card detail fields live in an inflated layout added into the shared main container, so
		// all field lookups below go through this view.
		View view = LayoutInflater.from(this).inflate(R.layout.item_card_info_details, null);
		ParentMainLayout.addView(view);

		TextView bankNameTextView = (TextView) view.findViewById(R.id.bank_name);
		if (TextUtils.isEmpty(cardBankName))
		{
			bankNameTextView.setVisibility(View.GONE);
		}
		else
		{

			bankNameTextView.append(cardBankName);
		}
		// Tapping this field opens the month/year picker via onClick; its text changes only
		// through onDateSet, and each change re-checks the Next button.
		dateSpinerTextView = (EditText) view.findViewById(R.id.card_date_spinner);
		dateSpinerTextView.setHint(getString(R.string.huaweipay_card_date) + getString(R.string.huaweipay_month_year));
		dateSpinerTextView.setOnClickListener(this);

		EditTextUtil.getEditTextChanged(dateSpinerTextView, new IEditTextChanged()
		{

			@Override
			public void onTextChanged(String beforeText, String afterText)
			{
				validSureButton();
			}
		});

		// 显示下一步按钮
		nextButton = ParentBottomButton;
		// Reuses the shared bottom button as Next; validSureButton may run before this assignment,
		// hence its null check.
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText(getString(R.string.next));
		nextButton.setOnClickListener(this);

		// cvv2编辑框
		cvv2EditText = (EditText) view.findViewById(R.id.cvv2_editText);
		// Caps input at three characters to match the exact three-digit pattern in checkCvv2.
		cvv2EditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});

		EditTextUtil.getEditTextChanged(cvv2EditText, new IEditTextChanged()
		{

			@Override
			public void onTextChanged(String beforeText, String afterText)
			{
				cvv2Edit_isinput = true;
				validSureButton();
			}
		});

		// cvv2 自定义提示语
		cvv2EditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Shows the CVV2 error only when focus leaves the field after the user has typed,
				// e.g. leaving "12" flags an error, while leaving it untouched does not.
				if (!hasFocus && cvv2Edit_isinput
					&& !"YES".equals(checkCvv2(false)))
				{
					throwCvv2Error(false);
				}
			}
		});

		// 手机号获短信息验证码的手机号码
		phoneNumberEditText = (EditText) view.findViewById(R.id.phone_number_edit);
		// Caps input at eleven characters, the length required by checkPhoneNum.
		phoneNumberEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});

		EditTextUtil.getEditTextChanged(phoneNumberEditText, new IEditTextChanged()
		{

			@Override
			public void onTextChanged(String beforeText, String afterText)
			{
				phoneNumEdit_isinput = true;
				validSureButton();
				// 判断号码是否正确
				String phonestr = phoneNumberEditText.getText().toString();
				// Validates as soon as eleven characters are present, e.g. "21234567890" shows an
				// error immediately because it does not start with 1; shorter input waits for
				// focus loss.
				if (!TextUtils.isEmpty(phonestr) && phonestr.length() >= 11)
				{
					String ptr = checkPhoneNum();
					if (!"YES".equals(ptr))
					{
						throwPhoneError(false, ptr);
					}
				}
			}
		});

		// 手机号，判断号码是否正确
		phoneNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (!hasFocus && phoneNumEdit_isinput)
				{
					String ptr = checkPhoneNum();
					if (!"YES".equals(ptr))
					{
						throwPhoneError(false, ptr);
					}
				}
			}
		});
		cardDateImage = ((ImageView) view.findViewById(R.id.cannot_find_date_image));
		cardDateImage.setOnClickListener(this);

		cardCvv2Image = ((ImageView) view.findViewById(R.id.cannot_find_cvv2_image));
		cardCvv2Image.setOnClickListener(this);

		// 展示底部提示语
		ParentTipLineImage.setVisibility(View.VISIBLE);
		ParentTipTextView.setVisibility(View.VISIBLE);
		ParentTipTextView.setText(R.string.huaweipay_yeepay_note);

		// Infers the soft keyboard from height changes larger than 200 px. Example: 1800 to 1200
		// (shrink of 600) hides the tip; 1200 to 1800 shows it; a change of 100 returns without
		// posting anything.
		ParentmainLayout.setOnResizeListener(new InputMethodLinearLayout.OnResizeListener()
		{

			@Override
			public void OnResize(int w, int h, int oldw, int oldh)
			{
				Util.logDetaile(TAG, "h::" + h + " oldh" + oldh);
				int state = ISVISIBLE;
				if ((h < oldh) && ((oldh - h) > 200))
				{// 小键盘显示
					state = ISGONE;
				}
				else if ((h - oldh) >= 200)
				{// 小键盘隐藏
				}
				else
				{
					return;
				}

				// Posts to the handler instead of changing the views directly in the resize
				// callback.
				Message msg = new Message();
				msg.what = INPUT_METHOD_EVENT;
				msg.arg1 = state;
				bankInfoDetailHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 使下一步/确定按钮可点
	 */
	private void validSureButton()
	{
		// 有效日、cvv2和手机号都有效时下一步按钮才可点
		if (nextButton != null)
		{
			// Checks expiry, then CVV2, then phone; any failure falls through to the disabling
			// call below.
			if ("YES".equals(checkCardDate(false))
				&& "YES".equals(checkCvv2(false)))
			{
				String ptr = checkPhoneNum();
				if ("YES".equals(ptr))
				{
					Util.canClickBottomButton(nextButton);
					return;
				}
			}

			Util.nonClickBottomButton(nextButton);
		}

	}

	// 抛出cvv2提示语
	private void throwCvv2Error(boolean isNotTips)
	{
		if (isNotTips)
		{// 弹出提示需要设置光标到错误提示输入框
			this.cvv2EditText.requestFocus();
		}
		// isNotTips only decides whether focus also moves to the field; the error text is set in
		// both cases.
		this.cvv2EditText.setError(this.activity.getResources().getString(R.string.huaweipay_cvv2_error));
	}

	// 检查手机号是否异常
	private String checkPhoneNum()
	{
		// 以1开头的11位号码
		String ptr = EditTextUtil.isMatchReg(phoneNumberEditText, "1\\d{10}");
		// Callers treat the returned string "YES" as success; only exactly eleven digits beginning
		// with 1 qualify, e.g. "13800000000".
		return ptr;
	}

	// 抛出手机号提示语
	private void throwPhoneError(boolean isNotTips, String ptr)
	{
		if (isNotTips)
		{// 弹出提示需要设置光标到错误提示输入框
			this.phoneNumberEditText.requestFocus();
		}
		this.phoneNumberEditText.setError(this.activity.getResources().getString(R.string.huaweipay_telephone_error));
	}

	// 检测cvv2是否异常,优先返回YES,
	private String checkCvv2(boolean isGetData)
	{
		// Requires exactly three digits. When isGetData is true and the check passes, the value is
		// also stored into bankPayEntity.
		String ptr = EditTextUtil.isMatchReg(cvv2EditText, "\\d{3}");
		if (isGetData && "YES".equals(ptr))
		{
			// 正常则获取数据
			bankPayEntity.setCvv2(cvv2EditText.getText().toString());
		}
		return ptr;
	}

	// 检测有效日是否已选择,已选择返回YES
	private String checkCardDate(boolean isGetDate)
	{
		String dateStr = this.dateSpinerTextView.getText().toString();
		// Passes once any text is present; the only writer is onDateSet, which puts a label plus
		// MM/YY here.
		if (!TextUtils.isEmpty(dateStr))
		{
			return "YES";
		}
		return "ERROR";
	}

	@Override
	public void onClick(View view)
	{
		// Matches the clicked view by id against each known control in turn; the head image falls
		// through to the switch below.
		if (dateSpinerTextView.getId() == view.getId())
		{
			showDateDialog();
		}
		else if (cardDateImage.getId() == view.getId())
		{
			showNoticeWenhaoPicture(false);
		}
		else if (cardCvv2Image.getId() == view.getId())
		{
			showNoticeWenhaoPicture(true);
		}
		else if (nextButton.getId() == view.getId())
		{
			long nowPressTiem = System.currentTimeMillis();
			// Presses within 1000 ms of the previous one are dropped. Because the timestamp is
			// updated below even for dropped presses, presses at 0, 800 and 1700 ms open the next
			// screen only once.
			if ((nowPressTiem - lastPressButtonTime) <= 1000)
			{
				Util.logDetaile(TAG, "is press too fast!");
			}
			else
			{
				jumpToNextActivity();
			}
			lastPressButtonTime = nowPressTiem;

		}
		else
		{
			switch (view.getId())
			{
				case R.id.huaweipay_telpurse_icon:
					finish();
					break;
				default:
					break;
			}
		}

	}

	/**
	 * 方法名称：showNoticeWenhaoPicture 方法功能：弹出图片提供给用户参考，目前有有效日和cvv2两个，isCvvTip为true时表示弹出cvv2的图片
	 * 方法参数：@param isCvvTip true表示cvv2 否则表示有效日 返回类型：void
	 */
	private void showNoticeWenhaoPicture(boolean isCvvTip)
	{
		// The same analytics event is sent for both the CVV2 and the expiry tip.
		ThirdMethod.analyticsOnEvent(activity, "creditpay_page", "cvv2_note_button");
		View view = LayoutInflater.from(this).inflate(R.layout.item_show_tip_card, null);
		ImageView imageTip = (ImageView) view.findViewById(R.id.image_tip);
		TextView testTip = (TextView) view.findViewById(R.id.text_tip);
		String tipText;
		if (isCvvTip)
		{
			// Tip images are loaded by file name from the app's assets.
			imageTip.setImageBitmap(Util.getAssetsBitmap(activity, "cvv2_tip.png"));
			tipText = getString(R.string.huaweipay_cvv2);
			tipText = tipText.toUpperCase(Locale.US);
			testTip.setText(tipText);
		}
		else
		{
			imageTip.setImageBitmap(Util.getAssetsBitmap(activity, "dead_date_tip.png"));
			tipText = getString(R.string.huaweipay_card_date_for_tip);

			// For the expiry tip the label is centred horizontally with a 6 dp left margin and no
			// right margin.
			LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) testTip.getLayoutParams();
			rlp.gravity = Gravity.CENTER_HORIZONTAL;
			rlp.rightMargin = 0;
			rlp.leftMargin = Util.dip2px(activity, 6.0F);
			testTip.setLayoutParams(rlp);

			testTip.setText(tipText);
		}
		// Needs initParams, which exists only after getIntentData succeeded.
		initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_note, view, activity);
	}

	/**
	 * 跳转至短信确认界面
	 */
	private void jumpToNextActivity()
	{
		// Forwards every session value read in getIntentData, plus the card details entered here,
		// to the SMS code screen.
		Intent intent = new Intent(this, BankAuthCodeUI.class);
		// 将要传递到下一个Activity的值传递过去。

		intent.putExtra("extReserved", initParams.getExtReserved());
		intent.putExtra("isLogin", isLogin);
		intent.putExtra("isBindCard", isBindCard);
		// Sends this screen's current page as the previous page for the next one.
		intent.putExtra("prepage", initParams.currentPage);
		intent.putExtra("packageName", initParams.getPackageName());
		intent.putExtra("canChangeAccount", initParams.isCanChangeAccount());
		intent.putExtra("accountBindMap", initParams.getAccountBindMap());
		intent.putExtra("accountInfo", initParams.getAccountInfo());
		intent.putExtra("notifyUrl", initParams.getNotifyUrl());

		intent.putExtra("userID", initParams.getUserID());
		intent.putExtra("applicationID", initParams.getApplicationID());
		intent.putExtra("userName", initParams.getUserName());
		intent.putExtra("requestId", initParams.getRequestId());
		intent.putExtra("productName", initParams.getProductName());
		intent.putExtra("productDesc", initParams.getProductDesc());
		intent.putExtra("serviceCatalog", initParams.getServiceCatalog());
		intent.putExtra("amount", initParams.getAmount());
		intent.putExtra("environment", initParams.getEnvironment());
		intent.putExtra("huaweiSDKKey", initParams.temp.getHuaweiSDKKey());
		intent.putExtra("CallingPid", initParams.temp.getPid());
		intent.putExtra("sdkChannel", initParams.getSdkChannel());
		intent.putExtra("sysinfor", initParams.systemInfo);
		intent.putExtra("payEvent", initParams.temp.payEvent);

		// Month and year come from bankPayEntity as set by onDateSet, not from the displayed text.
		intent.putExtra("cardMonth", bankPayEntity.getMonth());
		intent.putExtra("cardYear", bankPayEntity.getYear());
		// CVV2 and phone are read straight from the fields at click time.
		intent.putExtra("cvv2", cvv2EditText.getText().toString());
		intent.putExtra("phone", phoneNumberEditText.getText().toString());
		intent.putExtra("cardNum", cardNumber);
		startActivity(intent);
	}

	/**
	 * 方法名称：showDateDialog 方法功能：showDateDialog该函数是用来弹出信用卡有效期对话框 无参数 返回类型：void
	 */

	private void showDateDialog()
	{

		// Does nothing while a picker is already open.
		if (!isDatePickerShowing)
		{
			isDatePickerShowing = true;

			// 首次显示时默认为当前月份
			if ((myear == -1) || (mmonth == -1))
			{
				// First open defaults to the current month one year ahead, e.g. opened in March
				// 2024 the picker starts at March 2025 (Calendar month 2). Day is set to 0.
				Calendar c = Calendar.getInstance();
				myear = c.get(Calendar.YEAR);
				// 默认年份加一
				myear++;
				mmonth = c.get(Calendar.MONTH);
				mday = 0;
			}

			// The dialog actually shown is the inner one returned by getPicker, not dpd itself.
			dpd = new CustomDatePickerDialog(this, mDateSetListner, myear, mmonth, mday);

			DatePickerDialog obj = dpd.getPicker();
			try
			{
				// 通过反射隐藏日期选择器中的"日"
				Field[] datePickerDlgFields = obj.getClass().getDeclaredFields();
				// Reaches the picker's private fields by name to hide the day column; if a
				// platform uses other names the loops simply find nothing and all columns stay
				// visible.
				for (Field datePickerDlgField : datePickerDlgFields)
				{
					if (datePickerDlgField.getName().equals("mDatePicker"))
					{
						datePickerDlgField.setAccessible(true);
						DatePicker datePicker = (DatePicker) datePickerDlgField.get(obj);
						Field[] datePickerFields = datePickerDlgField.getType().getDeclaredFields();
						for (Field datePickerField : datePickerFields)
						{
							// Checks both names since different platform versions store the day
							// widget under one or the other.
							if ("mDayPicker".equals(datePickerField.getName())
								|| ("mDaySpinner".equals(datePickerField.getName())))
							{
								datePickerField.setAccessible(true);
								Object dayPicker = new Object();
								dayPicker = datePickerField.get(datePicker);
								((View) dayPicker).setVisibility(View.GONE);
							}
						}
					}
				}
			}
			catch (Exception e)
			{
			}

			// 取消对话框后允许再次弹出
			obj.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				// Clears the flag on cancel or back, so the picker can be opened again.
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					isDatePickerShowing = false;
				}
			});
			obj.show();
		}
	}

	/**
	 * 方法名称：mDateSetListener 方法功能：mDateSetListener信用卡有效期选择监听器 需要一个4个参数：选择控件，年，月，日。获取对应有效期月和年
	 * 返回类型：OnDateSetListener
	 */
	DatePickerDialog.OnDateSetListener mDateSetListner = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			// Clears the open flag here as well as in the dismiss listener.
			isDatePickerShowing = false;
			myear = year;
			// The picker reports a 0-based month, so monthOfYear 0 becomes 1 and is padded to
			// "01"; 11 becomes "12".
			mmonth = monthOfYear + 1;
			String monthStr;
			String yearStr;

			if (mmonth <= 9)
			{
				monthStr = "0" + mmonth;
			}
			else
			{
				monthStr = "" + mmonth;
			}
			bankPayEntity.setMonth(monthStr);
			// Keeps the last two digits of the year: 2025 gives 25 and "25", 2005 gives 5 and
			// "05".
			int year2 = myear % 1000;
			year2 = year2 % 100;

			if (year2 <= 9)
			{
				yearStr = "0" + year2;
			}
			else
			{
				yearStr = "" + year2;
			}
			bankPayEntity.setYear(yearStr);
			// Writing this text triggers the field's watcher, which re-runs validSureButton.
			dateSpinerTextView.setText(activity.getString(R.string.huaweipay_card_date) + monthStr + "/" + yearStr);
		}
	};

	/**
	 * Builds a second, separate DatePickerDialog and hooks itself in as that dialog's date-change
	 * listener so the shown dialog's title tracks the selected month and year.
	 */
	class CustomDatePickerDialog extends DatePickerDialog implements DatePicker.OnDateChangedListener
	{

		/**
		 * The inner dialog that is displayed and whose title is updated.
		 */
		private DatePickerDialog mDatePicker;

		@SuppressWarnings("deprecation")
		public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth)
		{
			super(context, callBack, year, monthOfYear, dayOfMonth);

			mDatePicker = new DatePickerDialog(context, callBack, year, monthOfYear, dayOfMonth);

			// Fetched by reflection; null when the field is absent or inaccessible, in which case
			// the title listener is not attached.
			DatePicker mDateP = getDatePickerReact(mDatePicker);

			if (mDateP != null)
			{
				// Re-initialises the inner picker with the same values but with this object as the
				// change listener.
				mDateP.init(year, monthOfYear, dayOfMonth, this);
			}
			updateTitle(year, monthOfYear - 1); // 但这里要减1
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day)
		{
			// Called on each change in the inner picker, passing the picker's 0-based month
			// straight to updateTitle.
			updateTitle(year, month);
		}

		/**
		 * 更新时间标题
		 * 
		 * @param year
		 * @param month
		 */
		@SuppressWarnings("deprecation")
		private void updateTitle(int year, int month)
		{
			// Starts from now and overwrites only year and month (0-based Calendar.MONTH), then
			// formats as abbreviated month plus year without a day.
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.set(Calendar.YEAR, year);
			mCalendar.set(Calendar.MONTH, month);
			// 使用DateUtils格式化年月，这个函数需要一个毫秒数
			String title = DateUtils.formatDateTime(BankCardInfoUI.this, mCalendar.getTimeInMillis(),
					DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_ABBREV_MONTH);
			// The title goes on the inner dialog, the one shown by showDateDialog.
			mDatePicker.setTitle(title);
		}

		public DatePickerDialog getPicker()
		{
			// Callers must show and add listeners to this returned dialog.
			return mDatePicker;
		}

		/**
		 * 获取DatePickerDialog中的DatePicker对象
		 * 
		 * @param mDatePickerDialog
		 * @return
		 */
		private DatePicker getDatePickerReact(DatePickerDialog mDatePickerDialog)
		{
			// Stays null if no declared field named mDatePicker exists or reading it throws, since
			// exceptions are swallowed.
			DatePicker mDatePicker = null;
			try
			{
				// Searches only fields declared on the runtime class of the dialog passed in, not
				// its superclasses.
				Field[] datePickerDlgFields = mDatePickerDialog.getClass().getDeclaredFields();
				for (Field datePickerDlgField : datePickerDlgFields)
				{
					if (datePickerDlgField.getName().equals("mDatePicker"))
					{
						datePickerDlgField.setAccessible(true);
						mDatePicker = (DatePicker) datePickerDlgField.get(mDatePickerDialog);
					}
				}
			}
			catch (Exception e)
			{
			}
			return mDatePicker;
		}
	}

}
