/*
 * Closes the privacy policy activity whenever the dialog it listens to is dismissed, whatever
 * caused the dismissal.
 */
package com.huawei.hwid.ui.common.login;

import android.content.DialogInterface;

class PrivacyPolicyDismissListener implements DialogInterface.OnDismissListener
{
	final PrivacyPolicyActivity activity;

	PrivacyPolicyDismissListener(PrivacyPolicyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		this.activity.finish();
	}
}
