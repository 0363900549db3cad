package com.dorbetro.thirdsdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.dorbetro.thirdsdk.config.PayPostThread;
import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.AppUtil;

class BankPayClickListener implements OnClickListener {
	final LoftBankActivity activity;
	
	BankPayClickListener(LoftBankActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Input is checked before the network, so bad input never shows the network toast.
		if (!activity.checkInput()) {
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
		// The addresses are written into the static payInfo before the thread is built, so the
		// request carries them. A later tap overwrites them.
		LoftBankActivity.payInfo.setBankAddress(activity.bankAddressInput.getText().toString());
		LoftBankActivity.payInfo.setIdCardAddress(activity.idCardAddressInput.getText().toString());
		// All card and identity fields are read on the UI thread at tap time. payThread is kept so
		// a dialog cancel can interrupt it.
		activity.payThread = new PayPostThread(activity.appContext, LoftBankActivity.handler, LoftBankActivity.payInfo,
				activity.selectedAmount, activity.cardIdInput.getText().toString(), activity.userNameInput.getText().toString(),
				activity.idCardInput.getText().toString(), activity.phoneInput.getText().toString(), "", "05", "00");
		activity.payThread.start();
	}
}
