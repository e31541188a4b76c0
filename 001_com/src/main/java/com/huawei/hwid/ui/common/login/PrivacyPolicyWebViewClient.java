package com.huawei.hwid.ui.common.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hwid.core.log.LogUtil;

class PrivacyPolicyWebViewClient extends WebViewClient
{
    final PrivacyPolicyActivity activity;

    PrivacyPolicyWebViewClient(PrivacyPolicyActivity paramPrivacyPolicyActivity)
    {
        this.activity = paramPrivacyPolicyActivity;
    }

    @Override
    public void onPageFinished(WebView paramWebView, String paramString)
    {
        super.onPageFinished(paramWebView, paramString);
        // A finished page shows the web view and hides both the error and progress views.
        activity.webView.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.GONE);
        activity.progressView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        if ((paramString != null) && (paramString.startsWith("http://")) && (!activity.inAppOnly)) {
            Uri localUri = Uri.parse(paramString);
            Intent localIntent = new Intent(Intent.ACTION_VIEW, localUri);
            try {
                activity.startActivity(localIntent);
            } catch (Exception localException) {
                // Without a browser the link is only logged.
                LogUtil.debug(PrivacyPolicyActivity.TAG, "there is no useable browser " + localException.getMessage(), localException);
            }
        }
        // Returns true for every URL, so the WebView itself never navigates to a clicked link.
        return true;
    }
}
