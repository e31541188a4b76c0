/*
 * Gives each account screen one lazily created progress dialog and a list of other dialogs, all
 * closed in onDestroy so no dialog outlives its window. wrapCallback puts the progress dialog in
 * front of any RequestHandler: a screen calls showProgressDialog before sending a request, and the
 * wrapped callback hides the dialog on either outcome.
 */
package com.huawei.hwid.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.huawei.hwid.core.helper.handler.RequestHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the account screens: a progress dialog while a request runs, and the dialogs the
 * screen shows, closed with it.
 */
public class BaseActivity extends Activity {
    private ProgressDialog progressDialog;

    private final List<Dialog> managedDialogs = new ArrayList<Dialog>();

    /** The account the screen works for, and its site. */
    protected String accountName;

    protected int siteId;

    public String getAccountName() {
        return accountName;
    }

    public int getSiteId() {
        return siteId;
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so the back key or an outside tap cannot hide it while a request
            // runs; only dismissProgressDialog does.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void addManagedDialog(Dialog dialog) {
        // Dialogs are only ever added, never removed, so a dialog closed earlier is still checked
        // again in onDestroy.
        managedDialogs.add(dialog);
    }

    /** The callback of a request this screen sent: the progress dialog goes first. */
    public RequestHandler wrapCallback(final RequestHandler handler) {
        return new RequestHandler(this) {
            @Override
            public void onSuccess(Bundle bundle) {
                // Dismissed before the delegate runs, so a delegate that shows another dialog or
                // finishes the screen never finds the progress dialog still up.
                dismissProgressDialog();
                handler.onSuccess(bundle);
            }

            @Override
            public void onFail(Bundle bundle) {
                dismissProgressDialog();
                handler.onFail(bundle);
            }
        };
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        for (Dialog dialog : managedDialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
    }
}
