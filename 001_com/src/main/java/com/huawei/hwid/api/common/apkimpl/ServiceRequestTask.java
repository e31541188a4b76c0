/*
 * Holds one request's arguments so that execute can later pass them to the background service's
 * remote sendRequest, with the context's package name as the caller.
 */
package com.huawei.hwid.api.common.apkimpl;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

class ServiceRequestTask implements RemoteTask {
    private final Context context;
    private final String accountName;
    private final String tokenType;
    private final Bundle extras;
    final HwIDBackgroundService service;

    ServiceRequestTask(HwIDBackgroundService service, final Context context, final String accountName, final String tokenType, final Bundle extras) {
        this.service = service;
        this.context = context;
        this.accountName = accountName;
        this.tokenType = tokenType;
        this.extras = extras;
    }

    @Override
    public void execute() throws RemoteException {
        // remoteService is read when execute runs, not at construction, so it must be set by then;
        // a RemoteException propagates to the caller.
        service.remoteService.sendRequest(context.getPackageName(), accountName, tokenType, extras);
    }
}
