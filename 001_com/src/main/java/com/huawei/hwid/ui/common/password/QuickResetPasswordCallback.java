/*
 * Callback for the quick password reset request. On success it updates the matching local
 * com.huawei.hwid account with the new password, keeps its cloud auth token, and then shows the
 * activity's result dialog. On a flagged failure it shows a no-network dialog, and the base
 * handling runs after either branch of onFail.
 */
package com.huawei.hwid.ui.common.password;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.encrypt.PasswordEncryptHelper;
import com.huawei.hwid.core.encrypt.PasswordEncrypter;
import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.log.LogUtil;
import com.huawei.hwid.ui.common.BaseLoginCallback;
import com.huawei.hwid.ui.common.CommonUiUtils;

class QuickResetPasswordCallback extends BaseLoginCallback {
    final QuickResetPasswordActivity activity;

    public QuickResetPasswordCallback(QuickResetPasswordActivity act, Context context, BaseRequest request) {
        super(act, context);
        activity = act;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);
        LogUtil.info("QuickResetPasswordActivity", "reset password succ");
        CommonUiUtils.showToast(activity, "reset password succ", 1);
        AccountManager accountManager = AccountManager.get(activity);
        Account accounts[] = accountManager.getAccountsByType("com.huawei.hwid");
        int length = accounts.length;
        // Only the first account whose name equals activity.userAccount is updated. If none
        // matches, nothing is stored and the result dialog still appears.
        for (int i = 0; i < length; i++) {
            Account account = accounts[i];
            if (!account.name.equals(activity.userAccount)) {
                continue;
            }
            // The stored password is the encrypted value, encrypted again by PasswordEncryptHelper.
            String encodedPassword = PasswordEncryptHelper.encrypt(PasswordEncrypter.encrypter(activity, activity.newPassword));
            // AccountManager drops cached auth tokens when a password changes, so the cloud token
            // is read first and written back after setPassword.
            String authToken = accountManager.peekAuthToken(account, "cloud");
            accountManager.setPassword(account, encodedPassword);
            accountManager.setAuthToken(account, "cloud", authToken);
            break;
        }

        // The dialog is kept on the activity and registered through addManagedDialog before it is shown.
        activity.resultDialog = activity.createResultDialog();
        activity.addManagedDialog(activity.resultDialog);
        activity.resultDialog.show();
    }

    @Override
    public void onFail(Bundle bundle) {
        // A failure dialog appears only when isRequestSuccess is set. super.onFail runs in
        // every case.
        if (bundle.getBoolean("isRequestSuccess", false)) {
            AlertDialog dialog = CommonUiUtils.createAlertDialogBuilder(activity,
                    ResourceUtils.getStringId(activity, "CS_no_network_content"),
                    ResourceUtils.getStringId(activity, "CS_no_network_title")).show();
            activity.addManagedDialog(dialog);
            dialog.show();
        }
        super.onFail(bundle);
    }
}
