/*
 * Runs a small-amount payment from the wallet balance as dialogs shown over a blank activity. The
 * first dialog shows the balance and account, and its main button either opens recharge when the
 * amount exceeds the balance or, labelled "next", goes on to pay. When Util.isDismissPay allows
 * it, paying skips the password; otherwise a password dialog is shown first. Both routes end in
 * checkPasswordToPay, which submits a "purse" payment through ProductInfoShow. The steps share
 * inherited fields (checkbox, isDismissPay, passwordText, smallPayPage) and initParams.temp flags,
 * so getSmallPayView must run first, because it sets isDismissPay.
 */
package com.huawei.cloudplus.biz.hwpurse.small;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.hwpurse.PurseBaseHelper;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.interfaces.ICallback;
import com.huawei.cloudplus.common.interfaces.ICancelListener;
import com.huawei.cloudplus.common.interfaces.IEditTextChanged;
import com.huawei.cloudplus.common.uiutil.CommonDialog;
import com.huawei.cloudplus.common.uiutil.EditTextUtil;
import com.huawei.cloudplus.common.uiutil.ProductInfoShow;
import com.huawei.cloudplus.common.uiutil.SmallPageBase;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.AgreementOrMorePage;
import com.huawei.cloudplus.pay.help.ThirdMethod;

@SuppressLint("InflateParams")
@SuppressWarnings("deprecation")
public class SmallPursePage extends SmallPageBase {
    /**
     * Bound each time the password view is built, then given to
     * Util.setFindPasswordTextViewFunction, which sets up its behaviour.
     */
    private TextView forgetPasswordTextView;
    private String TAG = SmallPursePage.class.getSimpleName();

    public SmallPursePage(InitParams initParams, Activity activity) {
        super(activity,initParams);
    }

    /**
     * Builds the balance page. It calls setHead, adds the inflated layout to smallPayBody, then
     * finds every view through smallPayPage, which is the view it returns for the dialog.
     */
    private View getSmallPayView() {
        //小额支付页面
        initParams.currentPage = Pages.SmallPursePage;
        setHead();
        LayoutInflater inflater = LayoutInflater.from(activity);// 加载布局管理器
        final View smallPursePay = inflater.inflate(R.layout.small_purse_pay, null);
        smallPayBody.addView(smallPursePay);
        TextView balanceLeft = (TextView) smallPayPage.findViewById(R.id.huaweipay_balance_left);
        String id_balace = activity.getResources().getString(R.string.huaweipay_id_balance);
        // The resource text has a "$" placeholder, replaced here by the formatted balance; the
        // same pattern fills in the account name below.
        balanceLeft.setText(id_balace.replace("$",
                Util.getFormatMoney(initParams.getAccountInfo().getBalance())));
        TextView id_right = (TextView) smallPayPage.findViewById(R.id.huaweipay_id_right);
        String id_note = activity.getResources().getString(R.string.huaweipay_id);
        id_right.setText(id_note.replace("$", initParams.getAccountInfo().getAccountName()));
        final String otherpay_text = activity.getResources().getString(R.string.huaweipay_other_pay);
        final TextView otherText = (TextView) smallPayPage.findViewById(R.id.huaweipay_pay_otherway);
        otherText.setText(Html.fromHtml("<u>" + otherpay_text + "</u>"));
        otherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The checkbox is non-null only while the license is still unaccepted. An unticked
                // box blocks leaving with a toast, and a ticked one stores "YES" through
                // FileUtil.setYesOrNo.
                if (checkbox != null) {
                    Util.logDetaile(TAG, " checkbox  " + checkbox.getTag());
                    if (!"YES".equals(checkbox.getTag())) {
                        Toast.makeText(activity, R.string.agree_note, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    FileUtil.setYesOrNo("YES", activity);
                }
                // The dialog is closed and isfinish cleared before the back key is sent, so the
                // cancel listener from showSmallPursePay, which calls finishPay only while
                // isfinish is true, does not end the payment.
                initParams.temp.getDialogHelper().closeCommonDialog();
                setNoFinish();
                // Passes a back key with a null event straight to the activity's onKeyDown.
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
                ThirdMethod.analyticsOnEvent(activity, "small_purse_page", "otherpay_link");//统计
            }
        });
        otherText.setMovementMethod(LinkMovementMethod.getInstance());
        Button cancelButton = (Button) smallPayPage.findViewById(R.id.huaweipay_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdMethod.analyticsOnEvent(activity, "small_purse_page", "cancel_button");//统计
                if (initParams.temp.commonDialog != null) {
                    initParams.temp.commonDialog.dismiss();
                }
                finishPay();
            }
        });
        final Button purseButton = (Button) smallPayPage.findViewById(R.id.huaweipay_purse_button);
        // Insufficient balance: the button keeps its layout text, so its handler takes the
        // recharge branch. The tip prefers tipZero when the balance is exactly 0 and tipZero is
        // non-empty, else tipBalance if non-empty. With neither set, the text view is still made
        // visible unchanged. For example, an amount of 10.00 with a balance of 0 and tipZero set
        // shows tipZero.
        if (Util.getFormatMoney(initParams.getAmount()) > initParams.getAccountInfo().getBalance()) {
            TextView enoughText = (TextView) smallPayPage.findViewById(R.id.huaweipay_purse_enough);
            if (initParams.getAccountInfo().getBalance() == 0
                    && !TextUtils.isEmpty(initParams.getAccountInfo().getTipZero())) {
                enoughText.setText(Html.fromHtml(initParams.getAccountInfo().getTipZero()));
            } else if (!TextUtils.isEmpty(initParams.getAccountInfo().getTipBalance())) {
                enoughText.setText(Html.fromHtml(initParams.getAccountInfo().getTipBalance()));
            }
            enoughText.setVisibility(View.VISIBLE);
        } else {
            // Reset so a checkbox from an earlier build is not reused; it is only reassigned when
            // the license has not been accepted, and it starts ticked through the "YES" tag.
            checkbox = null;
            if ("NO".equals(FileUtil.isAgreeLicense(activity))) {
                checkbox = (ImageButton) smallPayPage.findViewById(R.id.huaweipay_license_note);
                checkbox.setTag("YES");
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag string is the consent state that both leave handlers read; each
                        // click switches it through the Util helpers.
                        if ("YES".equals(checkbox.getTag())) {
                            Util.setCheckBoxUnchecked(checkbox);
                        } else {
                            Util.setCheckBoxChecked(checkbox);
                        }
                        Util.logDetaile(TAG, " checkbox  " + checkbox.getTag());
                    }
                });
                final TextView license_text = (TextView) smallPayPage.findViewById(R.id.check_box_content);
                Util.logDetaile(TAG, "checkbox " + checkbox);
                LinearLayout huaweipay_checkbox = (LinearLayout) smallPayPage.findViewById(R.id.huaweipay_checkbox);
                huaweipay_checkbox.setVisibility(View.VISIBLE);
                String license_note = activity.getResources().getString(R.string.huaweipay_license);
                license_text.setText(Html.fromHtml("<u>" + license_note + "</u>"));
                license_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same ordering as the other-pay link: the dialog is closed and isfinish
                        // cleared before the agreement page opens, so that switch is not treated
                        // as a cancel.
                        initParams.temp.getDialogHelper().closeCommonDialog();
                        setNoFinish();
                        directShowAgreementOrMorePage();
                        ThirdMethod.analyticsOnEvent(activity, "small_purse_page", "license_link");//统计
                    }
                });
                license_text.setMovementMethod(LinkMovementMethod.getInstance());
            }
            //免密并且不用签约的返回true可以走直接支付
            isDismissPay = Util.isDismissPay(initParams, "1");
            if (isDismissPay) {
                initParams.temp.payByNoPass = "1";
            }
            // This label is the switch the click handler tests: only the sufficient-balance branch
            // sets it, so any other text means recharge.
            purseButton.setText(R.string.next);
        }
        purseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.getResources().getString(R.string.next).equals(purseButton.getText().toString())) {
                    ThirdMethod.analyticsOnEvent(activity, "small_purse_page", "pay_button");//统计
                    if (checkbox != null) {
                        Util.logDetaile(TAG, " checkbox  " + checkbox.getTag());
                        if (!"YES".equals(checkbox.getTag())) {
                            Toast.makeText(activity, R.string.agree_note, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        FileUtil.setYesOrNo("YES", activity);
                    }
                    // isDismissPay skips the password dialog and pays at once; checkPasswordToPay
                    // then does not read passwordText.
                    if (isDismissPay) {
                        checkPasswordToPay();
                    } else {
                        showSmallConfigPay();
                    }
                } else {
                    toRechargePage();
                    ThirdMethod.analyticsOnEvent(activity, "small_purse_page", "recharge_button");//统计
                }
            }
        });
        return smallPayPage;
    }

    @Override
    protected void directShowAgreementOrMorePage() {
	    // Builds the agreement page with the shared handler and the two given ints, then calls
	    // onCreate on it.
	    AgreementOrMorePage ot = new AgreementOrMorePage(initParams, null, activity,mHandler, 17, 20);
        ot.onCreate();	    
    }

    /**
     * Called before every move away from the current dialog: clearing isfinish keeps the dismissal
     * from being treated as the user abandoning the payment.
     */
    private void setNoFinish() {
        initParams.temp.isfinish = false;
        if (initParams.temp.commonDialog != null && initParams.temp.commonDialog.isShowing()) {
            initParams.temp.commonDialog.dismiss();
        }
    }

    /**
     * 小额帐号支付
     */
    public void showSmallConfigPay() {
        // Overload whose cancel listener ends the whole payment and returns true.
        ThirdMethod.analyticsOnEvent(activity, "pay_170_purse_pay", "small_account_password_page");//统计
        // 密码验证页面
        showSmallConfigPay(new ICancelListener() {
            @Override
            public boolean onCancel() {
                finishPay();
                return true;
            }
        });
    }

    @SuppressLint("InflateParams")
    public void showSmallConfigPay(ICancelListener imcancel) {
        // isfinish is cleared before the password dialog replaces the balance dialog.
        setNoFinish();
        final CommonDialog commonDialog = getSmallCommonDialog(true, imcancel);
        commonDialog.getWindow().setSoftInputMode(3);
        commonDialog.setContentView(getSmallConfigView(commonDialog, imcancel));
        commonDialog.show();
    }

    /**
     * Builds the password view in the same inherited container as the balance page.
     * validSureButton runs on every text change and once before returning, so the confirm button
     * state matches the field from the start.
     */
    private View getSmallConfigView(final CommonDialog commonDialog, final ICancelListener imcancel) {
        setHead();
        LayoutInflater inflater = LayoutInflater.from(activity); // 加载布局管理器
        View passwordView = inflater.inflate(R.layout.small_password_pay, null);
        smallPayBody.addView(passwordView);
        TextView accountText = (TextView) smallPayPage.findViewById(R.id.huaweipay_account_name);
        String id_note = activity.getResources().getString(R.string.huaweipay_id);
        accountText.setText(id_note.replace("$", initParams.getAccountInfo().getAccountName()));
        passwordText = (EditText) smallPayPage.findViewById(R.id.huaweipay_small_password_edit);
        EditTextUtil.getEditTextChanged(passwordText, new IEditTextChanged() {
            @Override
            public void onTextChanged(String beforeText, String afterText) {
                validSureButton();
            }
        });
        forgetPasswordTextView = (TextView) smallPayPage.findViewById(R.id.forget_password);
        Util.setFindPasswordTextViewFunction(forgetPasswordTextView,initParams,activity);
        Button cancelB = (Button) smallPayPage.findViewById(R.id.huaweipay_cancle_btn);
        cancelB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideInputSoft(activity, passwordText);
                commonDialog.dismiss();
                // With a null listener the cancel button only closes the dialog and hides the
                // keyboard; payment ends only when a listener was given.
                if (imcancel != null) {
                    ThirdMethod.analyticsOnEvent(activity, "small_account_password_page", "cancel_button");
                    finishPay();
                }
            }
        });
        passwordSurePayB = (Button) smallPayPage.findViewById(R.id.huaweipay_small_account_pay_btn);
        passwordSurePayB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideInputSoft(activity, passwordText);
                ThirdMethod.analyticsOnEvent(activity, "small_account_password_page", "sure_button");//统计
                checkPasswordToPay();
            }
        });
        validSureButton();
        accountText.requestFocus();
        return smallPayPage;
    }

    /**
     * Clears isLoginAfter and the finish flag, then hands recharge to PurseBaseHelper.
     */
    private void toRechargePage() {
        initParams.temp.isLoginAfter = false;
        setNoFinish();
        PurseBaseHelper purseHelper = new PurseBaseHelper(activity, initParams);
        purseHelper.toRechargePage();
    }

    @Override
    public void toShowSmallPayDialog() {
        // An empty full-screen layout becomes the activity content, so the payment dialog is the
        // only thing shown.
        LinearLayout background = new LinearLayout(activity);
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        activity.setContentView(background);
        showSmallPursePay();
    }

    /**
     * 余额小额支付页面
     */
    private void showSmallPursePay() {
        ThirdMethod.analyticsOnEvent(activity, "pay_170_purse_pay", "small_purse_page");//统计
        final CommonDialog commonDialog = getSmallCommonDialog(true, new ICancelListener() {
            @Override
            public boolean onCancel() {
                Util.logDetaile(TAG, "余额支付取消");
                if (initParams.temp.isfinish) {
                    finishPay();
                }
                return true;
            }
        });
        commonDialog.setContentView(getSmallPayView());
        commonDialog.show();
    }

    /**
     * 余额小额支付密码验证
     */
    private void checkPasswordToPay() {
        // Password path: an empty field gets an error, takes focus and returns before any progress
        // dialog is shown. Otherwise the text is stored as the account's clientPass for the
        // payment request.
        if (!isDismissPay) {
            String accountPass = passwordText.getText().toString();
            if (TextUtils.isEmpty(accountPass)) {
                passwordText.requestFocus();
                passwordText.setError(activity.getResources().getString(R.string.huaweipay_account_password_empty));
                return;
            }
            initParams.getAccountInfo().setClientPass(accountPass);
        }
        // Shows a progress dialog, records pay type "1" and copies the user name into merName
        // before paying.
        initParams.temp.getDialogHelper().showProgressDia(activity, 0, R.string.huaweipay_bank_paying, false, false);
        initParams.temp.setTempPayType("1");
        initParams.temp.merName=initParams.getUserName();
        ProductInfoShow productInfoShow = new ProductInfoShow(activity, initParams, null);// 显示商品信息
        // The SMS error callback always returns false. In password-free mode the password error
        // callback returns false. Otherwise it marks the password field with an error and returns
        // true.
        ICallback callback = new ICallback() {
            @Override
            public boolean smsErrorCallback() {
                return false;
            }

            @Override
            public boolean passwordErrorCallback() {
                if (isDismissPay) {
                    return false;
                } else {
                    passwordText.requestFocus();
                    passwordText.setError(activity.getResources().getString(R.string.returnCode900009des));
                }
                return true;
            }
        };
        productInfoShow.pay("purse", callback);
    }
}
