/*
 * Turns a tap on the update button, once it reads as install, into a call to the dialog's
 * installPlugin.
 */
package com.bravilor.thirdpay.view;

import android.view.View;
import android.view.View.OnClickListener;

class InstallClickListener implements OnClickListener {
	
	final PluginUpdateDialog dialog;
	
	InstallClickListener(PluginUpdateDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.installPlugin();
	}
}
