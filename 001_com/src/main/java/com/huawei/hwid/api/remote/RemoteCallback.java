/*
 * Abstract binder callback: a subclass implements onCallbackResult, which gets the request id and
 * the result bundle when the remote service answers the request.
 */
package com.huawei.hwid.api.remote;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The SDK's end of the account app's answers: a callback binder handed to the app's service with
 * each request (IRemoteService.sendRequest).
 */
public abstract class RemoteCallback extends IRemoteServiceCallback.Stub {
    public RemoteCallback() {
        super();
    }

    @Override
    public abstract void onCallbackResult(String id, Bundle result) throws RemoteException;
}
