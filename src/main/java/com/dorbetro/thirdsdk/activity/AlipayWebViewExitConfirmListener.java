package com.dorbetro.thirdsdk.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.RemoteException;

/**
 * Dialog button handler that sends onEnd to the activity's payCallBack when it is set, then
 * finishes the hosting activity, reached through the Alipay object.
 */
class AlipayWebViewExitConfirmListener implements OnClickListener {
	final LoftAlipayWebViewActivity.Alipay alipay;
	
	AlipayWebViewExitConfirmListener(LoftAlipayWebViewActivity.Alipay alipay) {
		this.alipay = alipay;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// A RemoteException is logged and the activity still finishes.
			if (alipay.activity.payCallBack != null) {
				// This uses the payCallBack already stored on the activity; it does not fetch one
				// from PayService.
				alipay.activity.payCallBack.onEnd();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		alipay.activity.activity.finish();
	}
}
