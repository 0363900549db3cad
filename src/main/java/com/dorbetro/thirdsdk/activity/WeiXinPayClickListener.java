package com.dorbetro.thirdsdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.AppUtil;

class WeiXinPayClickListener implements OnClickListener {
	final LoftWeiXinActivity activity;
	
	WeiXinPayClickListener(LoftWeiXinActivity activity) {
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
		// payStarted marks that an attempt began, not that it succeeded. The dialog is already
		// showing when polling starts.
		LoftWeiXinActivity.payStarted = true;
		activity.startPolling();
	}
}
