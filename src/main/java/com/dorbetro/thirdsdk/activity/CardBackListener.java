/*
 * Ends the card payment from the back button: it calls notifyPayEnd first and only then finishes
 * the Activity held in the card screen's activity field.
 */
package com.dorbetro.thirdsdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CardBackListener implements OnClickListener {
	final LoftJunWangCardActivity activity;
	
	CardBackListener(LoftJunWangCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.notifyPayEnd();
		activity.activity.finish();
	}
}
