/*
 * Installs an apk by handing it to the system installer and reports progress through listener
 * calls. install reports onInstallStarted, then onInstallFailed when no activity can open the apk,
 * or onInstallFinished once the installer screen is launched. onInstallSucceeded comes later, from
 * a PackageAddedReceiver, when the package appears. context and listener are package-private so
 * that receiver can reach them.
 */
package com.bravilor.thirdpay.installer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dorbetro.thirdsdk.utils.AppUtil;

import java.io.File;

/**
 * 把插件apk交给系统的安装程序安装
 */
public class PackageInstaller {

	/** 安装方式: 系统的安装程序 */
	public static final int TYPE_SYSTEM = 1;

	final Context context;
	final InstallListener listener;

	public PackageInstaller(Context context, InstallListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * 是否有静默安装的权限(android.permission.INSTALL_PACKAGES, 普通应用没有)
	 */
	public boolean hasInstallPermission() {
		return context.checkCallingOrSelfPermission("android.permission.INSTALL_PACKAGES") == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 打开系统的安装界面安装apk; 该包出现在系统中时回调onInstallSucceeded
	 */
	public void install(String path, String packageName) {
		// Read before launching so both the failure and the success callbacks can carry the apk's
		// version code, narrowed from long to int.
		int versionCode = (int) AppUtil.getUninstalledAppVersionCode(context, path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Sent before startActivity, so listeners see it even when the launch fails.
		listener.onInstallStarted(packageName, TYPE_SYSTEM);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			// Returns without registering a receiver, so no success callback follows a failed
			// launch.
			listener.onInstallFailed(packageName, versionCode, TYPE_SYSTEM);
			return;
		}
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		// Registered on the application context, so it stays registered after the Activity that
		// started the install finishes; each call registers a new receiver.
		context.getApplicationContext().registerReceiver(new PackageAddedReceiver(this, packageName, versionCode), filter);
		// This means the installer screen is showing, not that the package is installed; the user
		// may still cancel.
		listener.onInstallFinished(packageName, TYPE_SYSTEM);
	}
}
