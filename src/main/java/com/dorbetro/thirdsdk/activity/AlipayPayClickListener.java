/*
 * Starts a payment on click. Without a network it shows an error toast and stops. Otherwise it
 * hides any toast, shows the loading dialog and calls startPay.
 */
package com.dorbetro.thirdsdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.AppUtil;

class AlipayPayClickListener implements OnClickListener {
	final LoftAlipayActivity activity;
	
	AlipayPayClickListener(LoftAlipayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!AppUtil.isNetworkAvailable(activity.getApplicationContext())) {
			activity.toast.setText(activity.getResources().getString(
					StringRes.getStringId("network_error")));
			activity.toast.show();
			return;
		}
		if (activity.toast != null) {
			activity.toast.cancel();
		}
		// The dialog is shown before startPay, so it is already up while the payment begins.
		activity.loadingDialog.show();
		activity.startPay();
	}
}
