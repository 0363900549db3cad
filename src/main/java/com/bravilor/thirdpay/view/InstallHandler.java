/*
 * Applies install-state messages to InstallActivity on the thread it was created on. Failure and a
 * pending system install both show the retry button, with different texts. The download code shows
 * the download area, and success shows a toast and closes the activity.
 */
package com.bravilor.thirdpay.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class InstallHandler extends Handler {

	final InstallActivity activity;

	public static final int tryInstall = 3;
	public static final int download = 4;
	public static final int installing = 5;
	public static final int installed = 6;

	InstallHandler(InstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message codes other than 3 to 6 are ignored.
		switch (msg.what) {
		case tryInstall:
			activity.showRetry("支付插件安装失败", "重试");
			break;
		case download:
			activity.showDownload();
			break;
		case installing:
			// 用户可能取消了系统的安装界面
			activity.showRetry("安装中...", "重新安装");
			break;
		case installed:
			Toast.makeText(activity, "安装成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		default:
			break;
		}
	}
}
