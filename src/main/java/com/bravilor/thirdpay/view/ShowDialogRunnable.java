/*
 * Runnable that shows the wrapped progress dialog on whatever thread runs it.
 */
package com.bravilor.thirdpay.view;

class ShowDialogRunnable implements Runnable {
	
	final PayProgressDialog dialog;
	
	ShowDialogRunnable(PayProgressDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void run() 
	{
		dialog.progressDialog.show();
	}
}
