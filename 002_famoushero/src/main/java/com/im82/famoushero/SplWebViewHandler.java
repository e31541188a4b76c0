/*
 * Keeps one WebView inside a FrameLayout that the activity adds to its layout. The game first
 * stores a rectangle and content with setShapeParams, then calls displayWebViewContent to size,
 * fill and show the view, or removeWebViewContent to stop and hide it. The stored fields are
 * written on the caller's thread and read only when the posted UI task runs.
 */
package com.im82.famoushero;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The in-game web overlay: a full-screen container holding one WebView that is placed at the
 * rectangle the game asks for. The game calls it from its own thread, so view work is posted to
 * the UI thread.
 */
public class SplWebViewHandler {
	private SplCardAndroid m_activity = null;
	private FrameLayout m_container = null;
	private WebView m_webView = null;
	private int m_x, m_y, m_width, m_height;
	private String m_content = null;

	public SplWebViewHandler(SplCardAndroid activity) {
		m_activity = activity;
		m_container = new FrameLayout(activity);
		m_webView = new WebView(activity);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser app.
		m_webView.setWebViewClient(new WebViewClient());
		m_container.addView(m_webView);
	}

	public View getWebViewContainer() {
		return m_container;
	}

	public WebView getWebView() {
		return m_webView;
	}

	/**
	 * The content is a URL when it starts with http:// or https://, otherwise HTML.
	 */
	public void setShapeParams(int x, int y, int width, int height, String content) {
		m_x = x;
		m_y = y;
		m_width = width;
		m_height = height;
		m_content = content;
	}

	public void displayWebViewContent() {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Margins inside the full-size FrameLayout put the view's top-left corner at (x,
				// y); for example x=100, y=50 places it 100 px from the left and 50 px from the
				// top.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(m_width, m_height);
				lp.leftMargin = m_x;
				lp.topMargin = m_y;
				m_webView.setLayoutParams(lp);
				if (m_content != null && (m_content.startsWith("http://") || m_content.startsWith("https://"))) {
					m_webView.loadUrl(m_content);
				} else {
					// Null or any string without an http or https prefix is loaded as HTML with no
					// base URL.
					m_webView.loadDataWithBaseURL(null, m_content, "text/html", "UTF-8", null);
				}
				m_webView.setVisibility(View.VISIBLE);
				m_webView.requestFocus();
			}
		});
	}

	public void removeWebViewContent() {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_webView.stopLoading();
				// GONE hides the view without freeing it, so the next display call reuses the same
				// WebView.
				m_webView.setVisibility(View.GONE);
			}
		});
	}
}
