package com.dorbetro.thirdsdk.activity;

import android.util.Log;

import org.json.JSONObject;

class SplashDataThread extends Thread {
	final SplashActivity activity;
	
	SplashDataThread(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		if (activity.payInfo != null) {
			// A null payInfo or a null response reports a network error and finishes.
			String resultCode = activity.sendPostRequest(activity.payInfo);
			if (resultCode != null) {
				Log.d("getData result:", resultCode);
				try {
					activity.payJson = new JSONObject(resultCode);
					// If parsing fails or either key is missing, no message is sent and the screen
					// stays open.
					if (activity.payJson.has("resultCode") && activity.payJson.has("payType")) {
						activity.handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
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
