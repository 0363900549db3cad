package com.dorbetro.thirdsdk.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.dorbetro.thirdsdk.utils.Logger;

/**
 * Interrupts the running pay thread when the progress dialog is cancelled.
 */
class BankProgressCancelListener implements OnCancelListener {
	final LoftBankActivity activity;
	
	BankProgressCancelListener(LoftBankActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.i("progressDialog", "onCancel");
		if (activity.payThread != null) {
			// The field is cleared before the interrupt, so a second cancel finds null and does
			// nothing.
			Thread payThread = activity.payThread;
			activity.payThread = null;
			payThread.interrupt();
		}
	}
}
