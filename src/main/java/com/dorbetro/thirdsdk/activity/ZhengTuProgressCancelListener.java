package com.dorbetro.thirdsdk.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.dorbetro.thirdsdk.utils.Logger;

/**
 * Interrupts the running pay task when the progress dialog is cancelled.
 */
class ZhengTuProgressCancelListener implements OnCancelListener {
	final LoftZhengTuCardActivity activity;
	
	ZhengTuProgressCancelListener(LoftZhengTuCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.i("progressDialog", "onCancel");
		if (activity.payTask != null) {
			// The field is cleared before the interrupt, so a second cancel finds null and does
			// nothing.
			Thread payThread = activity.payTask;
			activity.payTask = null;
			payThread.interrupt();
		}
	}
}
