/*
 * Runnable posted when the installer reports it has finished; it relabels the update button to
 * show that installing is in progress.
 */
package com.bravilor.thirdpay.view;

class InstallingRunnable implements Runnable {
	
	final InstallDialogObserver observer;
	
	InstallingRunnable(InstallDialogObserver observer)
	{
		this.observer = observer;
	}
	
	@Override
	public void run() {
		observer.dialog.updateButton.setText("安装中...");	
	}
}
