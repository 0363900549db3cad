package com.dorbetro.thirdsdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Handles the close button: notifyEnd runs first, so the end notice goes out before the hosting
 * activity finishes.
 */
class WeiXinCloseListener implements OnClickListener {
	final LoftWeiXinActivity activity;
	
	WeiXinCloseListener(LoftWeiXinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.notifyEnd();
		activity.activity.finish();
	}
}
