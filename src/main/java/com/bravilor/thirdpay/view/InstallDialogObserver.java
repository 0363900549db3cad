/*
 * Receives installer callbacks for PluginUpdateDialog and posts each one as a Runnable on the
 * dialog's handler, so the view changes run on that handler's thread. Success, finish and failure
 * each post their own Runnable; start events are ignored.
 */
package com.bravilor.thirdpay.view;

import com.bravilor.thirdpay.installer.InstallListener;

class InstallDialogObserver implements InstallListener {

	final PluginUpdateDialog dialog;
	
	InstallDialogObserver(PluginUpdateDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onInstallSucceeded(String packageName, int versionCode, int type) {
		dialog.handler.post(new InstallSuccessRunnable(this));
	}

	@Override
	public void onInstallStarted(String packageName, int type) {
	}

	@Override
	public void onInstallFinished(String packageName, int type) {
		dialog.handler.post(new InstallingRunnable(this));
	}

	@Override
	public void onInstallFailed(String packageName, int versionCode, int type) {
		dialog.handler.post(new ReinstallRunnable(this));
	}
}
