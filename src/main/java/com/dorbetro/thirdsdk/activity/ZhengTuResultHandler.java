package com.dorbetro.thirdsdk.activity;

import android.os.Handler;
import android.os.Message;

import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.RetCodeTipString;

/**
 * Turns the status code in msg.obj into a message for handlePayResult: a fixed OK string when
 * isRetCodeOK accepts the code, and the code's tip text otherwise.
 */
class ZhengTuResultHandler extends Handler {
	final LoftZhengTuCardActivity activity;
	
	ZhengTuResultHandler(LoftZhengTuCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public synchronized void handleMessage(Message msg) {
		activity.statusCode = (String) msg.obj;
		if (RetCodeTipString.isRetCodeOK(activity.statusCode)) {
			activity.handlePayResult(activity.context.getResources().getString(StringRes.getStringId("brariria_thirdpay_ok_english")));
		} else {
			activity.handlePayResult(RetCodeTipString.getRetCodeTipString(activity.statusCode));
		}
		// The dialog is dismissed only after handlePayResult, so it stays up while the result is
		// handled.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
	
}
