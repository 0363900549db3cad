/*
 * Dialog button listener that opens the system wireless settings, using the context held by the
 * PayProgressDialog it was built with.
 */
package com.bravilor.thirdpay.view;

import android.content.DialogInterface;

import com.dorbetro.thirdsdk.utils.AppUtil;

class NetworkSettingsListener implements DialogInterface.OnClickListener {
	
	final PayProgressDialog dialog;
	
	NetworkSettingsListener(PayProgressDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		AppUtil.startWirelessSetting(dialog.context);
	}
}
