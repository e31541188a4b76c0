/*
 * Builds the shared screens of the payment flow and runs the card or purse payment round trip.
 * pay() picks the purse or bank request, runs the TradeServerThread on a fresh cached pool and
 * starts a ThreadHelp watcher that posts 2007 if no reply comes within 35 seconds. Replies come
 * back to productInfoShowHandler. A non-zero code ends in an error dialog or a result page. A zero
 * code starts polling queryOrder (2010, answered by 2008 or 2009) until a final status arrives or
 * the retry limits run out. The UI helpers find views in the activity's current layout, so the
 * layout must be inflated first, and several of them depend on fields that earlier helpers fill
 * in.
 */
package com.huawei.cloudplus.common.uiutil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.android.hwpay.R;
import com.huawei.android.hwpay.service.HuaweiPayService;
import com.huawei.cloudplus.biz.account.HwAccountUtil;
import com.huawei.cloudplus.biz.alipay.AlipayBaseHelper;
import com.huawei.cloudplus.biz.bank.BankPayBaseHelper;
import com.huawei.cloudplus.biz.bank.BankPayResultPage;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.biz.hwpurse.PurseBaseHelper;
import com.huawei.cloudplus.biz.tianyi.TianYiBaseHelper;
import com.huawei.cloudplus.biz.unipay.UniPayBaseHelper;
import com.huawei.cloudplus.biz.yeepay.YeePayBaseHelper;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.bean.PayResult;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.constant.Constant;
import com.huawei.cloudplus.common.constant.Parameters;
import com.huawei.cloudplus.common.interfaces.IButtonOnClick;
import com.huawei.cloudplus.common.interfaces.ICallback;
import com.huawei.cloudplus.common.interfaces.ILinkOnClick;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.AgreementOrMorePage;
import com.huawei.cloudplus.pay.SelectPayAllPage;
import com.huawei.cloudplus.pay.help.ThirdMethod;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base page that subclasses extend. All fields below are filled lazily by the helper methods, so
 * each one is null until its helper has run.
 */
public class ProductInfoShow extends AllPageBase {

	/**
	 * Upper result panel, rebuilt by showPayResultTop. It holds the status mark, the details and a
	 * divider line.
	 */
	protected LinearLayout result_upbody_linearlayout;
	/**
	 * Lower result panel, created by getHuaweipayMainInfo and appended under the upper one for
	 * subclasses to fill.
	 */
	protected LinearLayout result_downbody_linearlayout;
	/**
	 * Vertical content root created by getCardBodyLayout. It must exist before showPayResultTop
	 * adds to it or getHuaweipayMainInfo appends to it.
	 */
	protected LinearLayout main_body_linearlayout;
	/**
	 * Set by showBodyPageBg. getCardBodyLayout clears it and writes into it, so showBodyPageBg has
	 * to run before getCardBodyLayout.
	 */
	protected RelativeLayout main_body_relativelayout;
	protected Button service_button;
	protected Button bottom_button;
	/**
	 * Licence checkbox. Its tag "YES" marks the checked state. showHuaweiTele resets it to null,
	 * and it stays null when the licence has already been agreed.
	 */
	protected ImageButton checkbox;
	protected LinearLayout huaweipay_checkbox;
	protected InputMethodLinearLayout huaweipay_body_middle_layout;
	protected LinearLayout huaweipay_body_after_scrollview;

	protected LinearLayout huaweipay_main_info;
	protected LinearLayout product_descr;
	protected TextView product_owner;
	protected LinearLayout huaweipay_bottom_cancle_layout;
	protected LinearLayout huaweipay_bottom_agreement_layout;
	protected LinearLayout bottom_tele_layout;
	protected LinearLayout huaweipay_foot;
	/**
	 * Title bar container. showTopTitle clears and refills it, so it must be assigned before that
	 * call.
	 */
	protected LinearLayout huaweipay_all_pop_head;
	protected LinearLayout huaweipay_all_pop_body;
	protected Button back_button;
	protected Button bottom_left_button;
	protected Button bottom_right_button;
	protected Button bottom_middle_button;
	protected ImageView bottom_imageview;
	protected LinearLayout huaweipay_body_payitem_layout;
	protected ScrollView scrollView;
	/**
	 * Null when the constructor received null. Code that may run in that state should read
	 * getBankPayEntity() instead of the field.
	 */
	protected BankPayEntity bankPayEntity;
	protected SelectPayAllPage selectPayAllPage;
	/**
	 * Wall-clock milliseconds of the last toPayByType call.
	 */
	protected long timeClick = 0L;
	/**
	 * Set by pay(). While it is null, showErrorMessage shows no dialog for codes 900009 and
	 * 900010.
	 */
	private ICallback icallBack;
	/**
	 * Task submitted by timeoutThreadPool. ThreadHelp waits on it, so it must be assigned before
	 * the watcher starts.
	 */
	private Future future = null;
	private static final String TAG = ProductInfoShow.class.getName();
	/**
	 * Message code for the scroll adjustment. It sits well apart from the 2006–2010 codes used for
	 * network replies.
	 */
	private static final int CHANGE_HEIGH_OF_SCROVIEW = 10000;
	/**
	 * True when pay() was called with "TRUE" or "purse". It decides whether card binding data is
	 * saved on success and is handed to BankPayResultPage.
	 */
	private boolean isBindCardPay = false;
	/**
	 * Keeps only a non-null bankPayEntity, so passing null leaves the field at its default of
	 * null.
	 */
	public ProductInfoShow(Activity activity, InitParams initParams,
			BankPayEntity bankPayEntity) {
		super(activity, initParams);
		icallBack = null;
		if (null != bankPayEntity) {
			this.bankPayEntity = bankPayEntity;
		}
	}

	protected BankPayEntity getBankPayEntity() {
		// Returns a new empty entity on every call while the field is null, and does not store it.
		// Changes made to that returned object are therefore lost.
		return null == bankPayEntity ? new BankPayEntity() : bankPayEntity;
	}

	/**
	 * Single dispatch point for every asynchronous result of this page. Because the no-argument
	 * Handler binds to the looper of the thread that creates the page, the network threads can
	 * post here and the dialogs are still touched on that looper.
	 */
	private Handler productInfoShowHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Util.loge(TAG, "productInfoShowHandler  " + activity);
			// Drops every message once the activity is finishing, after closing the progress
			// dialog, so that no dialog is opened on a window that is going away.
			if (activity.isFinishing()) {
				initParams.temp.getDialogHelper().closeD();
				Util.loge(TAG, "productInfoShowHandler isfinishing");
				return;
			}
			switch (msg.what) {
			// Reply to the pay request (success message of TradeServerThread).
			case 2006:
				getPayResult(msg);
				break;
			// Pay request failed or timed out. It is posted either by TradeServerThread or by the
			// ThreadHelp watcher.
			case 2007:
				initParams.temp.getDialogHelper().closeD();
				// Tells a server-side failure apart from having no connection at all, and shows a
				// different dialog for each.
				if (Util.isNetworkAvailable(activity))
					initParams.temp.getDialogHelper()
							.showfixedCommonDialog(R.string.huaweipay_server_error, activity, null);
				else
					initParams.temp.getDialogHelper().showConnectFail(activity,
							null);
				break;
			// Reply to a queryOrder poll.
			case 2008:
				getQueryResult(msg);
				break;
			// A queryOrder poll failed on the network. The user either retries the poll or gives
			// up, which reports the payment as failed through replayPayResult.
			case 2009:
				initParams.temp.getDialogHelper().closeD();
				initParams.temp.getDialogHelper().showNetAbnormalDialog(
						activity, new IButtonOnClick() {

							@Override
							public void positiveButtonClick() {
								initParams.temp
										.getDialogHelper()
										.showProgressDia(
												activity,
												0,
												R.string.huaweipay_bank_paying,
												false, false);
								// Sending 2010 starts one more poll. That poll counts against the
								// queryNum limit in queryPayResultAgain just like any other.
								sendEmptyMessage(2010);
							}

							@Override
							public void negativeButtonClick() {
								replayPayResult();
							}
						});
				break;
			// Issues one queryOrder poll. queryNum is incremented first and sent as the time span,
			// so successive polls carry 1, 2, 3 and so on.
			case 2010:

				queryNum++;
				PayEntity es = new PayEntity();
				es.setServerServiceName("queryOrder");
				es.setEnvironment(initParams.getEnvironment());
				es.setUserID(initParams.getUserID());
				es.setTimeSpan(queryNum);
				es.setRequestID(initParams.getRequestId());
				es.setTime(Util.creatTime());
				// Routes the poll's outcome back to this handler: 2008 on a reply and 2009 on
				// failure.
				new TradeServerThread(es, initParams.temp.getHuaweiSDKKey(),
						this, 2008,
						2009).start();
				break;
			// Posted by the resize listener set up in showHuaweiTele. It looks up the scroll view
			// again and scrolls it to a fixed offset of 195 pixels.
			case CHANGE_HEIGH_OF_SCROVIEW:
				getScroview();
				scrollView.smoothScrollTo(0, 195);
				break;
			default:
				Util.logDetaile(TAG, "productInfoShowHandler  " + "default");
				break;

			}
		};
	};
	/**
	 * Number of queryOrder polls sent. queryPayResultAgain compares it against 15.
	 */
	private int queryNum = 0;
	/**
	 * Time of the first pay reply, set in getPayResult. It starts the 60-second polling window.
	 */
	private long queryAllTime = 0;

	/**
	 * Reports a final failure with code 30002 when the outcome could not be learned. Unlike
	 * toBankPayResultPage, it calls toReportResult rather than onCreate.
	 */
	private void replayPayResult() {
		ReportEntity repoentity = new ReportEntity();
		repoentity.setReturnCode("30002");
		repoentity.setErrMsg(activity.getResources().getString(
				R.string.returnCode30002));
		initParams.setReportEntity(repoentity);
		BankPayResultPage bankPayResultPage = new BankPayResultPage(activity,
				initParams, bankPayEntity, isBindCardPay, activity
						.getResources()
						.getString(R.string.huaweipay_pay_fail));
		bankPayResultPage.toReportResult();
	}

	/**
	 * Handles a poll reply. If returnCode is "0", the status decides: "1" is success, "0" is
	 * failure, and any other status polls again. A non-zero returnCode also polls again. Malformed
	 * JSON ends the flow through replayPayResult.
	 */
	private void getQueryResult(Message msg) {
		Util.loge(TAG, "getQueryResult = " + msg.obj.toString());
		try {
			JSONObject jon = new JSONObject(msg.obj.toString());
			String returnCode = jon.getString("returnCode");
			ReportEntity reportEntity = new ReportEntity();
			// getString throws JSONException when a key is absent, so a reply that lacks any key
			// read below ends in the catch block and replayPayResult.
			if (returnCode.equals("0")) {
				String status = jon.getString("status");
				String codeNumber = jon.getString("orderID");
				String tradeTime = jon.getString("tradeTime");
				reportEntity.setOrderNo(codeNumber);
				reportEntity.setTradeTime(tradeTime);
				if (status.equals("1")) {
					initParams.temp.getDialogHelper().closeD();

					Util.loge(TAG, "isBindCardPay " + isBindCardPay);
					String pay_time = jon.getString("orderTime");
					String trade_no = jon.getString("tradeNo");
					reportEntity.setReturnCode("0");
					reportEntity.setOrderTime(pay_time);
					reportEntity.setErrMsg("success");
					reportEntity.setTradeNo(trade_no);
					// Only a first-time card payment stores the card number and copies the new
					// binding data into bankPayEntity. This happens before the result page is
					// built, so that page can read the binding data.
					if (!isBindCardPay) {
						FileUtil.writeCardAes(activity, "creditCardNumber",
								bankPayEntity.getCreditCardNumber());
						Util.logDetaile(TAG, "卡号已保存在手机");
						String bindid = jon.getString("bindid");
						String bankName = jon.getString("bankName");
						String bindvalidthru = jon.getString("bindvalidthru");
						bankPayEntity.setBankName(bankName);
						bankPayEntity.setBindid(bindid);
						bankPayEntity.setBindvalidthru(bindvalidthru);
					}
					initParams.setReportEntity(reportEntity);
					toBankPayResultPage(activity.getResources().getString(
							R.string.huaweipay_pay_success));
				} else if (status.equals("0")) {
					initParams.temp.getDialogHelper().closeD();
					String errorCode = jon.getString("errCode");
					// Codes in the bank dialog set only show an error dialog. The user stays on
					// the current page and no result is reported.
					if (Parameters.getBankDialogErrorCodeSet().contains(
							errorCode)) {
						showErrorMessage(errorCode, null);
						return;
					}
					// An error code that getReportByCode does not map falls back to the generic
					// code -1.
					if (!getReportByCode(reportEntity, errorCode)) {
						reportEntity.setReturnCode("-1");
						reportEntity.setErrMsg(activity.getResources()
								.getString(R.string.returnCodemin1));
					}
					initParams.setReportEntity(reportEntity);
					toBankPayResultPage(activity.getResources().getString(
							R.string.huaweipay_pay_fail));
				} else {
					// Any status other than "0" or "1" counts as not final yet, so polling
					// continues.
					queryPayResultAgain(reportEntity);
				}
			} else {
				queryPayResultAgain(reportEntity);
			}
		} catch (JSONException e) {
			initParams.temp.getDialogHelper().closeD();
			replayPayResult();
			e.printStackTrace();
			Util.loge(TAG, "JSONException !");
		}
	}

	/**
	 * Maps a server error code to a report code and a message on the given entity. It returns
	 * false and leaves the entity untouched when the code is not listed, so the caller can apply
	 * its own default. For example, "600000" becomes return code 30004, "600073" becomes -1 with
	 * its own message, and "900000" becomes 30002 with the returnCode30003 message.
	 */
	private boolean getReportByCode(ReportEntity repoentity, String errorCode) {
		boolean flag = true;
		if (errorCode.equals("900000")) {
			repoentity.setReturnCode("30002");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode30003));
		} else if (errorCode.equals("600000")) {
			repoentity.setReturnCode("30004");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode30004));
		} else if (errorCode.equals("600010")) {
			repoentity.setReturnCode("30099");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode30099));
		} else if (errorCode.equals("600073")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600073des));
		} else if (errorCode.equals("600074")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600074des));
		} else if (errorCode.equals("600075")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600075des));
		} else if (errorCode.equals("600076")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600076des));
		} else if (errorCode.equals("600090")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600090des));
		} else if (errorCode.equals("600091")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600091des));
		} else if (errorCode.equals("600096")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600096des));
		} else if (errorCode.equals("600098")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600098des));
		} else if (errorCode.equals("600101")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600101des));
		} else if (errorCode.equals("600105")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600105des));
		} else if (errorCode.equals("600106")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600106des));
		} else if (errorCode.equals("600107")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600107des));
		} else if (errorCode.equals("600108")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600108des));
		} else if (errorCode.equals("600110")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600110des));
		} else if (errorCode.equals("600111")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600111des));
		} else if (errorCode.equals("600112")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600112des));
		} else if (errorCode.equals("600113")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600113des));
		} else if (errorCode.equals("600114")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600114des));
		} else if (errorCode.equals("600115")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode600115des));
		} else if (errorCode.equals("900111")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode900111));
		} else if (errorCode.equals("900110")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode900110));
		} else if (errorCode.equals("900112")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode900112));
		} else if (errorCode.equals("900113")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode900113));
		} else if (errorCode.equals("900114")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode900114));
		} else if (errorCode.equals("900115")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode900115));
		} else if (errorCode.equals("900116")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode900116));
		} else if (errorCode.equals("900117")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode900117));
		} else if (errorCode.equals("900118")) {
			repoentity.setReturnCode("-1");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode900118));
		} else {
			// Unlisted code: nothing is written, and the caller decides the fallback.
			flag = false;
		}
		return flag;

	}

	/**
	 * Shows the final result page. The report entity must already be stored in initParams, because
	 * the page and getPayMarkInfo read it from there.
	 */
	private void toBankPayResultPage(String reportReturn) {
		BankPayResultPage bankPayResultPage = new BankPayResultPage(activity,
				initParams, bankPayEntity, isBindCardPay, reportReturn);
		bankPayResultPage.onCreate();
	}

	/**
	 * Keeps polling while queryNum is at most 15 and less than 60 seconds have passed since the
	 * first pay reply. Otherwise it closes the dialog and reports 30002. Because 2010 increments
	 * queryNum after this check, the check passes at values 0 to 15, so at most 16 polls are sent.
	 * A null entity is replaced so that the report can still be filled.
	 */
	private void queryPayResultAgain(ReportEntity repoentity) {
		if (queryNum <= 15
				&& System.currentTimeMillis() - queryAllTime <= 60000L) {
			productInfoShowHandler
					.sendEmptyMessage(2010);
		} else {
			initParams.temp.getDialogHelper().closeD();
			if (repoentity == null) {
				repoentity = new ReportEntity();
			}
			repoentity.setReturnCode("30002");
			repoentity.setErrMsg(activity.getResources().getString(
					R.string.returnCode30002));
			initParams.setReportEntity(repoentity);
			toBankPayResultPage(activity.getResources().getString(
					R.string.huaweipay_pay_fail));
		}

	}

	/**
	 * Shows the customer phone line when a number is configured, putting the number in place of
	 * "$" in the template text. bottom_tele_layout must already be set by showBottomPageButton.
	 * Returns the number, which may be empty.
	 */
	protected String showBottomTele() {
		String custTele = Util.getCustomerTele(initParams);
		if (!TextUtils.isEmpty(custTele)) {
			ImageView image_line_tele = (ImageView) bottom_tele_layout
					.findViewById(R.id.image_line_tele);
			image_line_tele.setVisibility(View.VISIBLE);
			String telestr = activity.getResources().getString(
					R.string.huaweipay_customer_tele);
			TextView telecontent = (TextView) activity
					.findViewById(R.id.huaweipay_bottom_tele_text);
			telecontent.setVisibility(View.VISIBLE);
			telecontent.setText(telestr.replace("$", custTele));

		}
		return custTele;
	}

	/**
	 * Chooses the footer by page kind. 1 shows the phone and cancel rows and binds
	 * bottom_middle_button. 3 hides the cancel and agreement rows. 4 and 5 only reveal the phone
	 * row. Any other value shows the accept and decline agreement buttons. Each branch changes
	 * only the rows it names; the others keep their current visibility.
	 */
	protected void showBottomPageButton(int whichpage) {
		huaweipay_bottom_cancle_layout = (LinearLayout) activity
				.findViewById(R.id.huaweipay_bottom_cancle_layout);
		huaweipay_bottom_agreement_layout = (LinearLayout) activity
				.findViewById(R.id.huaweipay_bottom_agreement_layout);
		bottom_tele_layout = (LinearLayout) activity
				.findViewById(R.id.huaweipay_bottom_tele);
		if (whichpage == 1) {
			bottom_tele_layout.setVisibility(View.VISIBLE);
			huaweipay_bottom_cancle_layout.setVisibility(View.VISIBLE);
			huaweipay_bottom_agreement_layout.setVisibility(View.GONE);
			bottom_middle_button = (Button) activity
					.findViewById(R.id.huaweipay_bottom_cancle_button);
		} else if (whichpage == 3) {
			huaweipay_bottom_cancle_layout.setVisibility(View.GONE);
			huaweipay_bottom_agreement_layout.setVisibility(View.GONE);
		} else if (whichpage == 4) {
			bottom_tele_layout.setVisibility(View.VISIBLE);
		} else if (whichpage == 5) {
			// 显示客服电话
			bottom_tele_layout.setVisibility(View.VISIBLE);
		} else {
			huaweipay_bottom_cancle_layout.setVisibility(View.GONE);
			huaweipay_bottom_agreement_layout.setVisibility(View.VISIBLE);
			huaweipay_bottom_agreement_layout
					.setBackgroundResource(R.drawable.huaweipay_foot_bg_170);
			// These button ids are resolved by name through getIdentifier instead of R.id.
			bottom_left_button = (Button) activity.findViewById(activity
					.getResources().getIdentifier(
							"huaweipay_unagreement_button", "id",
							activity.getPackageName()));
			bottom_left_button.setText(activity.getResources().getString(
					R.string.huaweipay_not_accept));
			// 设置选中背景 pressed
			bottom_left_button.setBackgroundResource(R.drawable.agreement_click);
			bottom_right_button = (Button) activity.findViewById(activity
					.getResources().getIdentifier("huaweipay_agreement_button",
							"id", activity.getPackageName()));
			bottom_right_button.setText(activity.getResources().getString(
					R.string.huaweipay_accept));
			bottom_right_button
					.setBackgroundResource(R.drawable.agreement_click);
			bottom_imageview = (ImageView) activity
					.findViewById(R.id.huaweipay_bottom_imageview);
			bottom_imageview
					.setBackgroundResource(R.drawable.huaweipay_title_line_140);
		}
	}

	protected void showBodyPageBg(boolean isTransparent) {
		main_body_relativelayout = (RelativeLayout) activity
				.findViewById(R.id.huaweipay_body_main_relativerlayout);
		// In transparent mode the pay selection container is also cleared to a fully transparent
		// color, and the body uses a different background drawable.
		if (isTransparent) {
			((LinearLayout) activity.findViewById(R.id.huaweipay_select_pay))
					.setBackgroundColor(0x00000000);
			main_body_relativelayout
					.setBackgroundResource(R.drawable.huaweipay_all_pop_body_160);
		} else {
			main_body_relativelayout
					.setBackgroundResource(R.drawable.huaweipay_all_pop_body_140);
		}
	}

	protected void showBodyPageBg() {
		// Picks transparent or opaque from the flag held in initParams.temp.
		if (initParams.temp.isTransparent) {
			showBodyPageBg(true);
			Util.logDetaile(TAG, "透明");
		} else {
			Util.logDetaile(TAG, "不透明");
			showBodyPageBg(false);
		}
	}

	/**
	 * Only looks up the description container. Filling it is left to the caller.
	 */
	protected void showProductDescr() {
		product_descr = (LinearLayout) activity.findViewById(activity
				.getResources().getIdentifier("product_descr", "id",
						activity.getPackageName()));
	}

	/**
	 * Handles the first reply to the pay request and records its time as the start of the polling
	 * window. A non-zero code ends at once, in an error dialog or a failure page. "0" starts
	 * polling. Unparseable JSON also starts polling, so a garbled reply is resolved by asking for
	 * the order status.
	 */
	private void getPayResult(Message msg) {
		Util.loge(TAG, "getPayResult = " + msg.obj.toString());
		queryAllTime = System.currentTimeMillis();
		try {
			JSONObject jon = new JSONObject(msg.obj.toString());
			String returnCode = jon.getString("returnCode");
			if (!returnCode.equals("0")) {
				initParams.temp.getDialogHelper().closeD();
				ReportEntity repoentity = new ReportEntity();
				// Dialog codes keep the user on the page so they can correct the input, instead of
				// ending the payment.
				if (Parameters.getBankDialogErrorCodeSet().contains(returnCode)) {
					showErrorMessage(returnCode, null);
					return;
				}
				if (!getReportByCode(repoentity, returnCode)) {// 默认
					repoentity.setReturnCode("-1");
					repoentity.setErrMsg(activity.getResources().getString(
							R.string.returnCodemin1));
				}
				initParams.setReportEntity(repoentity);
				toBankPayResultPage(activity.getResources().getString(
						R.string.huaweipay_pay_fail));
			} else {// 结果查询
				queryPayResultAgain(null);
			}
		} catch (JSONException e) {
			Util.loge(TAG, "JSON ERROR !");
			queryPayResultAgain(null);
		}
	}

	/**
	 * Replaces the whole body with a ScrollView that wraps a new vertical main_body_linearlayout.
	 * fillViewport makes short content still stretch to the full height.
	 */
	protected void getCardBodyLayout() {
		main_body_linearlayout = new LinearLayout(activity);
		LayoutParams linear_lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		main_body_linearlayout.setOrientation(LinearLayout.VERTICAL);
		main_body_linearlayout.setLayoutParams(linear_lp);

		ScrollView scrollview = new ScrollView(activity);
		RelativeLayout.LayoutParams rela_lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollview.setLayoutParams(rela_lp);
		scrollview.setFillViewport(true);

		scrollview.addView(main_body_linearlayout);
		// Removes whatever page was shown before, so the result screen fully replaces it.
		main_body_relativelayout.removeAllViews();
		main_body_relativelayout.addView(scrollview);
	}

	/**
	 * Builds the result header inside a fresh body. The background is chosen by an exact match
	 * with the pay-success or bind-success strings. A bind failure shows only the mark, without
	 * the details block.
	 */
	protected void showPayResultTop(String paystr) {
		getCardBodyLayout();
		result_upbody_linearlayout = new LinearLayout(activity);
		LayoutParams result_lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		result_upbody_linearlayout.setLayoutParams(result_lp);
		result_upbody_linearlayout.setOrientation(LinearLayout.VERTICAL);
		if (paystr.equals(activity.getResources().getString(
				R.string.huaweipay_pay_success))
				|| paystr.equals(activity.getResources().getString(
						R.string.huaweipay_binding_success)))
			result_upbody_linearlayout.setBackgroundColor(Color
					.parseColor("#195fac3c"));
		else
			result_upbody_linearlayout.setBackgroundColor(Color
					.parseColor("#15d46b25"));
		result_upbody_linearlayout.addView(getPayMark(paystr));
		if (!paystr.equals(activity.getResources().getString(
				R.string.huaweipay_binding_fail)))
			result_upbody_linearlayout.addView(getPayMarkInfo(paystr));
		// A 2dp divider separates the header from the content added later.
		ImageView line = new ImageView(activity);
		LayoutParams line_param = new LayoutParams(LayoutParams.MATCH_PARENT,
				Util.dip2px(activity, 2));
		line.setLayoutParams(line_param);
		line.setBackgroundColor(Color.parseColor("#d7d7d7"));
		result_upbody_linearlayout.addView(line);
		main_body_linearlayout.addView(result_upbody_linearlayout);

	}

	/**
	 * Standard 196×50 dp action button with the plain text color list.
	 */
	protected Button getButton() {
		Button pay_button = new Button(activity);
		LayoutParams lp = new LayoutParams(Util.dip2px(activity, 196),
				Util.dip2px(activity, 50));
		pay_button.setLayoutParams(lp);
		pay_button.setTextSize(18);
		pay_button.setTextColor(activity.getResources().getColorStateList(
				R.color.button_text_color_plain));
		pay_button.setBackgroundResource(R.drawable.huaweipay_small_btn);
		return pay_button;
	}

	/**
	 * Delegates to HwAccountUtil. The result comes back to the given handler, tagged with
	 * actionID.
	 */
	protected void getHwaccountInfo(Handler handler, String str, int actionID) {
		new HwAccountUtil(activity, handler, actionID, initParams)
				.getHwaccountInfo(str, false);
	}

	/**
	 * Same delegation as getHwaccountInfo, for the login step.
	 */
	protected void loginAccount(Handler handler, int actionID) {
		new HwAccountUtil(activity, handler, actionID, initParams)
				.loginAccount(false);
	}

	/**
	 * Entry point of a payment. isBindCard is compared without regard to case. "purse" sets the
	 * bind flag and sends the purse request. "TRUE" sets the flag and sends the bank request.
	 * Anything else, including null, clears the flag and sends the bank request.
	 */
	public void pay(String isBindCard, ICallback icallBack) {

		if ("TRUE".equalsIgnoreCase(isBindCard)
				|| "purse".equalsIgnoreCase(isBindCard)) {
			isBindCardPay = true;
		} else {
			isBindCardPay = false;
		}
		Util.logDetaile(TAG, "getServiceCatalog " + initParams.getServiceCatalog());
		this.icallBack = icallBack;
		// 规定时间内未返回数据时，返回服务器连接失败
		if ("purse".equalsIgnoreCase(isBindCard)) {
			timeoutThreadPool(true);
		} else {
			timeoutThreadPool(false);
		}
	}

	/**
	 * Builds the purse pay request. The access token is read before the null check below, so
	 * account info must already be set. The thread is returned without being started.
	 */
	private Thread pursePay() {
		PayEntity entity = new PayEntity();
		entity.setServerServiceName("huawei.trade.service.Pay");
		entity.setNsp_svc("huawei.trade.service.Pay");
		entity.setAccess_token(initParams.getAccountInfo().getAccessToken());
		entity.setEnvironment(initParams.getEnvironment());
		entity.setUserID(initParams.getUserID());
		entity.setApplicationID(initParams.getApplicationID());
		entity.setPkgName(initParams.getPackageName());
		entity.setSdkVersion(InitParams.getSdkVersion());
		entity.setSdkChannel(initParams.getSdkChannel());
		entity.setDeviceID(Util.getDeviceID(activity));
		entity.setDeviceType(initParams.getDeviceType());
		entity.setPayByNoPass(initParams.temp.payByNoPass);
		entity.setMerName(initParams.temp.merName);
		entity.setPhoneNum(Util.getPhoneNumber(activity));
		if (!Util.isNull(initParams.getAccountInfo())) {
			entity.setAccountId(initParams.getAccountInfo().getAccountId());
			entity.setAccount(initParams.getAccountInfo().getAccountName());
			entity.setClientPass(initParams.getAccountInfo().getClientPass());
		}
		entity.setUserIP(Util.getHostIp());
		entity.setExtReserved(initParams.getExtReserved());
		entity.setSerialNo(Util.getDeviceIDorMacAddress(activity)
				+ Util.creatTime());
		entity.setRequestID(initParams.getRequestId());
		entity.setPayType(initParams.temp.getTempPayType());
		entity.setServiceCatalog(initParams.getServiceCatalog());
		// Every dot is removed, so the result depends on how getAmount is written: "12.50" becomes
		// "1250", but "12.5" becomes "125".
		entity.setAmount(initParams.getAmount().replaceAll("\\.", ""));
		entity.setTime(Util.creatTime());
		entity.setProduct(initParams.getProductName());
		entity.setProductDesc(initParams.getProductDesc());
		entity.setReturnUrl(initParams.getNotifyUrl());
		entity.setBankPayEntity(bankPayEntity);
		// Replies go to productInfoShowHandler as 2006 on success and 2007 on failure.
		Thread trade = new TradeServerThread(entity,
				initParams.temp.getHuaweiSDKKey(), productInfoShowHandler,
				2006, 2007);

		return trade;
	}

	/**
	 * Builds the bank pay request. Unlike the purse request, it fixes the pay type to "4" and
	 * sends no access token.
	 */
	private Thread bankPay() {
		PayEntity entity = new PayEntity();
		entity.setServerServiceName("bank_pay");
		entity.setEnvironment(initParams.getEnvironment());
		entity.setUserID(initParams.getUserID());
		entity.setApplicationID(initParams.getApplicationID());
		entity.setPkgName(initParams.getPackageName());
		entity.setSdkVersion(InitParams.getSdkVersion());
		entity.setSdkChannel(initParams.getSdkChannel());
		entity.setDeviceID(Util.getDeviceID(activity));
		entity.setDeviceType(initParams.getDeviceType());
		entity.setPhoneNum(Util.getPhoneNumber(activity));
		if (!Util.isNull(initParams.getAccountInfo())) {
			entity.setAccountId(initParams.getAccountInfo().getAccountId());
			entity.setAccount(initParams.getAccountInfo().getAccountName());
			entity.setClientPass(initParams.getAccountInfo().getClientPass());
		}
		entity.setUserIP(Util.getHostIp());
		entity.setExtReserved(initParams.getExtReserved());
		entity.setSerialNo(Util.getDeviceIDorMacAddress(activity)
				+ Util.creatTime());
		entity.setRequestID(initParams.getRequestId());
		entity.setPayType("4");
		entity.setServiceCatalog(initParams.getServiceCatalog());
		entity.setAmount(initParams.getAmount().replaceAll("\\.", ""));
		entity.setTime(Util.creatTime());
		entity.setProduct(initParams.getProductName());
		entity.setProductDesc(initParams.getProductDesc());
		entity.setReturnUrl(initParams.getNotifyUrl());
		entity.setBankPayEntity(bankPayEntity);
		Thread trade = new TradeServerThread(entity,
				initParams.temp.getHuaweiSDKKey(), productInfoShowHandler,
				2006, 2007);

		return trade;
	}

	/**
	 * Runs the request on a new cached pool. The Thread is submitted as a plain Runnable, so its
	 * run() executes on a pool thread. shutdown() lets that task finish while refusing new ones,
	 * and the watcher is started first so it can cancel the task through the pool.
	 */
	private void timeoutThreadPool(boolean isPursePay) {
		ExecutorService exec = Executors.newCachedThreadPool();
		if (isPursePay) {
			future = exec.submit(pursePay());
		} else {
			future = exec.submit(bankPay());
		}
		// 开启子线程
		ThreadHelp th = new ThreadHelp(exec, 2007);
		th.start();
		exec.shutdown();
	}

	/**
	 * Watchdog that waits on the future. On interruption, on an exception thrown by the task, or
	 * after 35 seconds it posts the error code to the handler. On success it posts nothing,
	 * because the trade thread reports its own result.
	 */
	class ThreadHelp extends Thread {
		// 线程池
		ExecutorService exec;
		int error;

		public ThreadHelp(ExecutorService exec, int error) {
			this.error = error;
			this.exec = exec;
		}

		@Override
		public void run() {
			try {
				future.get(35L, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Util.logDetaile(TAG, "主线程在等待计算结果时被中断！");
				productInfoShowHandler.sendEmptyMessage(error);
			} catch (ExecutionException e) {

				Util.logDetaile(TAG, "主线程等待计算结果，但计算抛出异常！");
				productInfoShowHandler.sendEmptyMessage(error);
			} catch (TimeoutException e) {
				Util.logDetaile(TAG, "主线程等待计算结果超时，因此中断任务线程！");
				// shutdownNow interrupts the still-running request before the timeout is reported.
				exec.shutdownNow();
				productInfoShowHandler.sendEmptyMessage(error);
			}
		}

	}

	/**
	 * Lookups of layout views. They return null if the current layout does not contain the id.
	 */
	protected void get_huaweipay_body_middle_layout() {
		huaweipay_body_middle_layout = (InputMethodLinearLayout) activity
				.findViewById(R.id.huaweipay_body_middle_layout);
	}

	protected void get_huaweipay_body_after_scrollview() {
		huaweipay_body_after_scrollview = (LinearLayout) activity
				.findViewById(R.id.huaweipay_body_after_scrollview);
	}

	protected void getScroview() {
		scrollView = (ScrollView) activity
				.findViewById(R.id.huaweipay_body_scrollview);
	}

	/**
	 * Appends the lower result panel, with 16dp horizontal padding, to main_body_linearlayout.
	 * getCardBodyLayout must have run first.
	 */
	protected void getHuaweipayMainInfo() {
		huaweipay_main_info = (LinearLayout) activity.findViewById(activity
				.getResources().getIdentifier("huaweipay_main_info", "id",
						activity.getPackageName()));
		result_downbody_linearlayout = new LinearLayout(activity);
		LayoutParams linear_lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		result_downbody_linearlayout.setOrientation(LinearLayout.VERTICAL);
		result_downbody_linearlayout.setLayoutParams(linear_lp);
		result_downbody_linearlayout.setPadding(Util.dip2px(activity, 16), 0,
				Util.dip2px(activity, 16), 0);
		main_body_linearlayout.addView(result_downbody_linearlayout);
	}

	/**
	 * Builds a 75dp row with an icon and a 22sp title. It defaults to the warning icon and color,
	 * and switches to the success icon and color when paystr contains the success text anywhere,
	 * because it uses indexOf rather than equals.
	 */
	private LinearLayout getPayMark(String paystr) {
		LinearLayout mark_layout = new LinearLayout(activity);
		LayoutParams mark_params = new LayoutParams(LayoutParams.MATCH_PARENT,
				Util.dip2px(activity, 75));
		mark_layout.setLayoutParams(mark_params);
		mark_layout.setOrientation(LinearLayout.HORIZONTAL);
		mark_layout.setGravity(Gravity.CENTER);

		ImageView mark_image = new ImageView(activity);
		LayoutParams bankline_param = new LayoutParams(
				Util.dip2px(activity, 38), Util.dip2px(activity, 38));
		mark_image.setLayoutParams(bankline_param);
		String color = "#d43e25";
		int drawbleId = R.drawable.huaweipay_icon_warn_140;
		TextView mark_title = new TextView(activity);
		if (paystr.indexOf(activity.getResources().getString(
				R.string.huaweipay_success)) >= 0) {
			drawbleId = R.drawable.huaweipay_icon_success_160;
			color = "#546a21";
		}
		mark_image.setBackgroundResource(drawbleId);
		LayoutParams mark_title_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mark_title_params.leftMargin = Util.dip2px(activity, 12);
		mark_title.setLayoutParams(mark_title_params);
		mark_title.setText(paystr);
		mark_title.setTextColor(Color.parseColor(color));
		mark_title.setTextSize(22);
		mark_layout.addView(mark_image);
		mark_layout.addView(mark_title);
		return mark_layout;
	}

	/**
	 * Defaults the right-hand text to a single ellipsized line.
	 */
	protected LinearLayout getTwoText(String left, String right,
			int left_color, int right_color, float textsize) {
		return getTwoText(left, right, left_color, right_color, textsize, true);
	}

	/**
	 * Horizontal row with a label that wraps its content on the left and a value that fills the
	 * rest on the right. Long values are cut at the end only when isRightsingleLine is true.
	 */
	protected LinearLayout getTwoText(String left, String right,
			int left_color, int right_color, float textsize,
			boolean isRightsingleLine) {
		LinearLayout two_text_layout = new LinearLayout(activity);
		LayoutParams two_text_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		two_text_layout.setLayoutParams(two_text_params);
		two_text_layout.setOrientation(LinearLayout.HORIZONTAL);
		// 左边的字
		TextView one_title = new TextView(activity);
		LayoutParams one_params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		one_params.gravity = Gravity.LEFT;
		one_title.setLayoutParams(one_params);
		one_title.setText(left);
		one_title.setGravity(Gravity.LEFT);
		one_title.setTextColor(left_color);
		one_title.setTextSize(textsize);
		// 右边的字
		TextView two_title = new TextView(activity);
		LayoutParams two_params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		two_title.setLayoutParams(two_params);
		two_title.setText(right);
		two_title.setTextColor(right_color);
		two_title.setTextSize(textsize);
		if (isRightsingleLine) {
			two_title.setSingleLine();
			// valueOf("END") gives the same constant as TruncateAt.END.
			two_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		}
		two_text_layout.addView(one_title);
		two_text_layout.addView(two_title);

		return two_text_layout;
	}

	/**
	 * Uses the default grey colors and 14sp. It also replaces the row's layout params with
	 * wrap-content params and 1dp top and bottom margins.
	 */
	protected LinearLayout getTwoText(String left, String right) {
		LinearLayout linearlayout = getTwoText(left, right,
				Color.parseColor("#b6b6b6"), Color.parseColor("#7c7c7c"), 14);
		LayoutParams lpParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpParams.topMargin = Util.dip2px(activity, 1);
		lpParams.bottomMargin = Util.dip2px(activity, 1);
		linearlayout.setLayoutParams(lpParams);
		return linearlayout;

	}

	/**
	 * Same default colors and size without the margins, for values that may need several lines.
	 */
	protected LinearLayout getTwoText(String left, String right,
			boolean isRightsingleLine) {
		return getTwoText(left, right, Color.parseColor("#b6b6b6"),
				Color.parseColor("#7c7c7c"), 14, isRightsingleLine);
	}

	// 获取确认说明，错误说明
	private LinearLayout getPayMarkInfo(String paystr) {
		// Bind success lists the masked card number and the account name. Bind failure adds
		// nothing. Every other result lists product, amount and order number, and reads
		// initParams.getReportEntity(), which must be set first. The order number may wrap onto
		// several lines.
		LinearLayout markInfo_layout = new LinearLayout(activity);
		LayoutParams markInfo_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		markInfo_params.gravity = Gravity.LEFT;
		markInfo_layout.setLayoutParams(markInfo_params);
		markInfo_layout.setOrientation(LinearLayout.VERTICAL);
		markInfo_layout.setPadding(Util.dip2px(activity, 16),
				Util.dip2px(activity, 16), Util.dip2px(activity, 16),
				Util.dip2px(activity, 16));
		if (paystr.equals(activity.getResources().getString(
				R.string.huaweipay_binding_success))) {
			markInfo_layout.addView(getTwoText(activity.getResources()
					.getString(R.string.huaweipay_credit_number), Util
					.addSpaceStar(true, bankPayEntity.getCreditCardNumber())));
			markInfo_layout.addView(getTwoText(activity.getResources()
					.getString(R.string.huaweipay_huaweiaccount), initParams
					.getAccountInfo().getAccountName()));
		} else if (!paystr.equals(activity.getResources().getString(
				R.string.huaweipay_binding_fail))) {
			markInfo_layout.addView(getTwoText(activity.getResources()
					.getString(R.string.huaweipay_product_name), initParams
					.getProductName()));
			String amountvalue = activity.getResources().getString(
					R.string.huaweipay_unit)
					+ initParams.getAmount();
			markInfo_layout.addView(getTwoText(activity.getResources()
					.getString(R.string.huaweipay_pay_amount), amountvalue));
			markInfo_layout.addView(getTwoText(activity.getResources()
					.getString(R.string.huaweipay_pay_requestid), initParams
					.getReportEntity().getOrderNo(), false));
		}
		return markInfo_layout;

	}

	/**
	 * Rebuilds the title bar from left to right: back button, divider, title (weight 9), divider,
	 * service button (weight 0). The title therefore takes the free width and the service button
	 * keeps its natural size.
	 */
	protected void showTopTitle(String title) {
		huaweipay_all_pop_head.removeAllViews();
		// 回退按钮
		back_button = new Button(activity);
		LayoutParams back_param = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		back_button.setLayoutParams(back_param);
		back_button.setBackgroundResource(R.drawable.ehoo_title_icon_back);
		ImageView bankline = new ImageView(activity);
		LayoutParams bankline_param = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bankline.setLayoutParams(bankline_param);
		bankline.setImageResource(R.drawable.ehoo_title_line);
		// 标题
		TextView bank_title = new TextView(activity);
		LayoutParams bank_title_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bank_title_params.leftMargin = Util.dip2px(activity,
				Util.yiDian5To1(10));
		bank_title_params.gravity = Gravity.CENTER_VERTICAL;
		bank_title_params.weight = 9;
		bank_title.setLayoutParams(bank_title_params);
		bank_title.setText(title);
		bank_title.setTextColor(Color.WHITE);
		bank_title.setTextSize(18);

		// 在线客服按钮
		service_button = new Button(activity);
		LayoutParams service_param = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		service_param.weight = 0;
		service_param.rightMargin = Util.dip2px(activity,
				Util.yiDian5To1(10));
		service_button.setLayoutParams(service_param);
		service_button.setBackgroundResource(0);
		// 在线客服图片
		Drawable service_button_drawable = activity.getResources().getDrawable(
				R.drawable.ehoo_title_icon_service);
		// setCompoundDrawables uses the drawable's current bounds, so the bounds are set to its
		// intrinsic size and the drawable is set again so the button measures it at that size.
		service_button.setCompoundDrawables(service_button_drawable, null,
				null, null);
		Drawable d1 = service_button.getCompoundDrawables()[0];
		service_button_drawable.setBounds(0, 0, d1.getIntrinsicWidth(),
				d1.getIntrinsicHeight());
		service_button.setCompoundDrawables(service_button_drawable, null,
				null, null);
		service_button.setPadding(Util.dip2px(activity,
				Util.yiDian5To1(5)), Util.dip2px(activity,
				Util.yiDian5To1(5)), Util.dip2px(activity,
				Util.yiDian5To1(5)), Util.dip2px(activity,
				Util.yiDian5To1(5)));
		service_button.setText(R.string.huaweipay_service);
		service_button.setTextColor(Color.parseColor("#9396a4"));
		service_button.setTextSize(14);
		// ehoo_title_line
		ImageView banklineTwo = new ImageView(activity);
		LayoutParams banklineTwo_param = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		banklineTwo.setLayoutParams(banklineTwo_param);
		banklineTwo.setImageResource(R.drawable.ehoo_title_line);
		huaweipay_all_pop_head.addView(back_button);
		huaweipay_all_pop_head.addView(bankline);
		huaweipay_all_pop_head.addView(bank_title);
		huaweipay_all_pop_head.addView(banklineTwo);
		huaweipay_all_pop_head.addView(service_button);
	}

	/**
	 * Same look and size as getButton.
	 */
	protected Button getBankButton() {
		Button one_button = new Button(activity);
		one_button.setTextSize(18);
		one_button.setTextColor(activity.getResources().getColorStateList(
				R.color.button_text_color_plain));
		LayoutParams one_button_param = new LayoutParams(
				Util.dip2px(activity, 196), Util.dip2px(activity, 50));
		one_button.setLayoutParams(one_button_param);
		one_button.setBackgroundResource(R.drawable.huaweipay_small_btn);
		return one_button;
	}

	/**
	 * Fixed 20dp line of small grey note text, centered horizontally.
	 */
	protected TextView showYeepayNote() {
		TextView yeepay_view = new TextView(activity);
		LayoutParams yeepay_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, Util.dip2px(activity, 20));
		yeepay_params.topMargin = Util.dip2px(activity, 10);
		yeepay_params.gravity = Gravity.CENTER_VERTICAL;
		yeepay_view.setLayoutParams(yeepay_params);
		yeepay_view.setText(R.string.huaweipay_yeepay_note);
		yeepay_view.setTextColor(Color.parseColor("#b6b6b6"));
		yeepay_view.setGravity(Gravity.CENTER_HORIZONTAL);
		yeepay_view.setTextSize(12);
		return yeepay_view;
	}

	/**
	 * Sets up the footer and the space above it. Type 6 hides the cancel and agreement rows. If
	 * customer service is configured, it shows the phone row, 28dp tall plus the licence row when
	 * the licence is still "NO". Otherwise type 4 with a "NO" licence shows only the licence row.
	 * The middle layout then gets a bottom margin equal to that height. Example: service present
	 * and licence "NO" gives dp(28) + dp(8 + 32) = dp(68). Type 4 without service gives dp(1) +
	 * dp(40).
	 */
	protected void showHuaweiTele(int type, final Handler handler) {
		int bottomHeight = Util.dip2px(activity, 1);
		if (type == 6) {
			showBottomPageButton(3);
		} else if (initParams.systemInfo != null
				&& initParams.systemInfo.getDicOs() != null
				&& !TextUtils.isEmpty((CharSequence) initParams.systemInfo.getDicOs().get(
						"CustomerService"))) {
			String telestr = activity.getResources().getString(
					R.string.huaweipay_customer_tele);
			// Whatever rows this call shows, the showBottomPageButton(3) call below hides the
			// cancel and agreement rows again.
			showBottomPageButton(type);
			bottom_tele_layout
					.setBackgroundResource(R.drawable.huaweipay_foot_bg_170);
			int iniMargin = 8;
			bottomHeight = Util.dip2px(activity, 28);
			// Cleared so that a checkbox from an earlier setup is never read after the licence has
			// been agreed.
			checkbox = null;
			String license_str = FileUtil.isAgreeLicense(activity);
			if ("NO".equals(license_str)) {
				ImageView image_line_tele = (ImageView) bottom_tele_layout
						.findViewById(R.id.image_line_tele);
				image_line_tele.setVisibility(View.VISIBLE);
				bottomHeight = setCheckBox(handler, bottomHeight, iniMargin,
						null);
			} else {
				ImageView image_line_tele = (ImageView) activity
						.findViewById(R.id.image_line_tele);
				image_line_tele.setVisibility(View.GONE);
			}

			Util.logDetaile(TAG, "bottomHeight  " + bottomHeight);
			RelativeLayout.LayoutParams relaTeleParams = (RelativeLayout.LayoutParams) bottom_tele_layout
					.getLayoutParams();
			relaTeleParams.height = bottomHeight;
			bottom_tele_layout.setLayoutParams(relaTeleParams);
			TextView telecontent = (TextView) activity
					.findViewById(R.id.huaweipay_bottom_tele_text);
			telecontent.setVisibility(View.VISIBLE);
			telecontent.setText(telestr.replace("$",
					Util.getCustomerTele(initParams)));
		} else if (type == 4) {
			String license_str = FileUtil.isAgreeLicense(activity);
			if ("NO".equals(license_str)) {
				showBottomPageButton(type);
				bottom_tele_layout
						.setBackgroundResource(R.drawable.huaweipay_foot_bg_170);
				bottomHeight = setCheckBox(handler, bottomHeight,
						8, null);
				RelativeLayout.LayoutParams relaTeleParams = (RelativeLayout.LayoutParams) bottom_tele_layout
						.getLayoutParams();
				relaTeleParams.height = bottomHeight;
				bottom_tele_layout.setLayoutParams(relaTeleParams);
			}
		}
		// Always runs last, so the cancel and agreement rows end up hidden for every type.
		showBottomPageButton(3);
		get_huaweipay_body_middle_layout();

		// When the middle layout resizes, for example because the soft keyboard opens, the handler
		// scrolls the content back to the fixed offset.
		huaweipay_body_middle_layout
				.setOnResizeListener(new InputMethodLinearLayout.OnResizeListener() {
					@Override
					public void OnResize(int w, int h, int oldw, int oldh) {
						Message msg = new Message();
						msg.what = CHANGE_HEIGH_OF_SCROVIEW;
						productInfoShowHandler.sendMessage(msg);
						Util.logDetaile(TAG, "h::" + h + " oldh" + oldh);
					};
				});
		RelativeLayout.LayoutParams relaMiddleparams = (RelativeLayout.LayoutParams) huaweipay_body_middle_layout
				.getLayoutParams();
		// Keeps the content clear of the footer, whose height was just computed.
		relaMiddleparams.bottomMargin = bottomHeight;
		huaweipay_body_middle_layout.setLayoutParams(relaMiddleparams);
	}

	/**
	 * Shows the licence row and returns bottomHeight increased by dp(iniMargin + 32). The 32dp is
	 * added even when iniMargin is 0; in that case no top or left margin is applied. The box
	 * starts checked with tag "YES". Tapping the underlined licence text runs the optional
	 * callback and then opens the agreement page.
	 */
	protected int setCheckBox(final Handler handler, int bottomHeight,
			int iniMargin, final ILinkOnClick iLinkOnClick) {
		huaweipay_checkbox = (LinearLayout) bottom_tele_layout
				.findViewById(R.id.huaweipay_checkbox);
		huaweipay_checkbox.setVisibility(View.VISIBLE);
		if (iniMargin > 0) {
			LayoutParams bottomParams = (LayoutParams) huaweipay_checkbox
					.getLayoutParams();
			bottomParams.topMargin = Util.dip2px(activity, iniMargin);
			huaweipay_checkbox.setLayoutParams(bottomParams);
		}
		bottomHeight += Util.dip2px(activity, iniMargin + 32);

		checkbox = (ImageButton) bottom_tele_layout
				.findViewById(R.id.huaweipay_license_note);
		LayoutParams checkParams = (LayoutParams) checkbox.getLayoutParams();
		if (iniMargin > 0) {
			checkParams.leftMargin = Util.dip2px(activity, 16);
		}
		checkbox.setLayoutParams(checkParams);
		checkbox.setTag("YES");
		checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Which toggle runs depends on the tag, so the Util checked and unchecked helpers
				// are what keep the tag in step with the state.
				if ("YES".equals(checkbox.getTag())) {
					Util.setCheckBoxUnchecked(checkbox);
				} else {
					Util.setCheckBoxChecked(checkbox);
				}
				Util.logDetaile(TAG, " checkbox  " + checkbox.getTag());
			}
		});

		TextView license_text = (TextView) bottom_tele_layout
				.findViewById(R.id.check_box_content);
		Util.logDetaile(TAG, "checkbox " + checkbox);
		license_text.setTextSize(14);
		String license_note = activity.getResources().getString(
				R.string.huaweipay_license);
		license_text.setText(Html.fromHtml("<u>" + license_note + "</u>"));
		license_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (iLinkOnClick != null)
					iLinkOnClick.onClicked();
				ThirdMethod.analyticsOnEvent(activity,
						"recharge_money_page",
						"license_link");
				// Closes any open common dialog before the agreement page is shown over this page.
				initParams.temp.getDialogHelper().closeCommonDialog();
				directShowAgreementOrMorePage(handler);
			}
		});
		license_text.setMovementMethod(LinkMovementMethod.getInstance());
		return bottomHeight;
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in and places no call. Any failure
	 * to start it, for example because no dialer is installed, is logged and ignored.
	 */
	protected void showDIAL() {
		try {

			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:"
					+ Util.getCustomerTele(initParams)));
			activity.startActivity(intent);
		} catch (Exception ex) {
			Util.loge("showDIAL", "Failed to invoke call", ex);
		}
	}

	protected void sendBroadCast() {
		Util.logDetaile(TAG, "sendBroadCast");
		// Action string that receivers must match exactly.
		Intent intent = new Intent("com.huawei.android.hwpay.deletCache");
		activity.sendBroadcast(intent);// 发送广播deletCache
	}

	/**
	 * Closes the progress dialog and shows the message that belongs to the code. For 900009 and
	 * 900010 the callback may handle the error itself by returning true; a false return shows the
	 * dialog instead. Any code that is not listed shows the generic returnCode1des message.
	 */
	protected void showErrorMessage(String repo_returncode, String repo_error) {
		initParams.temp.getDialogHelper().closeD();
		if (repo_returncode.equals("900009")) {// 密码错误
			if (icallBack != null && !icallBack.passwordErrorCallback()) {
				initParams.temp.getDialogHelper().showfixedCommonDialog(
						R.string.returnCode900009des, activity);
			}
		} else if (repo_returncode.equals("900010")) {
			if (icallBack != null && !icallBack.smsErrorCallback()) {
				initParams.temp.getDialogHelper().showfixedCommonDialog(
						R.string.returnCode900010des, activity);
			}
		} else if (repo_returncode.equals("600000")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600000des, activity);
		} else if (repo_returncode.equals("600010")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600010des, activity);
		} else if (repo_returncode.equals("600020")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600020des, activity);
		} else if (repo_returncode.equals("600041")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600041des, activity);
		} else if (repo_returncode.equals("600042")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600042des, activity);
		} else if (repo_returncode.equals("600043")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600043des, activity);
		} else if (repo_returncode.equals("600044")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600044des, activity);
		} else if (repo_returncode.equals("600045")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600045des, activity);
		} else if (repo_returncode.equals("600046")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600046des, activity);
		} else if (repo_returncode.equals("600047")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600047des, activity);
		} else if (repo_returncode.equals("600048")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600048des, activity);
		} else if (repo_returncode.equals("600051")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600051des, activity);
		} else if (repo_returncode.equals("600053")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600053des, activity);
		} else if (repo_returncode.equals("600071")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600071des, activity);
		} else if (repo_returncode.equals("600072")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600072des, activity);
		} else if (repo_returncode.equals("600073")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600073des, activity);
		} else if (repo_returncode.equals("600074")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600074des, activity);
		} else if (repo_returncode.equals("600075")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600075des, activity);
		} else if (repo_returncode.equals("600091")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600091des, activity);
		} else if (repo_returncode.equals("600092")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600092des, activity);
		} else if (repo_returncode.equals("600093")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600093des, activity);
		} else if (repo_returncode.equals("600094")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600094des, activity);
		} else if (repo_returncode.equals("600095")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600095des, activity);
		} else if (repo_returncode.equals("600097")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600097des, activity);
		} else if (repo_returncode.equals("600099")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600099des, activity);
		} else if (repo_returncode.equals("600100")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600100des, activity);
		} else if (repo_returncode.equals("600102")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600102des, activity);
		} else if (repo_returncode.equals("600103")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600103des, activity);
		} else if (repo_returncode.equals("600104")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600104des, activity);
		} else if (repo_returncode.equals("600109")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600109des, activity);
		} else if (repo_returncode.equals("600116")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600116des, activity);
		} else if (repo_returncode.equals("600117")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600117des, activity);
		} else if (repo_returncode.equals("600118")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600118des, activity);
		} else if (repo_returncode.equals("600119")) {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode600119des, activity);
		} else if (repo_returncode.equals("404")) {// 没有找到服务
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode404des, activity);
		} else if (repo_returncode.equals("500")) {// 内部服务器错误
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode500des, activity);
		} else {
			initParams.temp.getDialogHelper().showfixedCommonDialog(
					R.string.returnCode1des, activity);
		}
	}

	/**
	 * Fills the payment grid. Slot i takes the ids in Constant.payTableMap.get(i): container,
	 * image and text. The container is tagged with its pay type as a string, so the shared click
	 * listener can tell which channel was chosen. Slots whose container is absent from the layout
	 * are skipped.
	 */
	protected void showPayTypeTable(List<Integer> payType,
			View.OnClickListener onClickListener) {

		if (null != payType) {
			Util.logDetaile(TAG, "showPayTypeTable " + "payType " + payType);
			int allType = payType.size();
			for (int i = 0; i < allType; i++) {
				LinearLayout linear = (LinearLayout) activity
						.findViewById(Constant.payTableMap.get(i)[0]);
				if (null == linear)
					continue;
				linear.setVisibility(View.VISIBLE);
				linear.setTag(payType.get(i).toString());
				linear.setOnClickListener(onClickListener);
				setImageAndTitle(Constant.payTableMap.get(i), payType.get(i));
			}
			// 数量为奇数时，用空白格补齐最后一格
			if (allType % 2 == 1) {
				LinearLayout linear = (LinearLayout) activity
						.findViewById(Constant.payTableMap.get(allType)[0]);
				linear.setVisibility(View.VISIBLE);
				linear.removeAllViews();
				linear.setBackgroundColor(0);
			}
		}
	}

	/**
	 * payChannelMap gives, for each pay type, the image resource at index 0 and the text resource
	 * at index 1.
	 */
	private void setImageAndTitle(Integer[] integers, int payType) {
		ImageView imageView = (ImageView) activity
				.findViewById(integers[1]);
		imageView.setImageResource(Constant.payChannelMap.get(payType)[0]);
		TextView textView = (TextView) activity
				.findViewById(integers[2]);
		textView.setText(Constant.payChannelMap.get(payType)[1]);
	}

	/**
	 * Empty hook. Subclasses override it to show the full channel list, and toPayByType calls it
	 * for type -1.
	 */
	protected void showSelectAllPage() {
	}
	
	/**
	 * Opens the agreement page over this one and passes the handler through, so the page can post
	 * back to the caller.
	 */
	protected void directShowAgreementOrMorePage(Handler handler){
		AgreementOrMorePage agreementPage = new AgreementOrMorePage(
				initParams, null, activity, handler,
				17, 20);
		agreementPage.onCreate();
	}
	
	/**
	 * Starts the chosen channel and logs an analytics event under analyticType. waitTime only acts
	 * as a flag: -1 with type -1 opens the channel list, and 5 with type 5 sets a loading report
	 * id. Types 12 and 15 log the same event name. An unknown type only logs.
	 */
	protected void toPayByType(int type, String analyticType, int waitTime) {
		timeClick = System.currentTimeMillis();
		switch (type) {
		case -1:
			ThirdMethod.analyticsOnEvent(activity, analyticType,
					"otherpay_link");
			Util.logDetaile(TAG, "otherpay_link  ");
			if (-1 == waitTime) {
				showSelectAllPage();
			}
			break;
		case 1:
			ThirdMethod.analyticsOnEvent(activity, analyticType,
					"hwpursepay_button");
			// Wallet payments set isLoginAfter before beginPay, so the flow logs in first.
			initParams.temp.setTempPayType("CH_WALLET");
			initParams.temp.isLoginAfter = true;
			new PurseBaseHelper(activity, initParams).beginPay();
			break;
		case 2:
			ThirdMethod.analyticsOnEvent(activity, analyticType,
					"mobilepay_button");
			initParams.temp.setTempPayType("CH_MOBILE");
			new YeePayBaseHelper(activity, initParams).paySignDialog(activity,
					true);
			break;
		case 3:
			ThirdMethod.analyticsOnEvent(activity, analyticType,
					"gamepay_button");
			initParams.temp.setTempPayType("CH_GAME");
			new YeePayBaseHelper(activity, initParams).paySignDialog(activity,
					true);
			break;
		case 4:
			ThirdMethod.analyticsOnEvent(activity, analyticType,
					"creditpay_button");
			initParams.temp.setTempPayType("CH_BANK");
			BankPayBaseHelper bankPay = new BankPayBaseHelper(activity,
					initParams);
			bankPay.showBankPage();
			break;
		case 5:
			ThirdMethod.analyticsOnEvent(activity, analyticType,
					"alipay_button");
			AlipayBaseHelper alipayBaseHelper = new AlipayBaseHelper(activity,
					initParams);
			if (5 == waitTime)
				alipayBaseHelper.report_id = R.string.loading;
			alipayBaseHelper.paySignDialog(activity, true);
			break;
		case 12:
			ThirdMethod.analyticsOnEvent(activity, analyticType,
					"smspay_button");
			new TianYiBaseHelper(activity, initParams).paySignDialog(activity, true);
			break;
		case 15:
			ThirdMethod.analyticsOnEvent(activity, analyticType,
					"smspay_button");
			new UniPayBaseHelper(activity, initParams).paySignDialog(activity, true);
			break;
		default:
			Util.logDetaile(TAG, "toPayByType " + "default");
			break;
		}
	}

	/**
	 * Asks the user to confirm abandoning the payment. Only the confirm button ends it; cancel
	 * leaves everything unchanged.
	 */
	protected void showFinishDialog() {
		initParams.temp.getDialogHelper().showfixedCommonDialog(
				R.string.cancel_pay, R.string.abandon_confirm,
				R.string.huaweipay_sure, R.string.cancel, activity,
				new IButtonOnClick() {

					@Override
					public void positiveButtonClick() {
						finishPay();
					}

					@Override
					public void negativeButtonClick() {

					}
				});
	}

	/**
	 * Records a cancel result (30000) only when a pid exists and no result has been stored for it
	 * yet, so an earlier result is never overwritten. The activity is finished in every case.
	 */
	protected void finishPay() {
		String pid = initParams.temp.getPid();
		if (Util.isNotNullorEmpty(pid)) {
			Object obj = HuaweiPayService.payInfo.get(pid);
			if (Util.isNull(obj)) {
				Util.logDetaile(TAG, "无设置结果值");
				PayResult result = new PayResult(activity, pid,
						initParams.getUserName(), initParams.getRequestId(),
						initParams.getAmount(), Util.creatTime());
				result.setReturnCode("30000");
				result.setErrMsg(R.string.returnCode30000);
				result.finish();
			}
		}
		activity.finish();
	}
}
