package com.dorbetro.thirdsdk.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handles message 1 from the data thread by calling parsePayTypes with the stored payJson. Other
 * message codes are ignored.
 */
class SplashMessageHandler extends Handler {
	final SplashActivity activity;
	
	SplashMessageHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public synchronized void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.parsePayTypes(activity.payJson);
				break;
		}
	}
}
