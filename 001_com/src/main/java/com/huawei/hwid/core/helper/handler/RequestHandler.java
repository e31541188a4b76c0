/*
 * Base callback whose two methods only log; subclasses override one or both and call super to keep
 * the log line.
 */
package com.huawei.hwid.core.helper.handler;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.log.LogUtil;

/**
 * Result of a request sent by RequestSender, delivered on the main thread. A failure bundle holds
 * "isRequestSuccess" (true: the server answered with an error, false: it could not be reached)
 * and "requestError" (ErrorStatus).
 */
public abstract class RequestHandler {
    protected final Context context;

    public RequestHandler(Context context) {
        this.context = context;
    }

    public void onSuccess(Bundle bundle) {
        LogUtil.d("RequestHandler", "onSuccess");
    }

    public void onFail(Bundle bundle) {
        // A null bundle is handled here and prints "null" instead of throwing.
        LogUtil.d("RequestHandler", "onFail: " + (bundle == null ? null : bundle.getParcelable("requestError")));
    }
}
