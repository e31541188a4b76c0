/*
 * Adapts the base request handler's success and failure callbacks to a CloudRequestHandler,
 * running the base handling first and then forwarding the result bundle or its error status.
 */
package com.huawei.hwid.core.model.checkpwd;

import android.content.Context;
import android.os.Bundle;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.helper.handler.RequestHandler;

/**
 * 将请求结果转发给CloudRequestHandler的回调类
 */
class RequestCallbackHandler extends RequestHandler {
    private CloudRequestHandler callback;

    public RequestCallbackHandler(Context context, CloudRequestHandler callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Bundle data) {
        super.onSuccess(data);
        callback.onFinish(data);
    }

    @Override
    public void onFail(Bundle data) {
        super.onFail(data);
        // Bundle.getParcelable returns null when no "requestError" entry exists, so onError then
        // receives null.
        ErrorStatus status = data.getParcelable("requestError");
        callback.onError(status);
    }
}
