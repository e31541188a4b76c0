/*
 * Swallows long presses on the privacy policy views: returning true marks each one as handled, so
 * no default long-press action runs.
 */
package com.huawei.hwid.ui.common.login;

import android.view.View;

class PrivacyPolicyLongClickListener
  implements View.OnLongClickListener
{
	final PrivacyPolicyActivity activity;

  PrivacyPolicyLongClickListener(PrivacyPolicyActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View view)
  {
    return true;
  }
}
