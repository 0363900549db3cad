package com.dorbetro.thirdsdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.dorbetro.thirdsdk.config.PayPostThread;
import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.AppUtil;

/**
 * Starts a card payment on click once validateInput passes and the network is available. It shows
 * the progress dialog and starts a PayPostThread with the selected amount, card number and card
 * password, reporting to the static payHandler.
 */
class ZhengTuPayClickListener implements OnClickListener {
	final LoftZhengTuCardActivity activity;
	
	ZhengTuPayClickListener(LoftZhengTuCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.validateInput()) {
			return;
		}
		if (!AppUtil.isNetworkAvailable(activity.getApplicationContext())) {
			activity.toast.setText(activity.getResources().getString(StringRes.getStringId("network_error")));
			activity.toast.show();
			return;
		}
		if (activity.toast != null) {
			activity.toast.cancel();
		}
		activity.progressDialog.show();
		// The thread is stored in payTask so the cancel listener can interrupt it. The card fields
		// are read on the UI thread at tap time.
		activity.payTask = new PayPostThread(activity.context, LoftZhengTuCardActivity.payHandler, LoftZhengTuCardActivity.payInfo,
				activity.selectedMoney, activity.cardIdEdit.getText().toString(), "", "", "", activity.cardPwEdit.getText().toString(),
				"02", "22");
		activity.payTask.start();
	}
}
