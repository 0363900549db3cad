/*
 * Listens for the system's package-added broadcast while one plugin install is pending and reports
 * success for the awaited package. PackageInstaller.install registers it on the application
 * context after the system installer opens. On the first broadcast naming that package, it
 * unregisters itself and calls the installer's listener with TYPE_SYSTEM.
 */
package com.bravilor.thirdpay.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 等待插件包安装到系统中
 */
class PackageAddedReceiver extends BroadcastReceiver {

	final PackageInstaller installer;
	final String packageName;
	final int versionCode;

	PackageAddedReceiver(PackageInstaller installer, String packageName, int versionCode) {
		this.installer = installer;
		this.packageName = packageName;
		this.versionCode = versionCode;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The broadcast data is a package: URI whose scheme-specific part is the package name;
		// broadcasts for other packages are ignored, and the receiver stays registered.
		if (intent.getData().getSchemeSpecificPart().equals(packageName)) {
			// Unregisters through the application context, the same one install registered with,
			// so success is reported at most once.
			installer.context.getApplicationContext().unregisterReceiver(this);
			// versionCode is the value read from the apk before the install, not one queried from
			// the installed package.
			installer.listener.onInstallSucceeded(packageName, versionCode, PackageInstaller.TYPE_SYSTEM);
		}
	}
}
