package com.dorbetro.thirdsdk.activity;

import android.os.RemoteException;
import android.view.View;
import android.view.View.OnClickListener;

import com.bravilor.thirdsdk.aidl.PayService;

/**
 * On close, reports the end of the payment to a callback, if one is registered, and then finishes
 * the hosting activity.
 */
class AlipayWebViewCloseListener implements OnClickListener {
	final LoftAlipayWebViewActivity activity;
	
	AlipayWebViewCloseListener(LoftAlipayWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The callback is fetched from PayService on each click and stored on the activity. A
		// RemoteException is only logged, so finish still runs.
		activity.payCallBack = PayService.getPayCallBack();
		if (activity.payCallBack != null) {
			try {
				activity.payCallBack.onEnd();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		activity.activity.finish();
	}
}
