/*
 * Keeps link navigation inside the activity's webView: each URL the page tries to open is loaded
 * there, and returning true stops the system from handling it.
 */
package com.dorbetro.thirdsdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShouXinWebViewClient extends WebViewClient {

    final LoftShouXinWebViewActivity activity;

    ShouXinWebViewClient(LoftShouXinWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.webView.loadUrl(url);
        return true;
    }
}
