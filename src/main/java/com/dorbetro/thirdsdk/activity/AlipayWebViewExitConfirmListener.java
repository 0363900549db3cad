package com.dorbetro.thirdsdk.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.RemoteException;

class AlipayWebViewExitConfirmListener implements OnClickListener {
	final LoftAlipayWebViewActivity.Alipay alipay;
	
	AlipayWebViewExitConfirmListener(LoftAlipayWebViewActivity.Alipay alipay) {
		this.alipay = alipay;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// payCallBack must be non-null here, because it is not checked. A RemoteException is
			// logged and the activity still finishes.
			alipay.activity.payCallBack.onEnd();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		alipay.activity.activity.finish();
	}
}
