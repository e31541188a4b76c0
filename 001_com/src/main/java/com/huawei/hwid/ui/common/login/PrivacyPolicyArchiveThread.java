/*
 * Background work that runs after a successful privacy policy request. It unpacks the policy
 * archive, loads the page, saves the agreed version and then shows the agreement.
 */
package com.huawei.hwid.ui.common.login;

import android.os.Bundle;

import com.huawei.hwid.core.store.AccountStore;
import com.huawei.hwid.core.log.LogUtil;

class PrivacyPolicyArchiveThread extends Thread
{

	final PrivacyPolicyLoginCallback owner;

	private final Bundle extras;

	PrivacyPolicyArchiveThread(PrivacyPolicyLoginCallback owner, Bundle extras)
	{
		this.owner = owner;
		this.extras = extras;
	}

	@Override
	public void run()
	{
		try
		{
		    // The zip at baseUrl+fileSuffix+".zip" is extracted using baseUrl and fileSuffix. The
		    // matching HTML page is loaded only when extraction returns true.
		    if (PrivacyPolicyActivity.extractArchive(this.owner.activity.baseUrl + this.owner.activity.fileSuffix + ".zip", this.owner.activity.baseUrl, this.owner.activity.fileSuffix)) {
		        this.owner.activity.loadUrl(this.owner.activity.baseUrl + this.owner.activity.fileSuffix + ".html");
		    }
		    
		    new AccountStore(this.owner.activity).saveAgreeVersion(this.owner.activity, this.extras.getString("agreeVersion"));
		    this.owner.activity.showAgreement();
		} catch (Exception e) {
			LogUtil.debug(PrivacyPolicyActivity.TAG, e.toString(), e);
		}
	}
}
