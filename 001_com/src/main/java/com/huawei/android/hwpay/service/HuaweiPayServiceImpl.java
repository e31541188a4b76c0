/*
 * Implements the binder pay call. It stores the request under the caller's pid and asks the
 * caller, through its callback, to start HuaweiPayActivity with that pid and a pay marker. It then
 * blocks the binder thread on a per-pid lock object until payInfo holds a result for the pid.
 * After that it removes all four map entries for the pid and returns the result string. Null input
 * gets a fixed JSON returnCode reply.
 */
package com.huawei.android.hwpay.service;

import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.android.hwpay.HuaweiPayActivity;
import com.huawei.cloudplus.common.util.Util;

import java.util.Map;

public class HuaweiPayServiceImpl extends IHuaweiPayService.Stub {
    private String TAG = HuaweiPayServiceImpl.class.getName();

    private Context context;

    public HuaweiPayServiceImpl(Service service) {
        context = service;
    }

    @Override
    public String pay(Map paraMap, IRemoteServiceCallback remoteServiceCallback) throws RemoteException {
        int callingPid = Binder.getCallingPid();
        String strPid = Integer.toString(callingPid);
        StringBuilder sb = new StringBuilder();
        sb.append("strPid ").append(strPid).append("paraMap ").append((paraMap == null) ? null : paraMap.toString());
        Util.logDetaile(TAG, sb.toString());
        String res = null;

        if ((paraMap != null) && (remoteServiceCallback != null)) {
            // If the pid is already registered, a call from the same process is in progress, so no
            // second activity is started and this call joins the wait on the same lock object.
            // When the first waiter has removed the entry, this call finds no lock object, leaves
            // the loop and gets the fallback reply.
            if (!HuaweiPayService.clientInfo.containsKey(strPid)) {
                HuaweiPayService.orderInfo.put(strPid, paraMap);

                int callingUid = Binder.getCallingUid();
                PackageManager packageMgr = context.getPackageManager();
                String[] packages = packageMgr.getPackagesForUid(callingUid);

                // getPackagesForUid returns null for an unknown uid, and then no packageInfo entry
                // is stored. Otherwise only packages[0] is kept, even when several packages share
                // the uid.
                if (packages != null) {
                    String callingPackageName = packages[0];
                    HuaweiPayService.packageInfo.put(strPid, callingPackageName);

                    Util.logDetaile(TAG, "calling package name = " + callingPackageName);
                }

                Bundle extras = new Bundle();
                extras.putString("CallingPid", strPid);

                // 标记本次调用为支付
                extras.putString("pay", "YES");

                String appServicePackageName = context.getPackageName();
                String appServiceClassName = HuaweiPayActivity.class.getName();

                // 先登记等待对象, 再启动界面: 界面可能在回调返回前就写入结果
                Object objSynWait = new Object();
                HuaweiPayService.clientInfo.put(strPid, objSynWait);
                // A null value is the "no result yet" marker that the wait loop tests before it
                // blocks.
                HuaweiPayService.payInfo.put(strPid, null);

                remoteServiceCallback.startActivity(appServicePackageName, appServiceClassName, Binder.getCallingPid(),
                        extras);
            }

            while (true) {
                try {
                    Object objWait = HuaweiPayService.clientInfo.get(strPid);
                    if (objWait == null) {
                        break;
                    }
                    synchronized (objWait) {
                        // The wait is skipped when a result is already present once the lock is
                        // held. The wait runs while holding objWait, so only a notify on that same
                        // object ends it.
                        if (HuaweiPayService.payInfo.get(strPid) == null) {
                            HuaweiPayService.clientInfo.get(strPid).wait();
                        }
                        res = (String) HuaweiPayService.payInfo.get(strPid);
                        HuaweiPayService.clientInfo.remove(strPid);
                        HuaweiPayService.orderInfo.remove(strPid);
                        HuaweiPayService.payInfo.remove(strPid);
                        HuaweiPayService.packageInfo.remove(strPid);
                        Util.logDetaile(TAG, "res " + res);
                        return res;
                    }
                } catch (Exception e) {
                    Util.logDetaile(TAG, "Exception ");
                    e.printStackTrace();
                }
            }
        }

        Util.logDetaile(TAG, "");
        // Reached when paraMap or the callback is null, or when the pid's wait object has already
        // been removed. The reply is {"returnCode":"30099"}.
        res = new StringBuffer().append("{\"").append("returnCode").append("\":\"").append("30099").append("\"}")
                .toString();
        return res;
    }

}
