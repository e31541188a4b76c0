/*
 * Handles the user cancelling the login dialog. It either broadcasts a cancel notice or finishes
 * with a negative result, and on every path it then closes the dialog.
 */
package com.huawei.hwid.ui.common.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.ui.common.CallerType;

class LoginCancelListener implements DialogInterface.OnCancelListener
{

	final LoginDialog dialog;
	
	LoginCancelListener(LoginDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface arg0)
	{
		Intent intent = new Intent();
        // With the account app installed and usable, only a FromApp caller that is not using the
        // SDK gets a broadcast, carrying error code 3002 and a reason, sent to getAppPackage().
        // Any other caller gets finishWithResult(false).
        if (HwAccountFactory.isHwIdAppInstalled(this.dialog)&& HwAccountFactory.isHwIdAppUsable(this.dialog)) {
            if ((dialog.getCallerType() == CallerType.FromApp) && !dialog.isFromSdk()) {
                intent.setAction("com.huawei.cloudserive.loginCancel");
                Bundle bundle = new Bundle();
                bundle.putInt("errorcode",
                        3002);
                bundle.putString("errorreason",
                        "getAuthTokenByFeatures : OperationCanceledException occur");
                intent.putExtra("bundle", bundle);
                intent.putExtra("isUseSDK", false);
                intent.setPackage(dialog.getAppPackage());
                dialog.sendBroadcast(intent);
            } else {
                dialog.finishWithResult(false, null);
            }
        } else {
	       // Without a usable account app, the broadcast sets isUseSDK=true and completed=false
	       // and goes to this app's own package.
	       intent.setAction("com.huawei.cloudserive.loginCancel");
	       intent.putExtra("isUseSDK", true);
	       intent.putExtra("completed", false);
	       intent.setPackage(dialog.getPackageName());
	       dialog.sendBroadcast(intent);
        }
        dialog.finish();
	}

}
