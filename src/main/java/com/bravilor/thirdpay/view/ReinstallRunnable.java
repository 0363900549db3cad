/*
 * Runnable posted when installing fails: it re-enables the update button and relabels it so a tap
 * retries the install.
 */
package com.bravilor.thirdpay.view;

class ReinstallRunnable implements Runnable {

	final InstallDialogObserver observer;
	
	ReinstallRunnable(InstallDialogObserver observer)
	{
		this.observer = observer;
	}
	
	@Override
	public void run() {
		observer.dialog.updateButton.setEnabled(true);
		observer.dialog.updateButton.setText("重新安装");
	}
}
