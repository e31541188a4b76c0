/*
 * Lets the user choose between email and phone-number registration and accept the terms and
 * privacy policy before continuing. onCreate sets the layout and reads the emotion-introduce flag.
 * initViews then fills a single-choice list with one or two options, depending on
 * phone-registration support and on whether the IP country's calling code is in the known country
 * list. startRegisterActivity opens the email or phone screen and passes the flags along. A new
 * intent that reports a finished emotion registration ends the activity with an OK result.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hwid.core.util.CountryCodeUtils;
import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.datatype.SMSCountryInfo;
import com.huawei.hwid.core.log.LogUtil;

import java.util.ArrayList;

public class RegisterTypeActivity extends LoginRegisterCommonActivity {
    /**
     * Filled in initViews with email at position 0 and, when offered, phone at position 1.
     */
    ListView listView;
    Button nextButton;
    private TextView introText;
    /**
     * Read from the launching intent's isEmotionIntroduce extra in onCreate and passed unchanged
     * to the chosen register screen.
     */
    boolean emotionIntroduce = false;
    /**
     * Created with the activity and attached to the agreement checkbox in initViews.
     */
    private CompoundButton.OnCheckedChangeListener policyCheckedListener = new RegisterTypeCheckListener(this);

    /**
     * Links only the first occurrence of linkStr in the current text. linkStr must occur there,
     * since indexOf gives -1 otherwise.
     */
    static void linkSpan(TextView origTxtView, String linkStr, ClickableSpan demoSpan) {
        SpannableString spannableString = new SpannableString(origTxtView.getText());
        int linkStrStart = origTxtView.getText().toString().indexOf(linkStr);
        // SPAN_EXCLUSIVE_INCLUSIVE extends the link over text inserted at its end; for example, a
        // 5-character linkStr found at index 10 covers indices 10 to 15.
        spannableString.setSpan(demoSpan, linkStrStart, linkStrStart + linkStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The view now holds the spanned copy, so a second call builds on the first call's spans
        // and both links survive.
        origTxtView.setText(spannableString);
        // LinkMovementMethod routes touches on the text to the span's onClick; without it the
        // spans would not react.
        origTxtView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Linear scan for an exact calling-code match; an empty country list returns false without
     * scanning.
     */
    private boolean hasIpCountryCallingCodeInCountryInfoList(Context context, String ipCountryCallingCode) {
        LogUtil.debug("RegisterTypeActivity", "enter hasIpCountryCallingCodeInCountryInfoList , ipCountryCallingCode =" + ipCountryCallingCode);
        ArrayList<SMSCountryInfo> countryInfoList = CountryCodeUtils.getCountryInfoList(context);
        if (countryInfoList.isEmpty()) {
            LogUtil.debug("RegisterTypeActivity", "hasIpCountryCallingCodeInCountryInfoList = false");
            return false;
        }
        for (SMSCountryInfo countryInfo : countryInfoList) {
            if (countryInfo.getCallingCode().equals(ipCountryCallingCode)) {
                LogUtil.debug("RegisterTypeActivity", "hasIpCountryCallingCodeInCountryInfoList = true");
                return true;
            }
        }
        LogUtil.debug("RegisterTypeActivity", "hasIpCountryCallingCodeInCountryInfoList = false");
        return false;
    }

    /**
     * The target screen depends on viaEmail; both targets get the same three extras.
     */
    final void startRegisterActivity(boolean viaEmail) {
        Intent intent = new Intent();
        intent.putExtra("isEmotionIntroduce", this.emotionIntroduce);
        intent.putExtra("isFromManager", isFromManager());
        intent.putExtra("isFromApk", isFromApk());
        if (viaEmail) {
            intent.setClass(this, RegisterViaEmailActivity.class);
        } else {
            intent.setClass(this, RegisterViaPhoneNumberActivity.class);
        }
        startActivity(intent);
    }

    private void initViews() {
        String[] normalItems;
        this.listView = (ListView) findViewById(ResourceUtils.getId(this, "phone_email_list"));
        String ipCountryCallingCode = CountryCodeUtils.getIpCountryCallingCode(getApplicationContext());
        // Phone registration is offered only when the IP country's calling code is a known one
        if (!HwAccountFactory.isPhoneRegisterSupported(getApplicationContext()) || TextUtils.isEmpty(ipCountryCallingCode) || !hasIpCountryCallingCodeInCountryInfoList(getApplicationContext(), ipCountryCallingCode)) {
            // Email is then the only option, so the list holds one item.
            normalItems = new String[]{getString(ResourceUtils.getStringId(this, "CS_input_email"))};
        } else {
            normalItems = new String[]{getString(ResourceUtils.getStringId(this, "CS_input_email")), getString(ResourceUtils.getStringId(this, "CS_register_reset_phone_number"))};
        }
        // The single-choice item layout draws a radio button per row, which fits the single-choice
        // mode set next.
        ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, normalItems);
        // 1 is CHOICE_MODE_SINGLE, so at most one row stays checked.
        this.listView.setChoiceMode(1);
        this.listView.setAdapter(adapter);
        if (normalItems != null) {
            // With two items the phone option at index 1 starts checked; with only email, index 0
            // does.
            if (normalItems.length == 2) {
                this.listView.setItemChecked(1, true);
            } else {
                this.listView.setItemChecked(0, true);
            }
        }
        this.nextButton = (Button) findViewById(ResourceUtils.getId(this, "btn_next"));
        this.nextButton.setOnClickListener(new RegisterTypeConfirmClickListener(this));
        this.introText = (TextView) findViewById(ResourceUtils.getId(this, "intro_agent"));
        // Must run after introText is looked up, since it writes into that view.
        setPolicyText();
        // Runs after setPolicyText, whose setMovementMethod call can change the view's clickable
        // state, so this order decides the final setting.
        this.introText.setClickable(false);
        CheckBox agreePolicy = (CheckBox) findViewById(ResourceUtils.getId(this, "agree_policy"));
        agreePolicy.setOnCheckedChangeListener(this.policyCheckedListener);
        this.introText.setVisibility(View.VISIBLE);
        agreePolicy.setVisibility(View.VISIBLE);
    }

    private void setPolicyText() {
        // The format string takes the terms and policy titles as its two arguments; linkSpan then
        // searches the result for those same titles.
        this.introText.setText(getString(ResourceUtils.getStringId(this, "CS_hwid_policyConfirm"), new String[]{getString(ResourceUtils.getStringId(this, "CS_hwid_terms")), getString(ResourceUtils.getStringId(this, "CS_hwid_policy"))}));
        // The terms link gets a span built with 0, and the policy link gets one built with 2.
        linkSpan(this.introText, getString(ResourceUtils.getStringId(this, "CS_hwid_terms")), new RegisterTypePrivacySpan(this, 0));
        linkSpan(this.introText, getString(ResourceUtils.getStringId(this, "CS_hwid_policy")), new RegisterTypePrivacySpan(this, 2));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(ResourceUtils.getStringId(this, "CS_register_now"), ResourceUtils.getDrawableId(this, "cs_actionbar_icon"));
        setContentView(ResourceUtils.getLayoutId(this, "cs_register_type_activity"));
        // Defaults to false when the launching intent lacks the extra.
        this.emotionIntroduce = getIntent().getBooleanExtra("isEmotionIntroduce", false);
        // Called after setContentView because it looks up views in that layout.
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent with emotionRegisterOk true ends this screen with result -1 (RESULT_OK) for
        // the caller; otherwise the activity stays and only logs.
        if (intent.getBooleanExtra("emotionRegisterOk", false)) {
            setResult(-1);
            finish();
            return;
        }
        LogUtil.e("RegisterTypeActivity", "normal");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // introText is null until initViews has run; once it is set, the text and links are
        // rebuilt after the base restore so the links sit on the text the view ends up showing.
        if (this.introText != null) {
            setPolicyText();
        }
    }
}
