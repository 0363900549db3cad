/*
 * Handler created with the no-argument constructor, so it runs on the creating thread's looper. It
 * routes PluginUpdateDialog messages: startDownload begins a download, tryDownload shows the retry
 * button, and other codes are ignored.
 */
package com.bravilor.thirdpay.view;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

	final PluginUpdateDialog dialog;
	
	public static final int startDownload = 1;
	public static final int tryDownload = 3;
	
	UpdateHandler(PluginUpdateDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case startDownload:
			dialog.startDownload();
			break;
		case tryDownload:
			dialog.showRetry();
			break;
		default:
			break;
		}
	}
}
