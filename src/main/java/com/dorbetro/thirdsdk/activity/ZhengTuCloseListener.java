package com.dorbetro.thirdsdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Close button handler: notifyPayEnd runs first, then the hosting activity is finished.
 */
class ZhengTuCloseListener implements OnClickListener {
	final LoftZhengTuCardActivity activity;
	
	ZhengTuCloseListener(LoftZhengTuCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.notifyPayEnd();
		activity.activity.finish();
	}
}
