/*
 * Checks the three password fields when the change button is clicked, then either shows an input
 * error or starts the change request. The typed new and old passwords are first stored on the
 * activity, where the success callback later reads the new one.
 */
package com.huawei.hwid.ui.common.setting;

import android.view.View;

import com.huawei.hwid.core.encrypt.PasswordEncrypter;
import com.huawei.hwid.core.util.ResourceUtils;

class PasswordChangeClickListener implements View.OnClickListener {

    final ModifyPasswordActivity activity;


    PasswordChangeClickListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.newPassword = activity.newPasswordInput.getText().toString();
        activity.oldPassword = activity.oldPasswordInput.getText().toString();
        // A mismatch with the confirmation is checked first. For old "a1", new "a1" and confirm
        // "b2", the mismatch error is the one shown.
        if (!activity.newPassword.equals(activity.confirmPasswordInput.getText().toString())) {
            activity.newPasswordInput
                    .setError(activity
                            .getString(ResourceUtils.getStringId(activity, "CS_input_password_is_different")));
            activity.confirmPasswordInput.setText("");
            activity.newPasswordInput.setText("");
            activity.newPasswordInput.requestFocus();
            activity.confirmPasswordInput.setError(null);
        } else if (activity.newPassword.equals(activity.oldPassword)) {
            activity.newPasswordInput.setError(activity.getString(ResourceUtils.getStringId(
                    activity, "CS_new_pwd_invalid")));
            activity.confirmPasswordInput.setText("");
            activity.newPasswordInput.setText("");
            activity.newPasswordInput.requestFocus();
            activity.confirmPasswordInput.setError(null);
        } else {
            // Reached only when the new password equals the confirmation and differs from the old
            // one. Both passwords pass through PasswordEncrypter first.
            activity.modifyPassword(activity.accountName,
                    PasswordEncrypter.encrypter(activity, activity.oldPassword),
                    PasswordEncrypter.encrypter(activity, activity.newPassword));
        }
    }
}
