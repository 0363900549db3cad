/*
 * Runnable posted when an install succeeds: it shows a short toast and then dismisses the update
 * dialog.
 */
package com.bravilor.thirdpay.view;

import android.widget.Toast;

class InstallSuccessRunnable implements Runnable {

	final InstallDialogObserver observer;
	
	InstallSuccessRunnable(InstallDialogObserver observer)
	{
		this.observer = observer;
	}
	
	@Override
	public void run() {
		Toast.makeText(observer.dialog.getContext(), "安装成功", Toast.LENGTH_SHORT).show();
		observer.dialog.dismiss();
	}
}
