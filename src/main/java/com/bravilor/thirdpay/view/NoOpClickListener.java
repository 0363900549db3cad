/*
 * Dialog click listener whose handler returns at once without taking any action.
 */
package com.bravilor.thirdpay.view;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

	final PayProgressDialog dialog;
	
	NoOpClickListener(PayProgressDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		return;
	}
}
