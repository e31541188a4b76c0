/*
 * Checks the login dialog's user name field. When the field loses focus with text in it,
 * AccountNameValidator decides whether the error is shown or cleared, and every text change makes
 * the dialog refresh its input state.
 */
package com.huawei.hwid.ui.common.login;

import android.view.View;
import android.widget.TextView;

import com.huawei.hwid.core.util.AccountNameValidator;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.watcher.BaseFocusWatcher;

class UsernameInputWatcher extends BaseFocusWatcher
{

	final LoginDialog dialog;
	
	UsernameInputWatcher(LoginDialog dialog, TextView textView)
	{
		super(textView);
		this.dialog = dialog;
	}
	
	@Override
	public void onFocusChanged(View view, boolean hasFocus)
	{
		// if is get focus, nothing to do
		if (hasFocus)
		{
			return;
		}
		
		// if not input anything, nothing to do
		if (this.dialog.usernameEdit.getText().length() == 0)
		{
			return;
		}
		
		// A name that passes validation clears any earlier error, so a corrected entry loses its
		// warning when focus leaves the field.
		if (!AccountNameValidator.isValidUserName(this.dialog.usernameEdit.getText()
				.toString()))
		{
			// show error information
			this.dialog.usernameEdit.setError(this.dialog.getString(ResourceUtils.getStringId(this.dialog, "CS_login_username_error")));
		} else {
			this.dialog.usernameEdit.setError(null);
		}
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
	{
		// The base watcher's handling runs first, then the dialog recomputes its input state.
		super.onTextChanged(arg0, arg1, arg2, arg3);
		
		this.dialog.refreshInputState();
	}

}
