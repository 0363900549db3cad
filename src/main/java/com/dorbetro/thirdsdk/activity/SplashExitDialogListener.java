package com.dorbetro.thirdsdk.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Dialog button handler that reports a network error and then finishes the activity, the same
 * ending the data thread takes on failure.
 */
class SplashExitDialogListener implements OnClickListener {
	final SplashActivity activity;

	SplashExitDialogListener(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.notifyNetworkError();
		activity.activity.finish();
	}
}
