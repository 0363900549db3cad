/*
 * Stops a card payment when its progress dialog is cancelled, by interrupting the running pay
 * thread.
 */
package com.dorbetro.thirdsdk.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.dorbetro.thirdsdk.utils.Logger;

class CardCancelListener implements OnCancelListener {
	final LoftJunWangCardActivity activity;
	
	CardCancelListener(LoftJunWangCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.i("progressDialog", "onCancel");
		if (activity.payThread != null) {
			// The field is cleared before interrupting, so the activity drops the thread at once
			// and a second cancel finds null and does nothing. An interrupt stops the thread only
			// if it checks for interruption or is blocked in an interruptible call.
			Thread payThread = activity.payThread;
			activity.payThread = null;
			payThread.interrupt();
		}
	}
}
