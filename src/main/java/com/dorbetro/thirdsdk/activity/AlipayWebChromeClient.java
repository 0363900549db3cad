package com.dorbetro.thirdsdk.activity;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Watches page load progress and, at 100, starts a thread that dismisses the progress dialog after
 * a delay.
 */
class AlipayWebChromeClient extends WebChromeClient {
	final LoftAlipayWebViewActivity activity;
	
	AlipayWebChromeClient(LoftAlipayWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		Log.d("newProgress", "" + newProgress);
		// Each report of 100 while the dialog exists starts a separate dismiss thread.
		if (newProgress == 100 && activity.progressDialog != null) {
			new AlipayWebProgressDismissThread(this).start();
		}
		super.onProgressChanged(view, newProgress);
	}
}
