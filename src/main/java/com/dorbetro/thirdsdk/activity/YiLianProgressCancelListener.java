package com.dorbetro.thirdsdk.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.dorbetro.thirdsdk.utils.Logger;

/**
 * Interrupts the running pay helper thread when the progress dialog is cancelled.
 */
class YiLianProgressCancelListener implements OnCancelListener {
	final LoftYiLianActivity activity;
	
	YiLianProgressCancelListener(LoftYiLianActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.i("progressDialog", "onCancel");
		if (activity.payHelper != null) {
			// The field is cleared before the interrupt, so a second cancel finds null and does
			// nothing.
			Thread payThread = activity.payHelper;
			activity.payHelper = null;
			payThread.interrupt();
		}
	}
}
