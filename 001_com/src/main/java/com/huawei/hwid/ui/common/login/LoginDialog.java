/*
 * Hosts the log-in inside an AlertDialog. The layout is inflated by hand and set as the dialog's
 * view, and initLoginViews then finds the fields in that view.
 */
package com.huawei.hwid.ui.common.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.huawei.hwid.core.util.ResourceUtils;

/**
 * The log-in as a dialog (layout cs_login_dialog) over the caller; cancelling it tells the caller
 * (LoginCancelListener).
 */
public class LoginDialog extends LoginBaseActivity {
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = "LoginDialog";
        View content = getLayoutInflater().inflate(ResourceUtils.getLayoutId(this, "cs_login_dialog"), null);
        dialog = new AlertDialog.Builder(this)
                .setTitle(ResourceUtils.getStringId(this, "CS_log_in"))
                .setView(content)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // cancel rather than dismiss, so the cancel listener runs for this button
                        // just as it does for the back key.
                        d.cancel();
                    }
                })
                .setOnCancelListener(new LoginCancelListener(this))
                .create();
        // Registered so that onDestroy closes the dialog together with the screen.
        addManagedDialog(dialog);
        dialog.show();
        initLoginViews(content);
        new UsernameInputWatcher(this, usernameEdit);
        new LoginDialogTextWatcher(this, this, passwordEdit);
    }

    void refreshInputState() {
        // Reads both fields through canLogin, whichever field's watcher calls it.
        loginButton.setEnabled(canLogin());
    }
}
