package com.dorbetro.thirdsdk.activity;

import android.os.Handler;
import android.os.Message;

import com.dorbetro.thirdsdk.utils.RetCodeTipString;

class YiLianResultHandler extends Handler {
	final LoftYiLianActivity activity;
	
	YiLianResultHandler(LoftYiLianActivity activity) {
		this.activity = activity;
	}

	@Override
	public synchronized void handleMessage(Message msg) {
		// msg.obj must be a String or null, or the cast throws. The dialog is dismissed whatever
		// the code says.
		activity.selectedMoney = (String) msg.obj;
		RetCodeTipString.isRetCodeOK(activity.selectedMoney);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}
	
}
