/*
 * Drives the privacy policy WebView. A finished page replaces the progress and error views, and
 * clicked links never navigate inside the view.
 */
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

    PrivacyPolicyWebViewClient(PrivacyPolicyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        activity.webView.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.GONE);
        activity.progressView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if ((url != null) && (url.startsWith("http://")) && (!activity.inAppOnly)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                LogUtil.debug(PrivacyPolicyActivity.TAG, "there is no useable browser " + e.getMessage(), e);
            }
        }
        // Returning true on every path tells the WebView not to load the URL itself.
        return true;
    }
}
