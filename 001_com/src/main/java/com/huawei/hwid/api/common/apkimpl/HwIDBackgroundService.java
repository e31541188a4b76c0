/*
 * Holds the state of one request, shared with the helper classes: the listener to answer, the
 * remote interface that ServiceProxy sets on connection, and the current request id.
 * requestAccount builds the request and hands it to the proxy. endTask closes the connection.
 */
package com.huawei.hwid.api.common.apkimpl;

import android.content.Context;
import android.os.Bundle;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.hwid.api.remote.IRemoteService;

import java.util.UUID;

/**
 * Gets the account from the account app's background service: one request (ServiceRequestTask)
 * whose answer comes to ServiceResultCallback, which hands the account (or the error) to the
 * listener and ends the request.
 */
public class HwIDBackgroundService {
    CloudRequestHandler listener;

    /**
     * Set by ServiceProxy.onConnected and null until the bind completes.
     */
    IRemoteService remoteService;

    /**
     * Each requestAccount call replaces it, so only the latest request's id is kept.
     */
    String requestId;

    private final Context context;

    private final ServiceProxy proxy;

    public HwIDBackgroundService(Context context, CloudRequestHandler listener) {
        this.context = context;
        this.listener = listener;
        this.proxy = new ServiceProxy(context, this);
    }

    /**
     * Asks for the account and a token of tokenType for this app; the listener gets
     * {HWACCOUNT: HwAccount} or the error. false: the account app has no background service.
     */
    public boolean requestAccount(String accountName, String tokenType, Bundle options) {
        requestId = UUID.randomUUID().toString();
        // The caller's options are copied, so adding requestId and the callback binder leaves the
        // caller's bundle unchanged.
        Bundle extras = options == null ? new Bundle() : new Bundle(options);
        extras.putString("requestId", requestId);
        // The answer comes back through this binder, not through the return value.
        extras.putBinder("callback", new ServiceResultCallback(this));
        // true only means the request started; the account arrives later through the callback.
        return proxy.execute(new ServiceRequestTask(this, context, accountName, tokenType, extras));
    }

    void endTask() {
        proxy.close();
    }
}
