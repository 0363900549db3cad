/*
 * Dialog that walks the user through downloading and installing a plugin APK. A tap on update goes
 * through UpdateHandler to startDownload, which checks the network and runs a DownloadTask that
 * shares this dialog's progress fields and pluginFile. The task's result turns the update button
 * into either an install button wired to installPlugin or, through the handler, a retry button.
 * Cancel stops the task and closes the dialog, and install outcomes return through
 * InstallDialogObserver.
 */
package com.bravilor.thirdpay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravilor.thirdpay.installer.PackageInstaller;
import com.dorbetro.thirdsdk.utils.AppUtil;
import com.dorbetro.thirdsdk.resource.ContextHolder;
import com.dorbetro.thirdsdk.resource.IdRes;
import com.dorbetro.thirdsdk.resource.LayoutRes;
import com.dorbetro.thirdsdk.utils.Logger;

import java.io.File;

public class PluginUpdateDialog extends Dialog {

	private TextView messageView;
	Button progressButton;
	Button updateButton;
	private Button cancelButton;
	private String message = null;
	private String title = null;
	/**
	 * Null until the first startDownload; each retry makes a new task, because an AsyncTask
	 * instance can be executed only once.
	 */
	private DownloadTask task = null;
	Handler handler;
	
	// fields for the task
	long contentLength = 1;
	long downloadedBytes = 0;
	int progress = 0;
	File pluginFile;

	private Context context = null;

	public PluginUpdateDialog(Context context) {
		super(context);
		handler = new UpdateHandler(this);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Registers this dialog's context with ContextHolder before the LayoutRes and IdRes name
		// lookups below.
		ContextHolder.setContext(context);
		setContentView(LayoutRes.getLayoutId("plugin_update_dialog"));
		messageView = (TextView) findViewById(IdRes.getViewId("pu_msg_tv"));
		updateButton = (Button) findViewById(IdRes.getViewId("pu_update_btn"));
		progressButton = (Button) findViewById(IdRes.getViewId("pu_progress_btn"));
		cancelButton = (Button) findViewById(IdRes.getViewId("pu_cancel_btn"));
		updateButton.setOnClickListener(new UpdateClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	public void setMessage(String msg) {
		message = msg;
		messageView.setText(message);
	}

	public void setDialogTitle(String title) {
		this.title = title;
		setTitle(this.title);
	}

	final void startDownload() {
		// With no network, a separate PayProgressDialog offers network settings, and this dialog
		// keeps its current buttons.
		if (!AppUtil.isNetworkAvailable(context)) {
			Logger.i("UpdateDialog:connectEvent", "网络不通，显示开启网络的提示");
			new PayProgressDialog(context).showNetWorkDialog();
		} else {
			updateButton.setVisibility(View.GONE);
			progressButton.setVisibility(View.VISIBLE);
			progressButton.setEnabled(false);
			progressButton.setText("正在连接...");
			// Each call builds a fresh task, and cancelDownload uses this field to stop the latest
			// one.
			task = new DownloadTask(this);
			task.execute();
		}
	}

	final void showRetry() {
		updateButton.setVisibility(View.VISIBLE);
		progressButton.setVisibility(View.GONE);
		updateButton.setText("重试");
	}

	final void cancelDownload() {
		if (task != null) {
			task.cancel(true);
		}
		dismiss();
	}

	final void requestDownload() {
		handler.obtainMessage(UpdateHandler.startDownload).sendToTarget();
	}

	final void showInstallButton() {
		updateButton.setVisibility(View.VISIBLE);
		updateButton.setText("安装");
		progressButton.setVisibility(View.GONE);
		// Replaces the earlier UpdateClickListener so a tap now installs instead of starting
		// another download.
		updateButton.setOnClickListener(null);
		updateButton.setOnClickListener(new InstallClickListener(this));
		// With install permission, the click fires at once with the button disabled against
		// further taps; ReinstallRunnable re-enables it if installing fails.
		if (new PackageInstaller(getContext(), null).hasInstallPermission()) {
			updateButton.setEnabled(false);
			updateButton.performClick();
		}
	}

	/**
	 * Install the plugin apk
	 */
	final void installPlugin() {
		// pluginFile must already be set by DownloadTask; AppUtil supplies the package name for
		// the APK at that path before install starts.
		PackageInstaller installer = new PackageInstaller(getContext(), new InstallDialogObserver(this));
		String pluginPackageName = AppUtil.getUninstalledAppPackageName(getContext(), pluginFile.getAbsolutePath());
		installer.install(pluginFile.getAbsolutePath(), pluginPackageName);
	}

}
