/*
 * Collects the country and the number, checks them, and has the server send a registration SMS
 * code. On success it reports the attempt, opens the code step with the full number and finishes
 * itself. CountryListLoader is given this activity and started in onCreate; countryCode, which
 * goes in front of the number, starts empty.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Spinner;

import com.huawei.hwid.core.datatype.LogInfo;
import com.huawei.hwid.core.log.ReportUtil;
import com.huawei.hwid.core.model.checkpwd.VerifyScene;
import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.model.request.impl.SmsAuthCodeRequest;
import com.huawei.hwid.core.util.AccountNameValidator;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.BaseLoginCallback;

/**
 * Registration by phone number, step 1 (layout cs_register_reset_phone_number): the country and
 * the number; "next" has the server send an SMS code to the phone and opens the code step.
 */
public class RegisterViaPhoneNumberActivity extends LoginRegisterCommonActivity {
    Spinner countrySpinner;

    /**
     * Starts empty, so getPhoneNumber returns only the typed number until a country code is
     * assigned.
     */
    String countryCode = "";

    /**
     * Created while the activity is being built on the main thread, so anything posted to it runs
     * on the UI thread.
     */
    final Handler handler = new Handler();

    LogInfo reportRecord = new LogInfo();

    private EditText numberEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(ResourceUtils.getStringId(this, "CS_register_via_phone_number"), ResourceUtils.getDrawableId(this, "cs_actionbar_icon"));
        setContentView(ResourceUtils.getLayoutId(this, "cs_register_reset_phone_number"));
        countrySpinner = findViewById(ResourceUtils.getId(this, "countryregion_spinner"));
        numberEdit = findViewById(ResourceUtils.getId(this, "phone_number_edit"));
        findViewById(ResourceUtils.getId(this, "btn_next")).setOnClickListener(new SendCodeClickListener(this));
        new CountryListLoader(this).start();
    }

    /** The number with the country's calling code in front. */
    String getPhoneNumber() {
        // For example countryCode "0044" and the input " 123456 " give "0044123456".
        return countryCode + numberEdit.getText().toString().trim();
    }

    boolean checkInput() {
        // Three checks: the typed part must not be empty, the full number must pass
        // isValidUserName, and it must not also pass isValidEmail, so an address typed here is
        // rejected.
        if (numberEdit.getText().toString().trim().isEmpty() || !AccountNameValidator.isValidUserName(getPhoneNumber())
                || AccountNameValidator.isValidEmail(getPhoneNumber())) {
            numberEdit.setError(getString(ResourceUtils.getStringId(this, "CS_enter_phone")));
            return false;
        }
        return true;
    }

    void sendSmsCode(final String phoneNumber) {
        showProgressDialog(getString(ResourceUtils.getStringId(this, "CS_verification_requesting")));
        RequestSender.sendRequest(this, new SmsAuthCodeRequest(phoneNumber, VerifyScene.REGISTER_VERIFY), phoneNumber,
                wrapCallback(new BaseLoginCallback(this, this) {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        super.onSuccess(bundle);
                        // A report is sent only on success here; failures are left to
                        // BaseLoginCallback's own handling.
                        reportRecord.setEndTime(ReportUtil.getTimestamp());
                        reportRecord.setErrorCode("");
                        ReportUtil.report(context, reportRecord);
                        reportRecord = new LogInfo();
                        // The new intent copies this screen's intent, so its extras, such as
                        // isEmotionIntroduce, carry on to the later steps.
                        Intent intent = new Intent(getIntent());
                        intent.setClass(RegisterViaPhoneNumberActivity.this, RegisterViaPhoneNumVerificationActivity.class);
                        intent.putExtra("phoneNumber", phoneNumber);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack.
                        finish();
                    }
                }));
    }
}
