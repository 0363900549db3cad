package com.dorbetro.thirdsdk.activity;

class AlipayWebProgressDismissThread extends Thread {
	final AlipayWebChromeClient chromeClient;
	
	AlipayWebProgressDismissThread(AlipayWebChromeClient chromeClient) {
		this.chromeClient = chromeClient;
	}
	
	// Dismisses the progress dialog three seconds after the page finished loading
	@Override
	public void run() {
		super.run();
		try {
			Thread.sleep(3000);
			chromeClient.activity.progressDialog.dismiss();
		} catch (InterruptedException e) {
			// An interrupt skips the dismiss and leaves the dialog up.
			e.printStackTrace();
		}
	}
}
