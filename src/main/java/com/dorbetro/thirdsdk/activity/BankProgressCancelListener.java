package com.dorbetro.thirdsdk.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.dorbetro.thirdsdk.utils.Logger;

class BankProgressCancelListener implements OnCancelListener {
	final LoftBankActivity activity;
	
	BankProgressCancelListener(LoftBankActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.i("progressDialog", "onCancel");
		if (activity.payConfig != null) {
			// The field is cleared before the interrupt, so a repeated cancel finds null and does
			// nothing.
			Thread payThread = activity.payConfig;
			activity.payConfig = null;
			payThread.interrupt();
		}
	}
}
