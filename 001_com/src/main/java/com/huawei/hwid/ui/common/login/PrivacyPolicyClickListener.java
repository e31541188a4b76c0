/*
 * Handles a click on the privacy policy screen. It shows the agreement when its file exists, and
 * otherwise tries loading the HTML page again.
 */
package com.huawei.hwid.ui.common.login;

import android.view.View;

class PrivacyPolicyClickListener implements View.OnClickListener
{
  final PrivacyPolicyActivity activity;

  PrivacyPolicyClickListener(PrivacyPolicyActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.getAgreementFile() != null)
      this.activity.showAgreement();
    else
    {
      // The error view is hidden and the progress view shown until
      // PrivacyPolicyWebViewClient.onPageFinished reveals the page.
      this.activity.loadUrl(this.activity.baseUrl + this.activity.fileSuffix + ".html");
      this.activity.showLoading();
      this.activity.errorView.setVisibility(View.GONE);
      this.activity.progressView.setVisibility(View.VISIBLE);
    }
  }
}
