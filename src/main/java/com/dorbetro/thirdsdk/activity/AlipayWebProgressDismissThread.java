package com.dorbetro.thirdsdk.activity;

/**
 * The field named activity holds the chrome client. activity.activity reaches the web view
 * activity.
 */
class AlipayWebProgressDismissThread extends Thread {
	final AlipayWebChromeClient activity;
	
	AlipayWebProgressDismissThread(AlipayWebChromeClient activity) {
		this.activity = activity;
	}
	
	// Dismisses the progress dialog three seconds after the page finished loading
	@Override
	public void run() {
		super.run();
		try {
			Thread.sleep(3000);
			activity.activity.progressDialog.dismiss();
		} catch (InterruptedException e) {
			// An interrupt skips the dismiss and leaves the dialog up.
			e.printStackTrace();
		}
	}
}
