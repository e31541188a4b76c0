/*
 * Handles the result of a change-password request. On success, if an account name is set and the
 * user is logged in with cloud enabled, it stores the new password in the account manager and
 * keeps the cached "cloud" token. It then shows a managed success dialog. On a failure whose
 * bundle has "isRequestSuccess" set, it clears the old-password field and marks it as wrong before
 * the base failure handling runs.
 */
package com.huawei.hwid.ui.common.setting;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwid.core.encrypt.PasswordEncryptHelper;
import com.huawei.hwid.core.encrypt.PasswordEncrypter;
import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.BaseLoginCallback;

class ChangePasswordCallback extends BaseLoginCallback {

    final ModifyPasswordActivity activity;


    public ChangePasswordCallback(ModifyPasswordActivity activity, Context context, BaseRequest request) {
        super(activity, context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle resultBundle) {
        super.onSuccess(resultBundle);
        AccountManager am = AccountManager.get(activity);
        if (!TextUtils.isEmpty(activity.accountName) && HwAccountFactory.isLoggedIn(activity)
                && HwAccountFactory.isCloudEnabled(activity)) {
            Account account = new Account(activity.accountName, "com.huawei.hwid");
            // The token is read before setPassword and written back after it, so the account still
            // holds this token once the stored password has changed.
            String angaeToken = am.peekAuthToken(account, "cloud");
            am.setPassword(account, PasswordEncryptHelper.encrypt(PasswordEncrypter.encrypter(activity, activity.newPassword)));
            am.setAuthToken(account, "cloud", angaeToken);
        }
        activity.successDialog = activity.createSuccessDialog();
        // The dialog is registered with the activity as managed before it is shown.
        activity.addManagedDialog(activity.successDialog);
        activity.successDialog.show();
    }

    @Override
    public void onFail(Bundle resultBundle) {
        String isRequestSuccess = "isRequestSuccess";
        boolean isSuccess = resultBundle.getBoolean(isRequestSuccess, false);
        if (isSuccess) {
            activity.oldPasswordInput.setText("");
            activity.oldPasswordInput.setError(activity.getString(ResourceUtils.getStringId(activity, "CS_error_old_pwd_message")));
            activity.oldPasswordInput.requestFocus();
        }
        super.onFail(resultBundle);
    }
}
