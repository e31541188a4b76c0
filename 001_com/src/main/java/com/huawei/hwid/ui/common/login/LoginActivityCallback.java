/*
 * Reacts to the result of a login request made from a LoginBaseActivity, adding its own steps to
 * the base callback's handling. On success it ends and reports the activity's log entry, removes
 * any stored record for the entered user name, and then either returns the new account or flags
 * the name as already logged in. On failure of a request that did complete, it marks the
 * credentials as wrong and reports the error code. Each report is followed by a fresh LogInfo, so
 * the next attempt is logged from scratch.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.datatype.LogInfo;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.store.AccountStore;
import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.log.LogUtil;
import com.huawei.hwid.core.log.ReportUtil;
import com.huawei.hwid.manager.IUIListener;
import com.huawei.hwid.ui.common.CallerType;
import com.huawei.hwid.ui.common.BaseLoginCallback;

class LoginActivityCallback extends BaseLoginCallback {

	public LoginActivityCallback(LoginBaseActivity activity,
			Context context, IUIListener listener) {
		super(activity, context, listener);
		// Kept as the concrete activity type because both callbacks reach its fields (logInfo,
		// usernameEdit, passwordEdit) directly.
		this.activity = activity;
	}

	final LoginBaseActivity activity;
	@Override
	public void onSuccess(Bundle bundle)
	{
		super.onSuccess(bundle);
		this.activity.logInfo.setEndTime(ReportUtil.getTimestamp());
		// An empty error code marks this report as a successful login.
		this.activity.logInfo.setErrorCode("");
		ReportUtil.report(activity, this.activity.logInfo);
		this.activity.logInfo = new LogInfo();
		AccountStore accountStore = new AccountStore(activity);

		// The record is cleared only when one exists for the current user name.
		if (accountStore.hasRecord(activity.getUserName()))
		{
			accountStore.clearRecord(activity.getUserName());
		}
		
		if (isNewAccount())
		{
		    HwAccount account = buildAccount();
		    activity.setAccount(account);
		    
		    // When the account app is installed and usable, the result goes back through
		    // finishWithResult, and a FromApp caller also receives the response bundle under
		    // "bundle". Otherwise answerWithAccount hands over the account that was just built.
		    if (HwAccountFactory.isHwIdAppInstalled(activity) && HwAccountFactory.isHwIdAppUsable(activity)) {
                if (activity.getCallerType()  != CallerType.FromApp) {
                    activity.finishWithResult(true, null);
                } else {
                    activity.finishWithResult(true, new Intent().putExtra("bundle", bundle));
                }
                
		    } else {
                activity.answerWithAccount(account);
		    }
		} else {
            // The error goes on the user name field only while that field is editable; otherwise
            // it goes on the password field. The password is cleared in both cases.
            if (activity.usernameEdit.isFocusableInTouchMode())
            {
                activity.usernameEdit.setError(activity.getString(ResourceUtils.getStringId(activity, "CS_username_already_login")));
                activity.usernameEdit.requestFocus();
                activity.usernameEdit.selectAll();
            } else {
                activity.passwordEdit.setError(activity.getString(ResourceUtils.getStringId(activity, "CS_username_already_login")));
            }
            activity.passwordEdit.setText("");
		}
	}
	
	@Override
	public void onFail(Bundle bundle)
	{
		// When isRequestSuccess is false, no field error is set and nothing is reported; only the
		// base class handling runs.
		boolean isRequestSuccess = bundle.getBoolean("isRequestSuccess", false);
		
        LogUtil.debug(activity.logTag, "onFail: isRequestSuccess " + isRequestSuccess);
        
        if (isRequestSuccess)
        {
        	ErrorStatus errorStatus =
        		    (ErrorStatus)bundle.getParcelable("requestError");
        	
            this.activity.logInfo.setEndTime(ReportUtil.getTimestamp());
            
            if (activity.usernameEdit.isFocusableInTouchMode())
            {
                activity.usernameEdit.setError(activity.getString(ResourceUtils.getStringId(activity,"CS_password_incorrect")));
                
                activity.usernameEdit.requestFocus();
                activity.usernameEdit.selectAll();
                activity.passwordEdit.setText("");
            } else {
                activity.passwordEdit.setText("");
                
                activity.passwordEdit.setError(activity.getString(ResourceUtils.getStringId(activity, "CS_password_incorrect")));
            }
            
            // The error code comes from the "requestError" parcelable that is read at the start of
            // this branch.
            this.activity.logInfo.setErrorCode(String.valueOf(errorStatus.getErrorCode()));
            ReportUtil.report(this.activity, this.activity.logInfo);
            this.activity.logInfo = new LogInfo();
        }
        
        super.onFail(bundle);
	}
}
