/*
 * Keeps the screen and an optional IUIListener for subclasses; the two-argument constructor passes
 * a null listener. isNewAccount and buildAccount read the bundle saved by onSuccess, so they may
 * only be called after onSuccess has run.
 */
package com.huawei.hwid.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.helper.handler.RequestHandler;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.manager.IUIListener;
import com.huawei.hwid.manager.LoginStateManager;

/**
 * The callback of an account screen's request. It keeps the success bundle (a log-in answer for
 * isNewAccount / buildAccount); a request that got no answer shows the no-network message.
 */
public class BaseLoginCallback extends RequestHandler {
    protected final BaseActivity baseActivity;

    protected final IUIListener listener;

    private Bundle result;

    public BaseLoginCallback(BaseActivity activity, Context context) {
        this(activity, context, null);
    }

    public BaseLoginCallback(BaseActivity activity, Context context, IUIListener listener) {
        super(context);
        this.baseActivity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);
        // Saved after the base handling. Until then, result is null and isNewAccount would throw
        // NullPointerException.
        result = bundle;
    }

    @Override
    public void onFail(Bundle bundle) {
        super.onFail(bundle);
        // A missing isRequestSuccess counts as false. When the request did reach the server and
        // failed there, no toast is shown here.
        if (!bundle.getBoolean("isRequestSuccess", false)) {
            Toast.makeText(context, context.getString(ResourceUtils.getStringId(context, "CS_no_network_content")),
                    Toast.LENGTH_LONG).show();
        }
    }

    /** The logged-in account of the answer is not one already logged in on this device. */
    protected boolean isNewAccount() {
        // For example, an answer with userName "a" while the saved names are {"b"} gives true. A
        // missing userName key looks up null.
        return !LoginStateManager.getInstance(context).isAccountLoggedIn(result.getString("userName"));
    }

    protected HwAccount buildAccount() {
        return new HwAccount().fromBundle(result);
    }
}
