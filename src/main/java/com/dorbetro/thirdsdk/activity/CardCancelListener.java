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
		if (activity.payConfig != null) {
			Thread payThread = activity.payConfig;
			activity.payConfig = null;
			payThread.interrupt();
		}
	}
}
