/*
 * Broadcast receiver that clears cached data according to the intent action. The account-removal
 * action deletes account caches through DBManager and then logs the account out, while the
 * cache-deletion action deletes only developer caches. Any other action, including a null one,
 * does nothing, because each constant is compared with equals against the action.
 */
package com.huawei.android.hwpay.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudplus.biz.account.HwAccountUtil;
import com.huawei.cloudplus.common.db.DBManager;
import com.huawei.cloudplus.common.util.Util;

public class DeletCache extends BroadcastReceiver {

    private final static String TAG=DeletCache.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        Util.logDetaile("DeletCache","onReceive");

        String actionStr=intent.getAction();

        String apk_dele_accountName;
        if("com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(actionStr))
        {
            // The removed account name is only logged; the deletion below clears all account
            // caches, not just this account's.
            apk_dele_accountName = intent.getStringExtra("removedAccountName");
            Util.logDetaile(TAG,"删除账号"+apk_dele_accountName);
            DBManager.getInstance(context).deleteAccountCaches();
            // Caches are deleted before logout, so the database is already cleared when
            // logoutAccount runs.
            HwAccountUtil hwAccountUtil=new HwAccountUtil(null,null,0,null);
            hwAccountUtil.logoutAccount(context);
        }
        else if("com.huawei.android.hwpay.deletCache".equals(actionStr))
        {
            DBManager.getInstance(context).deleteDeveloperCaches();
            Util.logDetaile(TAG,"删除缓存");
        }
    }

}
