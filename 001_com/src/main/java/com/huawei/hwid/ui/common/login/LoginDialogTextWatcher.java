/*
 * Holds the dialog and calls its refreshInputState from onTextChanged; LoginDialog attaches it to
 * the password field.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Context;
import android.widget.TextView;

import com.huawei.hwid.ui.common.watcher.BaseTextWatcher;

/**
 * Refreshes the login dialog's input state after every text change, once the base watcher has run.
 */
class LoginDialogTextWatcher extends BaseTextWatcher
{

	final LoginDialog dialog;

	LoginDialogTextWatcher(LoginDialog dialog, Context context,
			TextView textView)
	{
		super(context, textView);
		this.dialog = dialog;
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
	{
		super.onTextChanged(arg0, arg1, arg2, arg3);
		// refreshInputState reads both fields, so the user name's validity is checked again on
		// every password keystroke.
		this.dialog.refreshInputState();
	}
}
