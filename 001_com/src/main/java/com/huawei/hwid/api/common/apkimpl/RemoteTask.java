/*
 * A single remote call whose RemoteException is left to the caller.
 */
package com.huawei.hwid.api.common.apkimpl;

import android.os.RemoteException;

public interface RemoteTask {
    public void execute() throws RemoteException;
}
