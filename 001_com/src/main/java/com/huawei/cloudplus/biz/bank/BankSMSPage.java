/*
 * Runs the bank-card SMS verification screen, where the user enters an 11-digit phone number and a
 * 4–6 digit code, asks the server for a code and then confirms payment. onCreate swaps in the
 * layout and builds the head, body and bottom button, and validSureButton then enables or disables
 * the buttons from what the fields hold. Clicks and server replies go through bankSmsPageHandler
 * by message code: 2002 requests a code, 2003/2004 carry the reply, 2001 starts a 60-second
 * countdown and an SMS listener, 2011 delivers a code read from an SMS, and 2005 starts payment.
 * The SMS listener is created lazily and is released through unregister when the page is left.
 */
package com.huawei.cloudplus.biz.bank;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.account.HwAccountUtil;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.interfaces.IButtonOnClick;
import com.huawei.cloudplus.common.interfaces.ICallback;
import com.huawei.cloudplus.common.interfaces.IEditTextChanged;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.sms.SmsUtil;
import com.huawei.cloudplus.common.uiutil.EditTextUtil;
import com.huawei.cloudplus.common.uiutil.ProductInfoShow;
import com.huawei.cloudplus.common.util.PayCountDownTimer;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.help.ThirdMethod;

import org.json.JSONObject;

/**
 * @Description: 短信页面
 */
public class BankSMSPage extends ProductInfoShow implements OnClickListener
{
    private static final String TAG = BankSMSPage.class.getName();

    private EditText phoneNumberEdit;

    private EditText smsCodeEdit;

    private Button smsCodeButton;

    private Button bank_bottom_button;

    /**
     * Stays null until the first successful code request reaches getSms, and is released by
     * unregister.
     */
    private SmsUtil smsutil;

    private Activity activity;

    /**
     * Handler of the page that opened this one; the back button sends it 1000 in the new UI and
     * 2050 otherwise.
     */
    private Handler prehandler;

    /**
     * Countdown that keeps the code button disabled after a request; a new one is made for each
     * successful request.
     */
    private PayCountDownTimer begin;

    /**
     * Set on the first text change, so that losing focus on a field the user never touched shows
     * no error.
     */
    private boolean phoneNumEdit_isinput = false;

    private boolean smsEdit_isinput = false;

    /**
     * When true, the phone field is hidden and filled from the entity, a code is requested at once
     * in onCreate, and back does not unregister the listener.
     */
    private boolean isNewUiLogic = false;
    
    /**
     * Copied from the entity in the constructor and passed to pay as the string "true" or "false".
     */
    private boolean hasBindCard = false;
    
    /**
     * The listener is bound to bankSmsPageHandler, so its results come back as handler messages;
     * the same instance is reused on each later request.
     */
    private void getSms()
    {
        if (null == smsutil)
        {
            smsutil = new SmsUtil(activity, bankSmsPageHandler);
        }
        smsutil.getSms();
    }

    public void unregister()
    {
        if (null != smsutil)
        {
            smsutil.unregister();
        }
    }

    /**
     * A null or empty code is ignored.
     */
    private void setSmsCode(String code)
    {
        if (!TextUtils.isEmpty(code))
        {
            String userCode = smsCodeEdit.getText().toString();
            // The code read from the SMS replaces what the user typed only when it differs and no
            // dialog from the dialog helper is visible.
            if (!code.equals(userCode) && (initParams.temp.getDialogHelper().getDialog() == null || !initParams.temp.getDialogHelper().getDialog().isShowing()))
            {
                smsCodeEdit.setText(code);
            }
        }
    }

    /**
     * Parses msg.obj as JSON and reads returnCode. "0" moves on to the countdown, "10" and "3"
     * each have their own dialog, and any other value gets a generic one. If the body is not JSON
     * or has no returnCode, the exception is only printed and no dialog appears; the progress
     * dialog was already closed in 2003.
     */
    private void analyseReturnCode(Message msg)
    {
        try
        {
            JSONObject returnJson = new JSONObject(msg.obj.toString());
            String returnCode = returnJson.getString("returnCode");
            if ("0".equals(returnCode))
            {
                // start the countdown and listen for the incoming SMS
                bankSmsPageHandler.sendEmptyMessage(2001);
            }
            else if ("10".equals(returnCode))
            {
                initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.returnCode10des, activity);
            }
            else if ("3".equals(returnCode))
            {
                initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.returnCodeSms3des, activity);
            }
            else
            {
                initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.returnCode30099des, activity);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** Handler */
    private Handler bankSmsPageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            int what = msg.what;
            switch (what)
            {
                // cancel the icon of the edit text
                case 1008:
                    // Acts on the shared edit text held in initParams.temp, not on this page's own
                    // fields.
                    initParams.temp.getEdittext().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    break;

                // code requested: disable button, start countdown, listen for SMS
                case 2001:
                    smsCodeButton.setBackgroundResource(R.drawable.huaweipay_btn_default_disabled_140);
                    smsCodeButton.setEnabled(false);
                    smsCodeButton.setTextColor(Color.parseColor("#b6b6b6"));
                    // 60 * 1000 ms in total with a 1000 ms tick, so it runs 60 one-second ticks on
                    // smsCodeButton.
                    begin = new PayCountDownTimer(60 * 1000, 1000, activity, smsCodeButton);
                    begin.start();
                    getSms();
                    break;

                // request a verification code from the server
                case 2002:
                    Dialog dialog = initParams.temp.getDialogHelper().getDialog();
                    // An already showing dialog means a request or message is pending, so repeated
                    // taps do not send a second request.
                    if (null != dialog && dialog.isShowing())
                    {
                        return;
                    }
                    initParams.temp.getDialogHelper().showProgressDia(activity, ProgressDialog.STYLE_SPINNER, R.string.huaweipay_sms_geting, false, true);
                    getSmsCode();
                    break;

                // server request succeeded
                case 2003:
                    // The progress dialog is closed first so that any result dialog from
                    // analyseReturnCode is not stacked on it.
                    initParams.temp.getDialogHelper().closeD();
                    Util.loge(TAG, "BANK_SMS_SERVER_SUCCESS  " + msg.obj);
                    analyseReturnCode(msg);
                    break;

                // server request failed
                case 2004:
                    initParams.temp.getDialogHelper().closeD();
                    Util.loge(TAG, "BANK_SMS_SERVER_FAIL " + msg.obj);
                    initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.sms_env_fail, activity);
                    break;

                // verification code read from the incoming SMS
                case 2011:
                    String code = (String)msg.obj;
                    Util.loge(TAG, "BANK_SMS_VERIFY_OK");
                    setSmsCode(code);
                    break;

                // pay
                case 2005:
                    dialog = initParams.temp.getDialogHelper().getDialog();
                    if (null != dialog && dialog.isShowing())
                    {
                        return;
                    }
                    // Payment shows its own progress dialog. The callback puts the code error on
                    // smsCodeEdit with focus when the SMS code is rejected, and the password
                    // callback does nothing here.
                    initParams.temp.getDialogHelper().showProgressDia(activity, ProgressDialog.STYLE_SPINNER, R.string.huaweipay_bank_paying, false, false);
                    ICallback callback = new ICallback()
                    {

                        @Override
                        public boolean smsErrorCallback()
                        {
                            throwVerifyCodeError(true, activity.getResources().getString(R.string.returnCode900010des));
                            return true;
                        }

                        @Override
                        public boolean passwordErrorCallback()
                        {
                            return false;
                        }
                    };

                    // String concatenation turns the flag into "true" or "false".
                    pay(hasBindCard+"", callback);
                    break;

                default:
                    Util.logDetaile(TAG, "bankSmsPageHandler default");
                    break;
            }
        }
    };

    public Handler getBankSmsPageHandler()
    {
        return bankSmsPageHandler;
    }

    /**
     * The entity is also stored in the activity's intent extras under "huaweipay_bank_pay_entity",
     * and its bind-card flag is kept in hasBindCard.
     */
    public BankSMSPage(Activity activity, InitParams initParams, Handler prehandler, BankPayEntity entity, boolean isNewUi)
    {
        super(activity, initParams, entity);
        this.hasBindCard = entity.getHasBindCard();
        activity.getIntent().putExtra("huaweipay_bank_pay_entity", entity);
        this.activity = activity;
        this.prehandler = prehandler;
        this.isNewUiLogic = isNewUi;
    }

    /** OnCreate */
    public void onCreate()
    {
        // Sets currentPage before building, so anything reading it during construction sees the
        // SMS page.
        ThirdMethod.analyticsOnEvent(activity, "pay_170_credit_pay", "sms_card_page");// 统计用方法
        initParams.currentPage = Pages.BANKPAY_SMS_PAGE;
        if (!isNewUiLogic)
        {
            // The old middle layout is looked up and animated before setContentView replaces the
            // view tree.
            LinearLayout middleLayout = (LinearLayout)activity.findViewById(R.id.huaweipay_body_middle_layout);
            Animation slide_out = AnimationUtils.loadAnimation(activity, R.anim.exit_right2left);
            middleLayout.startAnimation(slide_out);
        }
        // The show* calls below look views up in this layout, so they must run after
        // setContentView.
        activity.setContentView(R.layout.huaweipay_select_pay1);
        Util.loge(TAG, "onCreate " + initParams.currentPage);
        showBodyPageBg();
        showBottomPageButton(1);
        showHead();
        showBody();
        // Must come after showBody, because it reads smsCodeButton and the edit fields that
        // showBody creates.
        validSureButton();
        if (isNewUiLogic)
        {
            // In the new UI the phone field is already filled from the entity, so a code can be
            // requested without a tap.
            checkSmsAuthCode();
        }

    }

    /**
     * Takes the same path as a tap on the code button. Only the phone is checked (allCheck false),
     * which also copies it into bankPayEntity before message 2002 calls getSmsCode.
     */
    private void checkSmsAuthCode()
    {
        ThirdMethod.analyticsOnEvent(activity, "sms_card_page", "verifycode_button");
        if (true == checkEditPreServer(false))
        {
            bankSmsPageHandler.sendEmptyMessage(2002);
        }
    }

    /** head */
    private void showHead()
    {
        showPageTitle(2);
        // payTarget 1 shows the payment title and 2 the recharge title. Other values leave the
        // title unchanged, and a null payEvent falls back to the payment title.
        if (null != initParams.temp.payEvent)
        {
            if (1 == initParams.temp.payEvent.getPayTarget())
            {
                // 支付
                bankcard_title_textview.setText(R.string.huaweipay_bankpay);
            }
            else if (2 == initParams.temp.payEvent.getPayTarget())
            {
                // 充值
                bankcard_title_textview.setText(R.string.huaweipay_bank_recharge);
            }
        }
        else
        {
            bankcard_title_textview.setText(R.string.huaweipay_bankpay);
        }
        title_back_button.setOnClickListener(this);
        custome_imagebutton.setOnClickListener(this);
    }

    /** body */
    private void showBody()
    {
        showBankInfo();
    }

    private void showBankInfo()
    {
        showWriteBankInfo();
    }

    private void showWriteBankInfo()
    {
        get_huaweipay_body_middle_layout();
        RelativeLayout.LayoutParams huaweipay_body_middle_params = (RelativeLayout.LayoutParams)huaweipay_body_middle_layout.getLayoutParams();
        // Reset to 0 here; replaceBottomButton later sets it to the 68 dp bottom area height.
        huaweipay_body_middle_params.bottomMargin = 0;
        huaweipay_body_middle_layout.setLayoutParams(huaweipay_body_middle_params);

        get_huaweipay_body_after_scrollview();
        // Clearing first means a second onCreate does not stack a second set of fields.
        huaweipay_body_after_scrollview.removeAllViews();
        huaweipay_body_after_scrollview.setPadding(Util.dip2px(activity, 16), Util.dip2px(activity, 12), Util.dip2px(activity, 16), Util.dip2px(activity, 12));
        showUnLoginInputCard();
    }

    private void showUnLoginInputCard()
    {
        /* 手机号码输入框 */
        phoneNumberEdit = EditTextUtil.getCreditEditText(activity);
        LinearLayout.LayoutParams phoneNumber_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        phoneNumber_params.gravity = Gravity.CENTER_VERTICAL;
        phoneNumber_params.height = Util.dip2px(activity, 48);
        phoneNumber_params.topMargin = Util.dip2px(activity, 10);
        phoneNumberEdit.setLayoutParams(phoneNumber_params);
        phoneNumberEdit.setSingleLine();
        phoneNumberEdit.setHint(R.string.huaweipay_bank_telephone);
        phoneNumberEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The 11-character limit matches the \d{11} pattern in checkPhoneNum.
        phoneNumberEdit.setFilters(new InputFilter[]
        { new InputFilter.LengthFilter(11) });
        EditTextUtil.getEditTextChanged(phoneNumberEdit, new IEditTextChanged()
        {

            @Override
            public void onTextChanged(String s, String start)
            {
                phoneNumEdit_isinput = true;
                validSureButton();
            }
        });
        phoneNumberEdit.setOnFocusChangeListener(new OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus && phoneNumEdit_isinput)
                {
                    // Errors found on focus loss are shown without pulling focus back (isFocus
                    // false).
                    String phoneStr = checkPhoneNum();
                    if (!"YES".equals(phoneStr))
                    {
                        throwPhoneError(false, phoneStr);
                    }
                }
            }
        });

        /* 验证码输入框 */
        LinearLayout layout_sms_code = new LinearLayout(activity);
        LinearLayout.LayoutParams sms_code_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(activity, 48));
        sms_code_param.bottomMargin = Util.dip2px(activity, 14);
        sms_code_param.topMargin = Util.dip2px(activity, 9);
        layout_sms_code.setLayoutParams(sms_code_param);
        // 0 is LinearLayout.HORIZONTAL, which puts the code field and the code button side by
        // side.
        layout_sms_code.setOrientation(0);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int screenWidthPixel = displayMetrics.widthPixels;
        smsCodeEdit = EditTextUtil.getCreditEditText(activity);
        LinearLayout.LayoutParams smsCode_params = (LinearLayout.LayoutParams)smsCodeEdit.getLayoutParams();
        // The code field takes a third of the screen in pixels, for example 360 px on a 1080
        // px-wide screen. The button's MATCH_PARENT width then fills the rest of the row.
        smsCode_params.width = screenWidthPixel / 3;
        smsCode_params.gravity = Gravity.CENTER_VERTICAL;
        smsCode_params.height = Util.dip2px(activity, 48);
        smsCodeEdit.setLayoutParams(smsCode_params);
        smsCodeEdit.setHint(R.string.huaweipay_sms_code_edit);
        smsCodeEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        smsCodeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Six characters at most, while checkVerifyCode needs at least four digits, so codes of 4
        // to 6 digits pass.
        smsCodeEdit.setFilters(new InputFilter[]
        { new InputFilter.LengthFilter(6) });
        EditTextUtil.getEditTextChanged(smsCodeEdit, new IEditTextChanged()
        {

            @Override
            public void onTextChanged(String s, String start)
            {
                smsEdit_isinput = true;
                validSureButton();
            }
        });
        smsCodeEdit.setOnFocusChangeListener(new OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus && smsEdit_isinput)
                {
                    String smsStr = checkVerifyCode();
                    if (!"YES".equals(smsStr))
                    {
                        throwVerifyCodeError(false, smsStr);
                    }
                }

            }
        });

        /* 获取验证码按钮 */
        smsCodeButton = new Button(activity);
        smsCodeButton.setText(R.string.huaweipay_sms_code_button);
        smsCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        smsCodeButton.setId(1010);
        smsCodeButton.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams smsCodeButton_param = new LinearLayout.LayoutParams(Util.dip2px(activity, 134), Util.dip2px(activity, 48));
        // The 134 dp width passed to the constructor is overridden here, so the button fills the
        // space left by the code field.
        smsCodeButton_param.width = LayoutParams.MATCH_PARENT;
        smsCodeButton_param.leftMargin = Util.dip2px(activity, 20);
        smsCodeButton.setLayoutParams(smsCodeButton_param);
        smsCodeButton.setTextColor(activity.getResources().getColorStateList(R.color.button_text_color_plain));
        smsCodeButton.setBackgroundResource(R.drawable.huaweipay_small_btn);
        smsCodeButton.setOnClickListener(this);

        layout_sms_code.addView(smsCodeEdit);
        layout_sms_code.addView(smsCodeButton);

        // The tip is built from the entity's telephone after processUserAccount, and it sits
        // beside the card number formatted by Util.addSpaceStar.
        String tip = activity.getString(R.string.huaweipay_auth_code_tip, HwAccountUtil.processUserAccount(bankPayEntity.getTelephone()));
        huaweipay_body_after_scrollview.addView(getTwoText(tip, Util.addSpaceStar(true, bankPayEntity.getCreditCardNumber()), Color.BLACK, Color.BLACK, 16));
        huaweipay_body_after_scrollview.addView(phoneNumberEdit);
        huaweipay_body_after_scrollview.addView(layout_sms_code);
        huaweipay_body_after_scrollview.setFocusable(true);
        huaweipay_body_after_scrollview.setFocusableInTouchMode(true);
        if(isNewUiLogic){
            phoneNumberEdit.setVisibility(View.GONE);
            // Though hidden, the field is filled so that checkPhoneNum and checkEditPreServer
            // still read the entity's phone number.
            phoneNumberEdit.setText(bankPayEntity.getTelephone());
        }
        replaceBottomButton(R.string.huaweipay_sure_pay);
    }

    /**
     * Binds the bottom button and sets its label from payTarget in the same way as showHead. The
     * 68 dp used for the bottom layout height is also given to the middle layout as a bottom
     * margin, so the body ends where the bottom bar begins.
     */
    private void replaceBottomButton(int title)
    {
        bottom_middle_button.setOnClickListener(this);
        if (null != initParams.temp.payEvent)
        {
            if (1 == initParams.temp.payEvent.getPayTarget())
            {
                // 支付
                bottom_middle_button.setText(R.string.huaweipay_sure_pay);
            }
            else if (2 == initParams.temp.payEvent.getPayTarget())
            {
                // 充值
                bottom_middle_button.setText(R.string.huaweipay_comfirm_recharge);
            }
        }
        else
        {
            bottom_middle_button.setText(R.string.huaweipay_sure_pay);
        }
        bottom_middle_button.setTextSize(18);
        int bottomMargin = Util.dip2px(activity, 68);
        RelativeLayout.LayoutParams relaTeleParams = (RelativeLayout.LayoutParams)bottom_tele_layout.getLayoutParams();
        relaTeleParams.height = bottomMargin;
        relaTeleParams.leftMargin = Util.dip2px(activity, 16);
        relaTeleParams.rightMargin = Util.dip2px(activity, 16);
        bottom_tele_layout.setLayoutParams(relaTeleParams);
        RelativeLayout.LayoutParams relaMiddleparams = (RelativeLayout.LayoutParams)huaweipay_body_middle_layout.getLayoutParams();
        relaMiddleparams.bottomMargin = bottomMargin;
        huaweipay_body_middle_layout.setLayoutParams(relaMiddleparams);
    }

    /**
     * With a valid phone, the code button is enabled unless its label holds one or two digits,
     * which is treated as a running countdown. The pay button is enabled only when the code also
     * passes. With an invalid phone, both buttons are disabled. For example, phone "12345678901"
     * with code "123" enables the code button but not pay, because the code has fewer than four
     * digits.
     */
    private void validSureButton()
    {
        if (bottom_middle_button != null)
        {
            if ("YES".equals(checkPhoneNum()))
            {
                if (!smsCodeButton.getText().toString().matches(".*[0-9]{1,2}.*"))
                {
                    Util.canClickBottomButton(smsCodeButton);
                }
                if ("YES".equals(checkVerifyCode()))
                {
                    Util.canClickBottomButton(bottom_middle_button);
                }
                else
                {
                    Util.nonClickBottomButton(bottom_middle_button);
                }
            }
            else
            {
                Util.nonClickBottomButton(smsCodeButton);
                Util.nonClickBottomButton(bottom_middle_button);
            }
        }
    }

    /**
     * Only the status "NULL" selects the empty-number message; any other status shows the generic
     * phone error. The status text itself is never displayed.
     */
    private void throwPhoneError(boolean isFocus, String errorStr)
    {
        if (isFocus)
        {
            this.phoneNumberEdit.requestFocus();
        }

        int errorId = R.string.huaweipay_telephone_error;
        if(!TextUtils.isEmpty(errorStr) && "NULL".equals(errorStr)){
            errorId = R.string.telephone_no;
        }
       
        phoneNumberEdit.setError(activity.getResources().getString(errorId));
    }

    /**
     * The statuses "NULL" and "NO" are mapped to resource strings. Any other value is shown as it
     * is, so callers may pass an already resolved message.
     */
    private void throwVerifyCodeError(boolean isFocus, String errorStr)
    {
        if (isFocus)
        {
            smsCodeEdit.requestFocus();
        }
        if ("NULL".equals(errorStr))
        {
            errorStr = activity.getResources().getString(R.string.sms_content_no);
        }
        else if ("NO".equals(errorStr))
        {
            errorStr = activity.getResources().getString(R.string.huaweipay_sms_code_error);
        }
        smsCodeEdit.setError(errorStr);
    }

    private String checkPhoneNum()
    {
        // Returns a status string. Callers treat "YES" as a match and "NULL" as a case of its own,
        // and any other value as a mismatch.
        return EditTextUtil.isMatchReg(phoneNumberEdit, "\\d{11}");
    }

    private String checkVerifyCode()
    {
        return EditTextUtil.isMatchReg(smsCodeEdit, "\\d{4,}");
    }

    /**
     * Checks the phone, and the code too when allCheck is true, and puts the first error on its
     * field with focus. Valid values are written into bankPayEntity, which getSmsCode and pay then
     * read. With allCheck false, a valid phone is enough to return true.
     */
    private boolean checkEditPreServer(boolean allCheck)
    {
        boolean ok;

        String phoneNum = checkPhoneNum();
        if (phoneNum.equals("NULL"))
        {
            throwPhoneError(true, phoneNum);
            ok = false;
        }
        else if (phoneNum.equals("YES"))
        {
            bankPayEntity.setTelephone(phoneNumberEdit.getText().toString());
            if (allCheck)
            {
                String smsContent = checkVerifyCode();
                if (smsContent.equals("YES"))
                {
                    bankPayEntity.setSmsCode(smsCodeEdit.getText().toString());
                    ok = true;
                }
                else if (smsContent.equals("NULL"))
                {
                    throwVerifyCodeError(true, activity.getResources().getString(R.string.sms_content_no));
                    ok = false;
                }
                else
                {
                    throwVerifyCodeError(true, activity.getResources().getString(R.string.huaweipay_sms_code_error));
                    ok = false;
                }
            }
            else
            {
                ok = true;
            }
        }
        else
        {
            throwPhoneError(true, phoneNum);
            ok = false;
        }

        return ok;
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        // Unregisters the SMS listener when the page is garbage-collected, in case no earlier
        // unregister ran.
        unregister();
    }

    /**
     * 发起验证码请求
     */
    private void getSmsCode()
    {
        // The bankPayEntity carries the phone that checkEditPreServer copied in. The thread is
        // given 2003 and 2004, the codes the handler treats as success and failure.
        PayEntity payEntity = new PayEntity();
        payEntity.setServerServiceName("smscode");
        payEntity.setEnvironment(initParams.getEnvironment());
        payEntity.setBankPayEntity(bankPayEntity);
        payEntity.setTime(Util.creatTime());
        payEntity.setUserID(initParams.getUserID());
        new TradeServerThread(payEntity, initParams.temp.getHuaweiSDKKey(), bankSmsPageHandler, 2003, 2004).start();
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        if (v.equals(custome_imagebutton))
        {
            ThirdMethod.analyticsOnEvent(activity, "sms_card_page", "customer_tele_button");
            showDIAL();
        }
        else if (v.equals(bottom_middle_button))
        {
            ThirdMethod.analyticsOnEvent(activity, "sms_card_page", "pay_button");
            // Checks both fields before paying. The SMS listener is unregistered right after the
            // pay message is posted, so it has stopped before the handler starts payment.
            if (checkEditPreServer(true))
            {
                bankSmsPageHandler.sendEmptyMessage(2005);
                unregister();
            }
        }
        else if (v.equals(smsCodeButton))
        {
            ThirdMethod.analyticsOnEvent(activity, "sms_card_page", "verifycode_button");
            if (true == checkEditPreServer(false))
            {
                bankSmsPageHandler.sendEmptyMessage(2002);
            }
        }
        else if (v.equals(title_back_button))
        {
            Util.hideInputSoft(activity, phoneNumberEdit);
            ThirdMethod.analyticsOnEvent(activity, "sms_card_page", "title_back");
            // The new UI returns with 1000 and leaves the listener registered; the old UI
            // unregisters first and then sends 2050.
            if(isNewUiLogic){
                prehandler.sendEmptyMessage(1000);
            }else{
                unregister();
                prehandler.sendEmptyMessage(2050);
            }
        }
    }

    private void showBackToGetAuthCodeDialog()
    {
        // Confirm finishes the activity and then unregisters the listener; cancel only closes the
        // dialog.
        initParams.temp.getDialogHelper().showfixedCommonDialog(R.string.huaweipay_sms_exit_activity, R.string.confirm, R.string.cancel, activity, new IButtonOnClick()
        {

            @Override
            public void positiveButtonClick()
            {
                activity.finish();
                unregister();
            }

            @Override
            public void negativeButtonClick()
            {
            }
        });
    }
}
