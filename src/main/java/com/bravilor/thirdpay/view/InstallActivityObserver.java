/*
 * Turns PackageInstaller's listener calls into InstallHandler messages, so InstallActivity's
 * screen changes happen on the handler's thread. A failed launch asks for a retry, a launched
 * system installer shows the reinstall option, and the package-added success closes the screen.
 * onInstallStarted sends nothing.
 */
package com.bravilor.thirdpay.view;

import com.bravilor.thirdpay.installer.InstallListener;

class InstallActivityObserver implements InstallListener {

	final InstallActivity activity;

	InstallActivityObserver(InstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInstallSucceeded(String packageName, int versionCode, int type) {
		activity.handler.obtainMessage(InstallHandler.installed).sendToTarget();
	}

	@Override
	public void onInstallStarted(String packageName, int type) {
	}

	@Override
	public void onInstallFinished(String packageName, int type) {
		activity.handler.obtainMessage(InstallHandler.installing).sendToTarget();
	}

	@Override
	public void onInstallFailed(String packageName, int versionCode, int type) {
		activity.handler.obtainMessage(InstallHandler.tryInstall).sendToTarget();
	}
}
