/*
 * Receives PayPostThread's result on LoftBankActivity's thread and turns the status code into the
 * text passed to handlePayResult. A successful code gets the OK string resource; any other code
 * gets its tip string. The progress dialog is dismissed only after the result has been handled.
 */
package com.dorbetro.thirdsdk.activity;

import android.os.Handler;
import android.os.Message;

import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.RetCodeTipString;

class BankHandler extends Handler {
	final LoftBankActivity activity;
	
	BankHandler(LoftBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public synchronized void handleMessage(Message msg) {
		// msg.obj is PayPostThread's status code; handlePayResult reads it from statusCode.
		activity.statusCode = (String) msg.obj;
		if (RetCodeTipString.isRetCodeOK(activity.statusCode)) {
			activity.handlePayResult(activity.appContext.getResources().getString(StringRes.getStringId("brariria_thirdpay_ok_english")));
		} else {
			activity.handlePayResult(RetCodeTipString.getRetCodeTipString(activity.statusCode));
		}
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
