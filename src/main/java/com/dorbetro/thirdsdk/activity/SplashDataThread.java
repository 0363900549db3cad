package com.dorbetro.thirdsdk.activity;

import android.util.Log;

import org.json.JSONObject;

/**
 * Fetches pay data off the UI thread. It posts payInfo, parses the reply into payJson and, on
 * success, sends message 1 so the handler parses the pay types. Every other path reports a network
 * error and finishes the activity.
 */
class SplashDataThread extends Thread {
	final SplashActivity activity;
	
	SplashDataThread(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		if (activity.payInfo != null) {
			// A null payInfo, or a response that is null or not the pay types, reports a network
			// error and finishes.
			String response = activity.sendPostRequest(activity.payInfo);
			if (response != null) {
				Log.d("getData result:", response);
				try {
					// payJson is assigned before message 1 is sent, which lets the handler read
					// the parsed object.
					activity.payJson = new JSONObject(response);
					// Both resultCode and payType keys must be present.
					if (activity.payJson.has("resultCode") && activity.payJson.has("payType")) {
						activity.handler.sendEmptyMessage(1);
					} else {
						activity.notifyNetworkError();
						activity.activity.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					activity.notifyNetworkError();
					activity.activity.finish();
				}
			} else {
				activity.notifyNetworkError();
				activity.activity.finish();
			}
		} else {
			activity.notifyNetworkError();
			activity.activity.finish();
		}
	}
}
