/*
 * Takes the account name for a forgotten password and moves on once the server has placed the
 * account. The Next button, enabled only while the trimmed name is non-empty, runs
 * FindpwdByHwIdClickListener, which gets this activity and so can call the package-private helpers
 * for progress, field errors and the two outcomes. An account on this device's site goes straight
 * to FindpwdTypeActivity with its security flags. One on another site is asked about again with a
 * second CheckHasPwdAccount, whose callback also holds the first answer. ResetStepActivity handles
 * the result of the next step.
 */
package com.huawei.hwid.ui.common.password;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.hwid.core.datatype.LogInfo;
import com.huawei.hwid.core.model.checkpwd.CheckHasPwdAccount;
import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.watcher.BaseTextWatcher;

/**
 * Forgot password, step 1: the account name; the server says whether the account exists and on
 * which site; FindpwdTypeActivity then chooses how to reset. RESULT_OK once the password was
 * reset (the log-in screen starts this for result 100).
 */
public class FindpwdByHwIdActivity extends ResetStepActivity {
    LogInfo logInfo = new LogInfo();

    EditText usernameEdit;

    Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceUtils.getStringId(this, "CS_reset_pwd_step1"));
        setContentView(ResourceUtils.getLayoutId(this, "cs_reset_pwd_step1"));
        usernameEdit = (EditText) findViewById(ResourceUtils.getId(this, "user_name"));
        nextButton = (Button) findViewById(ResourceUtils.getId(this, "reset_pwd_step1_submit"));
        nextButton.setOnClickListener(new FindpwdByHwIdClickListener(this));
        // The watcher is kept in no field, so it works only through what its constructor hooks
        // onto usernameEdit; because of the trim, a name of only spaces such as "  " leaves Next
        // disabled.
        new BaseTextWatcher(this, usernameEdit) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nextButton.setEnabled(s.toString().trim().length() > 0);
            }
        };
        // The field starts empty, so Next starts disabled until the watcher sees text.
        nextButton.setEnabled(false);
    }

    void hideProgress() {
        setProgressVisible(false);
    }

    void setProgressVisible(boolean visible) {
        if (visible) {
            showProgressDialog(getString(ResourceUtils.getStringId(this, "CS_verification_requesting")));
        } else {
            dismissProgressDialog();
        }
    }

    void setErrorText(CharSequence error) {
        usernameEdit.setError(error);
    }

    /** The account is on this device's site: choose the way to reset. */
    void handleSameSiteAccount(Bundle bundle) {
        hideProgress();
        Intent intent = new Intent(this, FindpwdTypeActivity.class);
        // The same trimmed name the button check used is handed on as "userAccount"; both security
        // flags are copied as strings from the server's answer, and FindpwdTypeActivity reads the
        // e-mail flag to preselect a row.
        intent.putExtra("userAccount", usernameEdit.getText().toString().trim());
        intent.putExtra("acctSecurityEmailFlag", bundle.getString("acctSecurityEmailFlag"));
        intent.putExtra("acctSecurityPhoneFlag", bundle.getString("acctSecurityPhoneFlag"));
        startActivityForResult(intent, REQUEST_NEXT_STEP);
    }

    /** The account is on another site: asked again there, the first answer is carried on. */
    void handleOtherSiteAccount(Bundle bundle) {
        // The dialog opened here is left for the resend callback to close; a fresh empty Bundle
        // goes with the new request, while the first answer travels in the callback.
        setProgressVisible(true);
        CheckHasPwdAccount request = new CheckHasPwdAccount(this, usernameEdit.getText().toString().trim(), new Bundle());
        RequestSender.sendRequest(this, request, null, wrapCallback(new FindpwdByHwIdResendCallback(this, this, bundle)));
    }
}
