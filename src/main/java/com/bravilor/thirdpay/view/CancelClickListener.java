/*
 * Forwards a tap to the dialog's cancelDownload, which stops any running download task and closes
 * the dialog.
 */
package com.bravilor.thirdpay.view;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener {
	final PluginUpdateDialog dialog;
	
	CancelClickListener(PluginUpdateDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancelDownload();
	}
}
