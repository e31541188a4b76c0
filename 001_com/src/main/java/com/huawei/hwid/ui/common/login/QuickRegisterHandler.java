/*
 * Callback for the SMS authentication request made by QuickRegisterActivity. On success it marks
 * the login and builds an account bundle from the request and password. It stores the resulting
 * HwAccount on the activity and in LoginStateManager, then opens either the confirmation screen or
 * QuickLoginActivity, depending on the register flag. On failure with error code 70002039, the
 * first failure lays out the manual register form. Later ones repost message 23 after three
 * seconds, up to ten times, counted in the static QuickRegisterActivity.retryCount. Every other
 * failure shows the no-network dialog.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.helper.handler.RequestHandler;
import com.huawei.hwid.core.util.LoginUtils;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.log.LogUtil;
import com.huawei.hwid.manager.LoginStateManager;

class QuickRegisterHandler extends RequestHandler {
    final QuickRegisterActivity activity;

    QuickRegisterHandler(QuickRegisterActivity quickregisteractivity, Context context) {
        super(context);
        activity = quickregisteractivity;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        activity.dismissProgressDialog();
        LoginUtils.onLoginSuccess(activity);
        // The stored verify code is cleared once authentication has succeeded.
        activity.accountHelper.setVerifyCode("");
        activity.loginSuccessIntent = new Intent("com.huawei.cloudserive.loginSuccess");
        Bundle bundle1 = activity.accountHelper.buildAccountBundle(activity.authRequest, activity.password, true);
        bundle1.putString("requestTokenType", activity.requestTokenType);
        activity.loginSuccessIntent.putExtras(bundle1);
        HwAccount hwaccount = new HwAccount();
        // siteId is added to bundle1 before the bundle is turned into the HwAccount and attached
        // as the "bundle" extra, so both of those carry it.
        bundle1.putInt("siteId", activity.authRequest.getSiteId());
        // fromBundle's return value is the account that is used; the object made just above only
        // serves to call it.
        hwaccount = hwaccount.fromBundle(bundle1);
        activity.setAccount(hwaccount);
        // The account is registered with the LoginStateManager singleton for this context, as well
        // as on the activity.
        LoginStateManager.getInstance(activity).addAccount(hwaccount);
        activity.loginSuccessIntent.putExtra("bundle", bundle1);
        String s = activity.authRequest.getRegisterFlag();
        // "1": a new account was registered, "0": an existing account was logged in
        if ("1".equals(s)) {
            LogUtil.e("QuickRegisterActivity", "register succ!");
            String phoneNumber = activity.authRequest.getPhoneNumber();
            String huaweiId = activity.accountHelper.formatAccountName(phoneNumber);
            Intent intent = new Intent(activity, QuickRegisterConfirmActivity.class);
            intent.putExtra("huaweiid", huaweiId);
            intent.putExtra("password", activity.password);
            intent.putExtra("ori_phoneNum", phoneNumber);
            // Both branches start their screen with request code 18. Any flag other than "1" or
            // "0" starts no screen at all.
            activity.startActivityForResult(intent, 18);
        } else if ("0".equals(s)) {
            LogUtil.e("QuickRegisterActivity", "login succ!");
            Intent intent = new Intent(activity, QuickLoginActivity.class);
            intent.putExtra("registerAppName", activity.registerAppName);
            activity.startActivityForResult(intent, 18);
        }
    }

    @Override
    public void onFail(Bundle bundle) {
        // Only error code 70002039 takes the layout or retry path; any other failure goes straight
        // to the no-network dialog.
        if (activity.authRequest.getErrorCode() == 70002039) {
            // The first failure with this code while no layout is shown builds the register form
            // instead of retrying.
            if (!activity.layoutInitialized) {
                activity.dismissProgressDialog();
                LogUtil.e("QuickRegisterActivity", "init layout");
                int layoutId = ResourceUtils.getLayoutId(activity, "cs_quick_register");
                activity.setContentView(layoutId);
                activity.initViews();
                // Once this is set, later failures with the same code go to the retry branches
                // instead.
                activity.layoutInitialized = true;
            } else if (QuickRegisterActivity.retryCount < 5) {
                // Retry the SMS authentication request after a delay
                QuickRegisterActivity.retryCount = QuickRegisterActivity.retryCount + 1;
                LogUtil.e("QuickRegisterActivity", "retry userSmsAuth :" + QuickRegisterActivity.retryCount);
                activity.handler.sendEmptyMessageDelayed(23, 3000L);
            } else if (QuickRegisterActivity.retryCount < 10) {
                QuickRegisterActivity.retryCount = QuickRegisterActivity.retryCount + 1;
                LogUtil.e("QuickRegisterActivity", "retry userSmsAuth :" + QuickRegisterActivity.retryCount);
                activity.handler.sendEmptyMessageDelayed(23, 3000L);
            } else {
                LogUtil.e("QuickRegisterActivity", "request reach the max times");
                activity.dismissProgressDialog();
                // The count is static and shared by all activity instances. Resetting it lets a
                // later attempt get a full set of retries.
                QuickRegisterActivity.retryCount = 0;
                QuickRegisterActivity.createNoNetworkDialog(activity, activity.context,
                        ResourceUtils.getStringId(activity, "CS_no_network_content"),
                        ResourceUtils.getStringId(activity, "CS_no_network_title")).show();
            }
        } else {
            // A failure with any other error code neither retries nor touches retryCount.
            activity.dismissProgressDialog();
            QuickRegisterActivity.createNoNetworkDialog(activity, activity.context,
                    ResourceUtils.getStringId(activity, "CS_no_network_content"),
                    ResourceUtils.getStringId(activity, "CS_no_network_title")).show();
        }
    }
}
