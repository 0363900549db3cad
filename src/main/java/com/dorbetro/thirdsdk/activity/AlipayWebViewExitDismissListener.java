package com.dorbetro.thirdsdk.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.RemoteException;

class AlipayWebViewExitDismissListener implements OnClickListener {
	final LoftAlipayWebViewActivity.Alipay alipay;
	
	AlipayWebViewExitDismissListener(LoftAlipayWebViewActivity.Alipay alipay) {
		this.alipay = alipay;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// This body matches the confirm listener, so either button ends the payment and
			// finishes.
			if (alipay.activity.payCallBack != null) {
				alipay.activity.payCallBack.onEnd();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		alipay.activity.activity.finish();
	}
}
