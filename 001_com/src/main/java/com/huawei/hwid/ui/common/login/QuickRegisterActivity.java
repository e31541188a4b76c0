/*
 * Drives quick registration as a chain of asynchronous steps. onCreate builds the collaborators,
 * which share this activity's fields, and sends the userSmsAuth request at once through
 * showNextStep; QuickRegisterHandler handles the answer. The register click fetches an access
 * code, stores it in the account helper and hands over to QuickRegisterCallback. From there
 * UpSmsRequest and the presenter post codes to QuickRegisterStepHandler, which calls showNextStep
 * again. The follow-up screens report back in onActivityResult, which needs account and
 * loginSuccessIntent to be set before those screens are started.
 */
package com.huawei.hwid.ui.common.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.encrypt.PasswordEncrypter;
import com.huawei.hwid.core.helper.handler.RequestHandler;
import com.huawei.hwid.core.model.checkpwd.GetUpSmsAccessCodeRequest;
import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.model.request.impl.SmsAuthRequest;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.CommonUiUtils;

import java.security.SecureRandom;

/**
 * Quick registration by up-link SMS. It first asks the server for the account of this device's
 * phone (userSmsAuth); a phone the server knows logs in at once (QuickLoginActivity). Otherwise
 * it shows the offer (layout cs_quick_register); "register" gets an access code, sends it by SMS
 * to the server and asks again every 3 s until the SMS has arrived; the new account, with an
 * initial password made here, is shown by QuickRegisterConfirmActivity. Both screens answer 19
 * to request 18; then the log-in is told (loginSuccess broadcast) and the caller gets the account,
 * its token converted for another app.
 */
public class QuickRegisterActivity extends LoginRegisterCommonActivity {
    /**
     * Static, so it outlives a single activity instance; onRegisterClick sets it back to 0 for
     * every new attempt.
     */
    static int retryCount;

    Button registerButton;

    Handler handler;

    UpSmsRequest registerRequest;

    /**
     * The access code (accessCode1) from the last successful code request; the same value is also
     * pushed into accountHelper.
     */
    String requestData;

    String requestTag = "QuickRegisterActivity";

    Context context;

    /**
     * Set to true only at the end of initViews, after every listener has been attached.
     */
    boolean initFinished;

    QuickRegisterAccountHelper accountHelper;

    Intent loginSuccessIntent;

    SmsAuthRequest authRequest;

    String password;

    String requestTokenType;

    String registerAppName;

    boolean layoutInitialized;

    QuickRegisterPresenter presenter;

    private HwAccount account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        handler = new QuickRegisterStepHandler(this);
        registerRequest = new UpSmsRequest(this);
        accountHelper = new QuickRegisterAccountHelper(this);
        presenter = new QuickRegisterPresenter(this);
        // The password is made once per activity instance, so every call of showNextStep encrypts
        // and sends the same password.
        password = newPassword();
        // The caller's package serves both as the token type of the auth request and as the source
        // of the app name shown to the user.
        requestTokenType = getCallerPackageName();
        registerAppName = appName(requestTokenType);
        initActionBar(ResourceUtils.getStringId(this, "CS_quick_registration"), ResourceUtils.getDrawableId(this, "cs_actionbar_icon"));
        showNextStep();
    }

    /** The initial password: 8 letters and digits. */
    private static String newPassword() {
        // The alphabet has 32 characters, a to z without l and o plus the digits 2 to 9, so each
        // of the 8 draws adds 5 bits, 40 bits in all.
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * Falls back to the package name itself when no such package is installed, so the screens
     * still have a name to show.
     */
    private String appName(String packageName) {
        try {
            PackageManager pm = getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /** Asks the server for the account of this phone (userSmsAuth). */
    void showNextStep() {
        showProgressDialog(getString(ResourceUtils.getStringId(this, "CS_registering_message")));
        // Each call builds a new SmsAuthRequest from the access code the helper holds at that
        // moment and replaces the previous one in authRequest.
        authRequest = new SmsAuthRequest(this, accountHelper.getVerifyCode(), PasswordEncrypter.encrypter(this, password), requestTokenType);
        RequestSender.sendRequest(this, authRequest, null, wrapCallback(new QuickRegisterHandler(this, this)));
    }

    void initViews() {
        registerButton = findViewById(ResourceUtils.getId(this, "next_btn"));
        // Register starts disabled; the policy checkbox gets its own listener below.
        registerButton.setEnabled(false);
        registerButton.setOnClickListener(new QuickRegisterClickListener(this));
        findViewById(ResourceUtils.getId(this, "cancel_btn")).setOnClickListener(new QuickRegisterBackClickListener(this));
        ((CheckBox) findViewById(ResourceUtils.getId(this, "policy_ck"))).setOnCheckedChangeListener(new QuickRegisterAgreementListener(this));
        TextView policy = findViewById(ResourceUtils.getId(this, "qr_policy_tv"));
        String terms = getString(ResourceUtils.getStringId(this, "CS_hwid_terms"));
        String privacy = getString(ResourceUtils.getStringId(this, "CS_hwid_policy"));
        policy.setText(getString(ResourceUtils.getStringId(this, "CS_hwid_policyConfirm"), terms, privacy));
        // The terms link gets PrivacyPolicySpan(0) and the privacy link PrivacyPolicySpan(2);
        // linkSpan is given the exact substring to mark, so the formatted text must contain terms
        // and privacy word for word.
        RegisterTypeActivity.linkSpan(policy, terms, new PrivacyPolicySpan(this, 0));
        RegisterTypeActivity.linkSpan(policy, privacy, new PrivacyPolicySpan(this, 2));
        initFinished = true;
    }

    /** "Register": an access code for the up-link SMS, then the SMS (QuickRegisterCallback). */
    void onRegisterClick() {
        // Each attempt's retry count starts from 0.
        retryCount = 0;
        showProgressDialog(getString(ResourceUtils.getStringId(this, "CS_registering_message")));
        final QuickRegisterCallback callback = new QuickRegisterCallback(this, this);
        GetUpSmsAccessCodeRequest request = new GetUpSmsAccessCodeRequest(this, requestTokenType, null, -999);
        request.send(this, request, null, new RequestHandler(this) {
            @Override
            public void onSuccess(Bundle bundle) {
                // The code is stored in requestData and in accountHelper before the callback runs,
                // so whatever the callback starts next already finds it.
                requestData = bundle.getString("accessCode1");
                accountHelper.setVerifyCode(requestData);
                callback.onSuccess(bundle);
            }

            @Override
            public void onFail(Bundle bundle) {
                callback.onFail(bundle);
            }
        });
    }

    void dismissDialog() {
        dismissProgressDialog();
    }

    /**
     * The dialog is returned without being shown, so the caller must call show(). Dismissing it
     * runs QuickRegisterDismissListener for the activity, and addManagedDialog hands it to the
     * base activity.
     */
    static AlertDialog createNoNetworkDialog(QuickRegisterActivity activity, Context context, int msgRes, int titleRes) {
        AlertDialog dialog = CommonUiUtils.createAlertDialogBuilder(context, msgRes, titleRes).create();
        dialog.setOnDismissListener(new QuickRegisterDismissListener(activity));
        activity.addManagedDialog(dialog);
        return dialog;
    }

    @Override
    void setAccount(HwAccount account) {
        // Keeps its own reference to the account so onActivityResult can return it once the
        // follow-up screen finishes.
        super.setAccount(account);
        this.account = account;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 18 is handled here; other request codes stop after the superclass has seen
        // them.
        if (requestCode != 18) {
            return;
        }
        // Any other result code, for example 0 from the back key, finishes the activity without
        // setting a result here.
        if (resultCode == 19) {
            // The broadcast is limited to this app's package; loginSuccessIntent must have been
            // set before the follow-up screen was started.
            sendBroadcast(loginSuccessIntent.setPackage(getPackageName()));
            // The token is converted for the caller before the account goes into the result
            // intent.
            encryptForCaller(account);
            setResult(RESULT_OK, new Intent().putExtra("hwaccount", account));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the SMS-sent receiver so that it does not outlive the activity.
        presenter.cancel();
        super.onDestroy();
    }
}
