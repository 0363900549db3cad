package com.dorbetro.thirdsdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link the WebView would follow inside the activity's own webView.
 */
class AlipayWebViewClient extends WebViewClient {
	final LoftAlipayWebViewActivity activity;
	
	AlipayWebViewClient(LoftAlipayWebViewActivity activity) {
		this.activity = activity;
	}
	
	// Keeps navigation inside the activity's own WebView
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.webView.loadUrl(url);
        // Returning true tells the WebView the load was handled here, so it does not load the URL
        // itself.
        return true;
    }
}
