/*
 * Resets a forgotten password by phone for the account passed as "userAccount". Opening sends
 * GetSecurityInfoRequest under a waiting dialog, and FindpwdByPhoneListCallback handles the
 * answer; the submit listener gets this activity and so can reach sendResetByPhone. That method
 * passes the number it gets, unchanged, as "phoneNumber" to the verification screen, which texts
 * the code to it. Because that screen is started for REQUEST_NEXT_STEP, its RESULT_OK closes this
 * screen through ResetStepActivity.
 */
package com.huawei.hwid.ui.common.password;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;

import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.model.request.impl.GetSecurityInfoRequest;
import com.huawei.hwid.core.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Forgot password by phone: lists the account's security numbers; the chosen one gets a code
 * (ResetPwdByPhoneNumberVerificationActivity), then the new password is set. RESULT_OK after the
 * reset.
 */
public class FindpwdbyPhonenumberActivity extends ResetStepActivity {
    String userAccount;

    /**
     * Each entry is a map of strings for one number; the list starts empty rather than null, so it
     * can be read before the server answers.
     */
    List<HashMap<String, String>> phoneList = new ArrayList<HashMap<String, String>>();

    /** A phone account offered as its own number is already a full number: no code in front. */
    String defaultCountryCode = "";

    Spinner countrySpinner;

    DialogInterface.OnDismissListener dismissListener = new FindpwdByPhoneDismissListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceUtils.getStringId(this, "CS_findpwdbyphonenumbertitle"));
        setContentView(ResourceUtils.getLayoutId(this, "cs_findpwd_phonenumber"));
        userAccount = getIntent().getStringExtra("userAccount");
        countrySpinner = (Spinner) findViewById(ResourceUtils.getId(this, "phone_findpwd"));
        findViewById(ResourceUtils.getId(this, "Btn_submit")).setOnClickListener(new FindpwdByPhoneSubmitClickListener(this));
        RequestSender.sendRequest(this, new GetSecurityInfoRequest(this, userAccount), userAccount,
                wrapCallback(new FindpwdByPhoneListCallback(this, this)));
        showProgressDialog(getString(ResourceUtils.getStringId(this, "CS_waiting_progress_message")));
    }

    void sendResetByPhone(String fullNumber) {
        Intent intent = new Intent(this, ResetPwdByPhoneNumberVerificationActivity.class);
        intent.putExtra("userAccount", userAccount);
        intent.putExtra("phoneNumber", fullNumber);
        // The account goes with the number because the verification screen sends both in its code
        // request and its check.
        startActivityForResult(intent, REQUEST_NEXT_STEP);
    }
}
