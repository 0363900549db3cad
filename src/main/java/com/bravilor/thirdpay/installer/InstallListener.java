package com.bravilor.thirdpay.installer;

/**
 * 插件安装过程的回调
 */
public interface InstallListener {

	/** 开始安装 */
	void onInstallStarted(String packageName, int type);

	/** 插件已经安装到系统中 */
	void onInstallSucceeded(String packageName, int versionCode, int type);

	/** 安装包已交给系统的安装程序，等待用户确认安装 */
	void onInstallFinished(String packageName, int type);

	/** 没有程序能安装插件 */
	void onInstallFailed(String packageName, int versionCode, int type);
}
