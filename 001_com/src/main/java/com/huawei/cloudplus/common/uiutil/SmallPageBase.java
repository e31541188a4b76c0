/*
 * Shared base for compact payment pages of an activity: subclasses build their pay dialog in
 * toShowSmallPayDialog, and this class supplies the header view, a single shared CommonDialog, the
 * license prompt, the password error display and the cancel path that ends the activity. State
 * shared across pages lives in initParams.temp, which holds the current dialog, the dialog helper
 * and the finish flag. The license prompt leads to cancellation, to recording consent and showing
 * the pay dialog, or to the agreement page. That page's result comes back through mHandler as
 * message 17 or 20 and reopens the pay dialog.
 */
package com.huawei.cloudplus.common.uiutil;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.hwpay.R;
import com.huawei.android.hwpay.service.HuaweiPayService;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayResult;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.interfaces.ICancelListener;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.AgreementOrMorePage;

public abstract class SmallPageBase {

	private static final String TAG = SmallPageBase.class.getSimpleName();
	protected Activity activity;
	protected InitParams initParams;
	protected View smallPayPage;
	protected boolean isDismissPay = false;
	protected ImageButton checkbox;
	protected LinearLayout smallPayBody;
	/**
	 * A subclass must assign this before throwPasswordError or validSureButton runs, since both
	 * dereference it.
	 */
	protected EditText passwordText = null;
	protected Button passwordSurePayB;

	public SmallPageBase(Activity activity, InitParams initParams) {
		this.activity = activity;
		this.initParams = initParams;
	}

	// 关闭页面退回到app客户端
	protected void finishPay() {

		// A non-empty pid gets a cancel result with return code 30000, stored as a string in
		// HuaweiPayService.payInfo under that pid.
		final String pid = initParams.temp.getPid();
		// pid不为空时记录取消结果
		if (!TextUtils.isEmpty(pid)) {
			Util.logDetaile(TAG, "无设置结果值 pid " + pid);
			PayResult payResult = new PayResult(activity, pid,
					initParams.getUserName(), initParams.getRequestId(),
					initParams.getAmount(), Util.creatTime());
			payResult.setReturnCode("30000");
			payResult.setErrMsg(R.string.returnCode30000);
			HuaweiPayService.payInfo.put(pid, payResult.toString());
		}

		// 返回给调用方的结果
		Bundle for_bundle = new Bundle();
		// The caller also gets code 30000 through the activity result, with finishAllActivity set
		// to true, before this activity finishes.
		ReportEntity ry = new ReportEntity();
		ry.setReturnCode("30000");
		ry.setErrMsg(activity.getResources().getString(
				R.string.returnCode30000));
		for_bundle.putSerializable("reportEntity", ry);
		for_bundle.putBoolean("finishAllActivity", true);
		Intent ino = new Intent();
		ino.putExtras(for_bundle);

		activity.setResult(Activity.RESULT_OK, ino);
		activity.finish();
	}

	// 头部：商品名称、应用图标及金额
	protected void setHead() {
		// Inflated with no parent; smallPayBody is kept in a field for subclasses to fill.
		smallPayPage = LayoutInflater.from(activity).inflate(
				R.layout.small_page, null);
		TextView productNameText = (TextView) smallPayPage
				.findViewById(R.id.productName);
		productNameText.setText(initParams.getProductName());
		ImageView outIcon = (ImageView) smallPayPage
				.findViewById(R.id.huaweipay_out_icon);
		outIcon.setImageDrawable(Util.getPackageIcon(activity,
				initParams.getPackageName()));
		TextView amountText = (TextView) smallPayPage.findViewById(R.id.amount);
		amountText.setText(initParams.getAmount());
		smallPayBody = (LinearLayout) smallPayPage
				.findViewById(R.id.small_pay_body);
	}

	protected CommonDialog getSmallCommonDialog() {
		return getSmallCommonDialog(false, null);
	}

	protected CommonDialog getSmallCommonDialog(
			boolean hasCancel, final ICancelListener imcancel) {
		// Any dialog already stored in initParams.temp is dismissed first, so at most one dialog
		// made here shows at a time; the new one then becomes the stored dialog.
		if (initParams.temp.commonDialog != null) {
			initParams.temp.commonDialog.dismiss();
		}
		CommonDialog commonDialog = new CommonDialog(activity);
		commonDialog.setCancelable(hasCancel);
		// Back-key cancel is allowed only when hasCancel is true, and then the listener, if given,
		// is called; outside touches never cancel.
		if (hasCancel) {
			commonDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (null != imcancel) {
								imcancel.onCancel();
							}
						}
					});
		}
		commonDialog.setCanceledOnTouchOutside(false);
		initParams.temp.commonDialog = commonDialog;
		commonDialog.setBackgroundId(2);
		return commonDialog;
	}

	protected abstract void toShowSmallPayDialog();

	/**
	 * Handles the two codes given to AgreementOrMorePage: 17 reopens the pay dialog with the
	 * checkbox checked, 20 reopens it unchecked, and other codes are ignored. Every message is
	 * dropped once the activity is finishing.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (activity.isFinishing()) {
				Util.loge(TAG, "activity isfinishing");
				return;
			}
			switch (msg.what) {
			case 17:
				Util.logDetaile(TAG, "toShowSmallPayDialog ");
				initParams.temp.isfinish = true;
				toShowSmallPayDialog();
				if (checkbox != null) {
					Util.setCheckBoxChecked(checkbox);
				}
				break;
			case 20:
				initParams.temp.isfinish = true;
				toShowSmallPayDialog();
				if (checkbox != null) {
					Util.setCheckBoxUnchecked(checkbox);
				}
				break;
			default:
				break;
			}
		}

	};

	// 协议或更多
	protected void directShowAgreementOrMorePage() {
		// Codes 17 and 20 must match the cases in mHandler, which is handed over as the reply
		// target.
		AgreementOrMorePage ot = new AgreementOrMorePage(initParams, null, activity,
				mHandler, 17, 20);
		ot.onCreate();
	}

	public void toShowSmallLicenseDialog() {
		// The dialog is shown before its buttons are looked up, because findViewById runs on the
		// dialog the helper now holds.
		initParams.temp.getDialogHelper().showSmallPayDialog(activity, getSmallLicenseView(), 1);
		Button cancelB = (Button) initParams.temp.getDialogHelper().getCommonDialog()
				.findViewById(R.id.huaweipay_small_cancle_btn);
		cancelB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initParams.temp.getDialogHelper().closeCommonDialog();
				finishPay();
			}
		});

		Button cancelP = (Button) initParams.temp.getDialogHelper().getCommonDialog()
				.findViewById(R.id.huaweipay_small_pay_btn);
		cancelP.setText(R.string.huaweipay_sure);
		cancelP.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initParams.temp.getDialogHelper().closeCommonDialog();
				// 记录已同意协议
				FileUtil.setYesOrNo("YES", activity);
				toShowSmallPayDialog();
			}
		});
	}

	// 协议提示视图
	private View getSmallLicenseView() {
		View smallPayDialog = LayoutInflater.from(activity).inflate(
				R.layout.small_select_pay, null);
		TextView productNameText = (TextView) smallPayDialog
				.findViewById(R.id.productName);
		productNameText.setText(this.initParams.getProductName());
		TextView amountText = (TextView) smallPayDialog.findViewById(R.id.amount);
		amountText.setText(this.initParams.getAmount());
		
		((TextView)smallPayDialog.findViewById(R.id.huaweipay_bankcard_number)).setVisibility(View.GONE);
		
		TextView otherText = (TextView) smallPayDialog
				.findViewById(R.id.huaweipay_pay_otherway);
		String license_text = activity.getResources().getString(
				R.string.huaweipay_license_small);

		SpannableString spannableString = new SpannableString(license_text);
		// The link runs from the first occurrence of the huawei string to the end of the license
		// text. For example, with text of 30 characters and that string at index 18, characters 18
		// to 29 become clickable and blue. Clicking the link closes the prompt and opens the
		// agreement page.
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				initParams.temp.getDialogHelper().closeCommonDialog();
				directShowAgreementOrMorePage();
			}
		}, license_text.indexOf(activity.getResources().getString(
				R.string.huawei)), license_text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString
				.setSpan(
						new ForegroundColorSpan(Color.parseColor("#23a7d9")),
						license_text.indexOf(activity.getResources().getString(
								R.string.huawei)), license_text.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		otherText.setText(spannableString);
		// LinkMovementMethod routes taps to the ClickableSpan; without it the text is not
		// clickable.
		otherText.setMovementMethod(LinkMovementMethod.getInstance());
		return smallPayDialog;
	}

	// 抛出账号或密码错误
	protected void throwPasswordError(boolean isFocus, String status) {
		if (isFocus) {
			passwordText.requestFocus();
		}
		// Status "NULL" and "ERROR" are mapped to localized messages; any other value is shown as
		// given.
		if ("NULL".equals(status)) {
			status = activity.getResources().getString(
					R.string.huaweipay_account_password_empty);
		} else if ("ERROR".equals(status)) {
			status = activity.getResources().getString(
					R.string.returnCode900009des);
		}
		passwordText.setError(status);
	}

	// 验证密码后,设置确定按钮可点击或不可点击
	protected void validSureButton() {
		// The confirm button is enabled only when Util.checkPassword reports "YES" for the current
		// input, and disabled otherwise.
		if ("YES".equals(Util.checkPassword(passwordText))) {
			Util.canClickBottomButton(passwordSurePayB, 1);
		} else {
			Util.nonClickBottomButton(passwordSurePayB);
		}
	}
}
