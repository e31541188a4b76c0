package com.huawei.hwid.ui.common.login;

import android.content.DialogInterface;

class PrivacyPolicyDismissListener implements DialogInterface.OnDismissListener
{
	final PrivacyPolicyActivity activity;

	PrivacyPolicyDismissListener(PrivacyPolicyActivity paramPrivacyPolicyActivity)
	{
		this.activity = paramPrivacyPolicyActivity;
	}

	@Override
	public void onDismiss(DialogInterface paramDialogInterface)
	{
		// Dismissing the dialog always closes the activity as well.
		this.activity.finish();
	}
}
