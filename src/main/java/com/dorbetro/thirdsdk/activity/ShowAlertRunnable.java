package com.dorbetro.thirdsdk.activity;

import android.app.AlertDialog;

/**
 * Shows a pay page's result dialog on the UI thread: the page reports through its JavaScript
 * interface on the web view's bridge thread.
 */
class ShowAlertRunnable implements Runnable {
	final AlertDialog.Builder alert;

	ShowAlertRunnable(AlertDialog.Builder alert) {
		this.alert = alert;
	}

	@Override
	public void run() {
		alert.show();
	}
}
