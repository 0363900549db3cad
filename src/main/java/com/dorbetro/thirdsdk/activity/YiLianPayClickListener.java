package com.dorbetro.thirdsdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.dorbetro.thirdsdk.config.PayPostThread;
import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.AppUtil;

/**
 * Starts a payment on click. Without a network it shows an error toast and stops. Otherwise it
 * shows the loading dialog and starts a PayPostThread that reports to the static resultHandler.
 */
class YiLianPayClickListener implements OnClickListener {
	final LoftYiLianActivity activity;
	
	YiLianPayClickListener(LoftYiLianActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtil.isNetworkAvailable(activity.getApplicationContext())) {
			activity.toast.setText(activity.getResources().getString(StringRes.getStringId("network_error")));
			activity.toast.show();
			return;
		}
		if (activity.toast != null) {
			activity.toast.cancel();
		}
		activity.loadingDialog.show();
		// The thread is kept in payHelper so the cancel listener can interrupt it. amountYuan is
		// the amount sent, and the card and identity fields are empty strings.
		activity.payHelper = new PayPostThread(activity.appContext, LoftYiLianActivity.resultHandler, LoftYiLianActivity.payInfo, activity.amountYuan,
				"", "", "", "", "", "04", "41");
		activity.payHelper.start();
		// payStarted is set only after the thread has been started.
		LoftYiLianActivity.payStarted = true;
	}
}
