/*
 * Runnable that cancels the wrapped progress dialog only while it is showing, so running it after
 * the dialog has closed does nothing.
 */
package com.bravilor.thirdpay.view;

class DismissDialogRunnable implements Runnable {

	final PayProgressDialog dialog;
	
	DismissDialogRunnable(PayProgressDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void run() 
	{
		System.out.println("PayProgressDialog.dismiss().new Runnable() {...}.run()");
		if (dialog.progressDialog.isShowing()) {
			dialog.progressDialog.cancel();
		}
	}

}
