/*
 * Holds the three requests that every registration screen sends: site check, registration and
 * log-in. All three go through one private send, which shows a progress text and wraps the
 * caller's handler. Subclasses fill passwordEdit and decide when to call each step, passing their
 * own handler classes.
 */
package com.huawei.hwid.ui.common.login;

import android.widget.EditText;

import com.huawei.hwid.core.datatype.LogInfo;
import com.huawei.hwid.core.helper.handler.RequestHandler;
import com.huawei.hwid.core.model.checkpwd.CheckHasPwdAccount;
import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.model.request.impl.LoginRequest;
import com.huawei.hwid.core.model.request.impl.RegisterRequest;
import com.huawei.hwid.core.util.ResourceUtils;

/**
 * Base of the screens that register an account (by e-mail, by phone number): the site of the new
 * account, the registration, then the log-in with it. Started with the extra isEmotionIntroduce,
 * which makes it an "emotion" registration that returns to RegisterTypeActivity.
 */
public class RegisterBaseActivity extends LoginRegisterCommonActivity {
    LogInfo logInfo = new LogInfo();

    EditText passwordEdit;

    /**
     * Read once in onCreate; false when the extra is absent.
     */
    boolean isEmotionRegister;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isEmotionRegister = getIntent().getBooleanExtra("isEmotionIntroduce", false);
    }

    /** A screen shown as a dialog goes back to the log-in dialog, else to the log-in screen. */
    boolean isDialogStyle() {
        // getWindow().isFloating() is true when the theme shows the activity as a floating,
        // dialog-style window.
        return getWindow().isFloating();
    }

    /** The site the account belongs to (siteID of the account check). */
    void sendSiteRequest(String account, RequestHandler handler) {
        // The account goes both into the check request and to RequestSender as its account
        // argument.
        send(new CheckHasPwdAccount(this, account, null), account, handler,
                ResourceUtils.getStringId(this, "CS_registering_message"));
    }

    void sendRegister(String account, String encPassword, int siteId, RequestHandler handler) {
        send(new RegisterRequest(this, account, encPassword, siteId), account, handler,
                ResourceUtils.getStringId(this, "CS_registering_message"));
    }

    void sendLogin(String account, String encPassword, RequestHandler handler) {
        // The log-in passes this activity's intent extras and getAppPackage() along with the
        // request, so data the caller supplied reaches LoginRequest.
        send(new LoginRequest(this, account, encPassword, getAppPackage(), getIntent().getExtras()), account,
                handler, ResourceUtils.getStringId(this, "CS_logining_message"));
    }

    private void send(BaseRequest request, String account, RequestHandler handler, int progressText) {
        // The progress dialog is shown before sending; nothing in this class dismisses it.
        showProgressDialog(getString(progressText));
        RequestSender.sendRequest(this, request, account, wrapCallback(handler));
    }
}
