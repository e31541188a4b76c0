/*
 * Drives the two-step small bank-card payment. The first page shows the account's first bound card
 * with pay, cancel and other-payment actions, and pay opens a password page that submits the
 * payment through ProductInfoShow. getSmallPayView stores the formatted card label in
 * credit_name_num. checkPasswordToPay later rebuilds the same label for each bound card to find
 * the matching BankPayEntity, so both must format labels identically. getSmallBindView sets
 * passwordText, passwordSurePayB and isDismissPay, which checkPasswordToPay reads, so the password
 * page must be built before paying. Cancelling either page closes its dialog and calls finishPay.
 */
package com.huawei.cloudplus.biz.bank.small;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.account.AccountInfo;
import com.huawei.cloudplus.biz.bank.bean.AccountBindCardList;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.interfaces.ICallback;
import com.huawei.cloudplus.common.interfaces.ICancelListener;
import com.huawei.cloudplus.common.interfaces.IEditTextChanged;
import com.huawei.cloudplus.common.uiutil.CommonDialog;
import com.huawei.cloudplus.common.uiutil.EditTextUtil;
import com.huawei.cloudplus.common.uiutil.ProductInfoShow;
import com.huawei.cloudplus.common.uiutil.SmallPageBase;
import com.huawei.cloudplus.common.uiutil.UiUtil;
import com.huawei.cloudplus.common.util.ImageUtil;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

import java.util.ArrayList;
import java.util.HashMap;

public class SmallBankPages extends SmallPageBase {
    private TextView forgetPasswordTextView;
    private String TAG = SmallBankPages.class.getSimpleName();
    
    /**
     * Label of the card shown on the first page, set by getSmallPayView and compared in
     * checkPasswordToPay; null until the first page is built.
     */
    String credit_name_num=null;
    public SmallBankPages( InitParams initParams, Activity activity) {
        super(activity, initParams);
    }
    
    /**
     * Entry point: replaces the activity content with a blank background, then shows the card page
     * through the dialog helper. The cancel and pay buttons are looked up in the helper's common
     * dialog only after showSmallPayDialog has installed the view there. Pay closes this dialog
     * before opening the password page.
     */
    @Override
    public void toShowSmallPayDialog() {
        ThirdMethod.analyticsOnEvent(this.activity,
                "pay_170_credit_pay", "samll_bind_card_page");
        this.activity.setContentView(UiUtil
                .getBlankBackground(this.activity));
        initParams.temp.getDialogHelper().showSmallPayDialog(activity,
                getSmallPayView(), 2, new ICancelListener() {
                    
                    @Override
                    public boolean onCancel() {
                        initParams.temp.getDialogHelper().closeCommonDialog();
                        finishPay();
                        return false;
                    }
                });
        
        Button cancelB = (Button)initParams.temp.getDialogHelper().getCommonDialog().findViewById(R.id.huaweipay_cancel_button);
        cancelB.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ThirdMethod.analyticsOnEvent(activity,
                        "samll_bind_card_page", "cancel_button");
                initParams.temp.getDialogHelper().closeCommonDialog();
                finishPay();
            }
        });
        
        Button cancelP = (Button)initParams.temp.getDialogHelper().getCommonDialog().findViewById(R.id.huaweipay_p_button);
        cancelP.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ThirdMethod.analyticsOnEvent(activity,
                        "samll_bind_card_page", "pay_button");
                initParams.temp.getDialogHelper().closeCommonDialog();
                showSmallCreditPay();
            }
        });
    }

    /**
     * Second step: builds a separate dialog for the password page, keeps the soft keyboard hidden
     * when its window opens, and finishes the payment if it is cancelled.
     */
    private void showSmallCreditPay() {
        ThirdMethod.analyticsOnEvent(activity,
                "pay_170_credit_pay", "small_account_password_page");
        CommonDialog commonDialog = this.getSmallCommonDialog(true,
                new ICancelListener() {

                    @Override
                    public boolean onCancel() {
                        finishPay();
                        return true;
                    }
                });
        commonDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        commonDialog.setContentView(getSmallBindView(commonDialog));
        commonDialog.show();
    }
    
    /**
     * Checks the password unless password-free payment applies, resolves the selected card, marks
     * the pay type as "4", shows a progress dialog and hands the payment to ProductInfoShow. With
     * an empty password the field gets an error and nothing is sent.
     */
    private void checkPasswordToPay() {
        String accountPass = passwordText.getText().toString();
        if (!isDismissPay) {
            if (TextUtils.isEmpty(accountPass)) {
                passwordText.requestFocus();
                passwordText.setError(this.activity.getResources().getString(
                        R.string.huaweipay_account_password_empty));
                return;
            }
        }
        // Stays an empty entity if there is no bound list or no card label equals credit_name_num.
        BankPayEntity bankPayEntity = new BankPayEntity();
        String credit_end = this.activity.getResources().getString(R.string.credit_end);
        AccountInfo accountInfo = this.initParams.getAccountInfo();
            // The entered text, empty in password-free mode, is stored on the account, and the
            // account is written back to initParams before paying.
            accountInfo.setClientPass(accountPass);
        String accountId = initParams.getAccountInfo().getAccountId();
        HashMap<String, AccountBindCardList> accountBindList = initParams.getAccountBindMap();
        AccountBindCardList accountBindCardList = Util.getAccountBindCardListbyId(accountId, accountBindList);
        // pick the bound card whose label matches the one shown on the first page
        if (null!=accountBindCardList) {
            ArrayList<BankPayEntity> cardList = accountBindCardList.getCardList();
            for (BankPayEntity bank : cardList) {
                Util.logDetaile(TAG, "bank.getBankName()" + bank.getBankName() + "bank.getCreditCardNumber()" + bank.getCreditCardNumber());
                // Same label format as getSmallPayView. replaceFirst strips a leading run of up to
                // 15 asterisks: "************1234" becomes "1234", which then replaces "$". A
                // number without leading asterisks matches the empty string and stays unchanged.
                String name = bank.getBankName() + credit_end.replace("$", bank.getCreditCardNumber().replaceFirst("\\*{0,15}", ""));
                if (name.equals(credit_name_num)) {
                    bankPayEntity = bank;
                    break;
                }
            }
        }
        // "4" is the same type code passed to Util.isDismissPay when the password page is built.
        this.initParams.temp.setTempPayType("4");
        this.initParams.setAccountInfo(accountInfo);
        this.initParams.temp.getDialogHelper().showProgressDia(activity, 0,
                R.string.huaweipay_bank_paying, false, false);
        ProductInfoShow productInfoShow = new ProductInfoShow(this.activity, initParams, bankPayEntity);
        
        // smsErrorCallback always returns false. passwordErrorCallback shows the wrong-password
        // message on the field and returns true only when the field is in use; otherwise it
        // returns false.
        ICallback callback = new ICallback() {
            
            @Override
            public boolean smsErrorCallback() {
                return false;
            }
            
            @Override
            public boolean passwordErrorCallback() {
                if(!isDismissPay){
                    passwordText.requestFocus();
                    passwordText.setError(activity.getResources().getString(R.string.returnCode900009des));
                    return true;
                }
                return false;
            }
        };
        // Password-free mode sets payByNoPass to "1" and pays with "purse"; otherwise "TRUE" is
        // passed.
        if (isDismissPay) {
            initParams.temp.payByNoPass = "1";
            productInfoShow.pay("purse", callback);
        } else {
            productInfoShow.pay("TRUE", callback); 
        }
        
        
    }
    
    
    /**
     * Builds the password page inside the shared smallPayBody and returns smallPayPage. The
     * account name replaces "$" in the ID label, and every text change re-runs validSureButton to
     * update the pay button.
     */
    private View getSmallBindView(final Dialog commonDialog) {
        this.setHead();
        LayoutInflater inflaterSmall = LayoutInflater.from(this.activity);
        View SmallViewBind = inflaterSmall.inflate(R.layout.small_password_pay,
                null);
        smallPayBody.addView(SmallViewBind);
        TextView accountText = (TextView) smallPayPage
                .findViewById(R.id.huaweipay_account_name);
        String id_note = this.activity.getResources().getString(R.string.huaweipay_id);
        accountText.setText(id_note.replace("$", initParams.getAccountInfo().getAccountName()));
        passwordText = (EditText) smallPayPage
                .findViewById(R.id.huaweipay_small_password_edit);
        EditTextUtil.getEditTextChanged(passwordText, new IEditTextChanged() {
            
            @Override
            public void onTextChanged(String text, String newText) {
                validSureButton();
            }
        });
        forgetPasswordTextView = (TextView) smallPayPage.findViewById(R.id.forget_password);
        Util.setFindPasswordTextViewFunction(forgetPasswordTextView, initParams, activity);
        
        // Decided here, so the hide-or-validate branch below and checkPasswordToPay see the same
        // value.
        isDismissPay = Util.isDismissPay(initParams, "4");
        Util.logDetaile(TAG, "isDismissPay" + isDismissPay);
        Button cancelB = (Button) smallPayPage.findViewById(R.id.huaweipay_cancle_btn);
        cancelB.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ThirdMethod.analyticsOnEvent(activity,
                        "small_account_password_page", "cancel_button");
                commonDialog.dismiss();
                finishPay();
            }
        });
        
        passwordSurePayB = (Button) smallPayPage.findViewById(R.id.huaweipay_small_account_pay_btn);
        passwordSurePayB.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                ThirdMethod.analyticsOnEvent(activity,
                        "small_account_password_page", "pay_button");
                checkPasswordToPay();
            }
        });
        // In password-free mode the field is hidden and the button is left as it is. Otherwise the
        // button state is set once from the still-empty field.
        if (isDismissPay) {
            passwordText.setVisibility(View.GONE);
        } else {
            validSureButton();            
        }
        // Focus goes to the account label rather than the password field.
        accountText.requestFocus();
        return smallPayPage;
    }


    /**
     * Builds the card page. Each bound card becomes a label made of its bank name plus its number
     * tail inserted into the credit_end template, and the first label is shown and kept in
     * credit_name_num.
     */
    private View getSmallPayView() {
        this.setHead();
        LayoutInflater inflaterSmall = LayoutInflater.from(this.activity);
        View SmallViewCredit = inflaterSmall.inflate(
                R.layout.small_credit_pay, null);
        smallPayBody.addView(SmallViewCredit);
        String otherpay_text = this.activity.getResources().getString(R.string.huaweipay_other_pay);
        ArrayList<String> cardList = new ArrayList<String>();
        String credit_end = this.activity.getResources().getString(R.string.credit_end);
        String accountId = initParams.getAccountInfo().getAccountId();
        HashMap<String, AccountBindCardList> accountBindList = initParams.getAccountBindMap();
        AccountBindCardList accountBindCardList = Util.getAccountBindCardListbyId(accountId, accountBindList);
        if (null!=accountBindCardList) {
            ArrayList<BankPayEntity> cardList2 = accountBindCardList.getCardList();
            for (BankPayEntity bank : cardList2) {
                String name = bank.getBankName();
                String num = bank.getCreditCardNumber();
                String name_num = name + credit_end.replace("$", num.replaceFirst("\\*{0,15}", ""));
                cardList.add(name_num);
            }
        }
        // Only the first card is displayed, and only it is matched later for payment.
        credit_name_num = cardList.get(0);
        TextView creditText = (TextView) smallPayPage.findViewById(R.id.huaweipay_bankcard_number);
        creditText.setText(credit_name_num);
        // The text before the first U+FF08 full-width opening parenthesis in the label is passed
        // to ImageUtil.getBankLogo to pick the logo asset.
        Drawable drawable = Util.getAssetsDrawable(activity, ImageUtil.getBankLogo(credit_name_num.substring(0, credit_name_num.indexOf("\uff08"))));
        // Util.getRatio gets the drawable's intrinsic and minimum heights and a 24dp target in
        // pixels; its two results become the bounds' width and height.
        int[] ratio = Util.getRatio(drawable.getIntrinsicHeight(), drawable.getMinimumHeight(), Util.dip2px(activity, 24));
        drawable.setBounds(0, 0, ratio[0], ratio[1]); 
        creditText.setCompoundDrawables(drawable, null, null, null); 
        TextView otherText = (TextView) smallPayPage.findViewById(R.id.huaweipay_pay_otherway);
        otherText.setText(Html.fromHtml("<u>" + otherpay_text + "</u>"));
        otherText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Other payment closes this dialog and forwards a back-key press with a null event
                // to the activity, whose back handling takes over.
                initParams.temp.getDialogHelper().closeCommonDialog();
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
                ThirdMethod.analyticsOnEvent(activity,
                        "samll_bind_card_page", "otherpay_link");
            }
        });
        otherText.setMovementMethod(LinkMovementMethod.getInstance());
        return smallPayPage;
    }
}
