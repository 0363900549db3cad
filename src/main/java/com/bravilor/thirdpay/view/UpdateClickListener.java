/*
 * Turns a tap on the update or retry button into requestDownload, which posts startDownload to the
 * dialog's handler.
 */
package com.bravilor.thirdpay.view;

import android.view.View;
import android.view.View.OnClickListener;

class UpdateClickListener implements OnClickListener {
	final PluginUpdateDialog dialog;
	
	UpdateClickListener(PluginUpdateDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.requestDownload();
	}
}
