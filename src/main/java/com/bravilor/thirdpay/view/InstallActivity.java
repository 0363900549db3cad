/*
 * Drives the plugin install screen. onCreate binds the views, reads the optional filePath and
 * pluginVersion extras and starts InstallTask. installPlugin later hands either the given file or
 * the downloaded apkFile to PackageInstaller. Install events come back through
 * InstallActivityObserver as messages to InstallHandler, which updates the screen on the main
 * thread, and the retry button runs startInstall again through InstallRetryListener.
 */
package com.bravilor.thirdpay.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravilor.thirdpay.installer.PackageInstaller;
import com.dorbetro.thirdsdk.resource.ContextHolder;
import com.dorbetro.thirdsdk.resource.IdRes;
import com.dorbetro.thirdsdk.resource.LayoutRes;
import com.dorbetro.thirdsdk.utils.AppUtil;

import java.io.File;

/**
 * 安装支付插件: 服务器有更新的插件时先下载, 否则安装给定的插件文件;
 * 失败时可重试。
 * extra "filePath": 给定的插件文件(可无); extra "pluginVersion": 它的版本号(int, 默认0)
 */
public class InstallActivity extends Activity {

	String tag = "InstallActivity";

	// fields for the task
	long downloadedBytes = 0;
	long totalBytes = 1;
	int progress = 0;
	/** true: 安装给定的插件文件; false: 安装下载的插件 */
	boolean installLocal = false;
	String filePath;
	int pluginVersion;
	File apkFile;
	Handler handler;

	int progressImageMaxPixel;
	ImageView progressImageView;
	View progressTipLayout;
	View downloadLayout;
	TextView progressTipText;
	TextView messageView;
	Button retryButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContextHolder.setContext(getApplicationContext());
		setContentView(LayoutRes.getLayoutId("plugin_install"));
		messageView = (TextView) findViewById(IdRes.getViewId("pi_msg_tv"));
		downloadLayout = findViewById(IdRes.getViewId("pi_download_layout"));
		progressImageView = (ImageView) findViewById(IdRes.getViewId("pi_progress_iv"));
		progressTipLayout = findViewById(IdRes.getViewId("pi_tip_layout"));
		progressTipText = (TextView) findViewById(IdRes.getViewId("pi_tip_tv"));
		retryButton = (Button) findViewById(IdRes.getViewId("pi_retry_btn"));
		retryButton.setOnClickListener(new InstallRetryListener(this));
		// 进度条最长200dp
		progressImageMaxPixel = (int) (200 * getResources().getDisplayMetrics().density);
		filePath = getIntent().getStringExtra("filePath");
		pluginVersion = getIntent().getIntExtra("pluginVersion", 0);
		// Created on the main thread in onCreate, so the messages InstallActivityObserver sends
		// are handled on the main thread.
		handler = new InstallHandler(this);
		startInstall();
	}

	final void startInstall() {
		// Reset on every start and retry, so each attempt begins by assuming the downloaded plugin
		// until other code switches to the given file.
		installLocal = false;
		retryButton.setVisibility(View.GONE);
		messageView.setText("正在安装支付插件...");
		new InstallTask(this).execute();
	}

	final void showDownload() {
		messageView.setText("正在下载支付插件...");
		downloadLayout.setVisibility(View.VISIBLE);
	}

	final void showRetry(String message, String buttonText) {
		messageView.setText(message);
		retryButton.setText(buttonText);
		retryButton.setVisibility(View.VISIBLE);
	}

	final void onDownloadOk() {
		messageView.setText("下载完成");
		installPlugin();
	}

	/**
	 * 安装插件: 给定的插件文件或下载的插件
	 */
	final void installPlugin() {
		// When installLocal is false, apkFile must already be set, or this throws
		// NullPointerException.
		String path = installLocal ? filePath : apkFile.getAbsolutePath();
		PackageInstaller installer = new PackageInstaller(this, new InstallActivityObserver(this));
		// The package name is read from the apk itself, so PackageAddedReceiver waits for whatever
		// package the file declares.
		installer.install(path, AppUtil.getUninstalledAppPackageName(this, path));
	}
}
