/*
 * Watches page load progress in the ShouXin web view activity. When progress reaches 100 and the
 * activity has a loading dialog, it starts a ShouXinProgressDismissThread that closes the dialog
 * three seconds later. Each report of 100 starts its own thread.
 */
package com.dorbetro.thirdsdk.activity;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ShouXinWebChromeClient extends WebChromeClient {

    final LoftShouXinWebViewActivity activity;

    ShouXinWebChromeClient(LoftShouXinWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // 加载到100%后延迟关闭加载对话框
        Log.d("newProgress", "" + newProgress);
        if ((newProgress == 100) && (activity.loadingDialog != null)) {
            new ShouXinProgressDismissThread(this).start();
        }
        super.onProgressChanged(view, newProgress);
    }
}
