/*
 * Restarts the whole install flow from the retry button through InstallActivity.startInstall,
 * which hides the button and resets installLocal.
 */
package com.bravilor.thirdpay.view;

import android.view.View;
import android.view.View.OnClickListener;

class InstallRetryListener implements OnClickListener {

	final InstallActivity activity;

	InstallRetryListener(InstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startInstall();
	}
}
