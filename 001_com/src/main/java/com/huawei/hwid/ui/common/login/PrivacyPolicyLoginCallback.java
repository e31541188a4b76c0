/*
 * Handles the result of the privacy policy request. On success the response bundle goes to a
 * PrivacyPolicyArchiveThread; when a request that did complete still fails, the screen switches to
 * its error view.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.huawei.hwid.ui.common.BaseLoginCallback;

class PrivacyPolicyLoginCallback extends BaseLoginCallback {

	public PrivacyPolicyLoginCallback(PrivacyPolicyActivity activity, Context context)
	{
		super(activity, context);
		this.activity = activity;
	}

	final PrivacyPolicyActivity activity;
	@Override
	public void onSuccess(Bundle bundle)
	{
		super.onSuccess(bundle);
		
		// A new thread starts only if none exists or the previous one has ended, so repeated
		// successes never run two extractions at once.
		if ((this.activity.archiveThread == null) || (!this.activity.archiveThread.isAlive()))
		{
		    this.activity.archiveThread = new PrivacyPolicyArchiveThread(this, bundle);
		    this.activity.archiveThread.start();
		}
	}
	
	@Override
	public void onFail(Bundle bundle)
	{
		if (bundle.getBoolean("isRequestSuccess", false))
		{
			this.activity.errorView.setVisibility(View.VISIBLE);
			this.activity.progressView.setVisibility(View.GONE);
			this.activity.webView.setVisibility(View.GONE);
		}
		
		super.onFail(bundle);
	}
}
