/*
 * Starts a card payment from the OK button after checking the input and the network. It shows the
 * progress dialog and launches a PayPostThread with the card screen's static handler and PayInfo.
 * The thread is kept in payThread so CardCancelListener can interrupt it, and its result arrives
 * through that handler.
 */
package com.dorbetro.thirdsdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.dorbetro.thirdsdk.config.PayPostThread;
import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.AppUtil;

class CardOkListener implements OnClickListener {
	final LoftJunWangCardActivity activity;
	
	CardOkListener(LoftJunWangCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Nothing happens when checkInput fails.
		if (!activity.checkInput()) {
			return;
		}
		// With no network, the shared toast shows the error and no thread starts.
		if (!AppUtil.isNetworkAvailable(activity.getApplicationContext())) {
			activity.toast.setText(activity.getResources().getString(StringRes.getStringId("network_error")));
			activity.toast.show();
			return;
		}
		// Hides any toast left from an earlier attempt before the payment dialog appears.
		if (activity.toast != null) {
			activity.toast.cancel();
		}
		activity.progressDialog.show();
		// 骏网卡: 支付类型 "03", 卡类型 "31"
		activity.payThread = new PayPostThread(activity.appContext, LoftJunWangCardActivity.handler, LoftJunWangCardActivity.payInfo,
				activity.selectedAmount, activity.cardIdInput.getText().toString(), "", "", "", activity.cardPwInput.getText().toString(),
				"03", "31");
		activity.payThread.start();
	}
}
