/*
 * Started once a web page reaches full progress. It waits three seconds off the UI thread, then
 * dismisses the web view activity's loading dialog; an interrupt during the sleep skips the
 * dismiss.
 */
package com.dorbetro.thirdsdk.activity;

class ShouXinProgressDismissThread extends Thread {

    final ShouXinWebChromeClient webChromeClient;

    ShouXinProgressDismissThread(ShouXinWebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    @Override
    public void run() {
        super.run();
        try {
            Thread.sleep(3000);
            webChromeClient.activity.loadingDialog.dismiss();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
