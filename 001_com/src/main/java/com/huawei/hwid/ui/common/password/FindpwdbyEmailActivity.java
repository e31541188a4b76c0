/*
 * Resets a forgotten password by mail for the account passed as "userAccount". Opening sends
 * GetSecurityInfoRequest under a waiting dialog, and FindpwdByEmailListCallback handles the answer
 * that gives the spinner its addresses. The submit listener calls sendResetEmail, whose callback
 * leads to onEmailSent; when that dialog closes, FindpwdByEmailResultDismissListener ends the
 * screen. This class extends BaseActivity directly because it starts no next step for a result.
 */
package com.huawei.hwid.ui.common.password;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Spinner;

import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.model.request.impl.GetSecurityInfoRequest;
import com.huawei.hwid.core.model.request.impl.SendResetEmailRequest;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.BaseActivity;

/**
 * Forgot password by e-mail: lists the account's security addresses; the server mails a reset
 * link to the chosen one; a dialog says so and the screen returns RESULT_OK.
 */
public class FindpwdbyEmailActivity extends BaseActivity {
    String accountName;

    String[] emailList;

    Spinner emailSpinner;

    DialogInterface.OnDismissListener dismissListener = new FindpwdByEmailDismissListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceUtils.getStringId(this, "CS_findpwdbyemail"));
        setContentView(ResourceUtils.getLayoutId(this, "cs_findpwd_email"));
        accountName = getIntent().getStringExtra("userAccount");
        emailSpinner = (Spinner) findViewById(ResourceUtils.getId(this, "email_findpwd"));
        findViewById(ResourceUtils.getId(this, "Btn_submit")).setOnClickListener(new FindpwdByEmailClickListener(this));
        RequestSender.sendRequest(this, new GetSecurityInfoRequest(this, accountName), accountName,
                wrapCallback(new FindpwdByEmailListCallback(this, this)));
        showProgressDialog(getString(ResourceUtils.getStringId(this, "CS_waiting_progress_message")));
    }

    void sendResetEmail() {
        // The spinner has no items until the address list arrives, so getSelectedItem is null then
        // and a tap sends nothing.
        String email = (String) emailSpinner.getSelectedItem();
        if (email == null) {
            return;
        }
        // The account name is sent together with the chosen address, and the callback receives
        // this activity so it can reach onEmailSent.
        RequestSender.sendRequest(this, new SendResetEmailRequest(this, accountName, email), accountName,
                wrapCallback(new FindpwdByEmailSendCallback(this, this)));
        showProgressDialog(getString(ResourceUtils.getStringId(this, "CS_sending_email_waiting_message")));
    }

    void onEmailSent() {
        // The message is formatted with the address still selected in the spinner, so the user
        // sees where the link went.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(ResourceUtils.getStringId(this, "CS_reset_pwd_email"))
                .setMessage(getString(ResourceUtils.getStringId(this, "CS_email_reset_pwd_message"),
                        emailSpinner.getSelectedItem()))
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.setOnDismissListener(new FindpwdByEmailResultDismissListener(this));
        addManagedDialog(dialog);
        dialog.show();
    }
}
