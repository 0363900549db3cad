/*
 * Wraps a ProgressDialog whose show and dismiss calls are posted to a main-looper handler, so
 * either can be called from a worker thread. It also offers a prompt to open the network settings.
 */
package com.bravilor.thirdpay.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 等待框, 以及网络不通时打开网络设置的提示框
 */
public class PayProgressDialog {

	Context context;
	ProgressDialog progressDialog;
	/**
	 * Bound to the main Looper, so posted runnables run on the main thread whichever thread calls
	 * show or dismiss.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public PayProgressDialog(Context context) {
		this.context = context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("请稍候...");
	}

	public void show() {
		handler.post(new ShowDialogRunnable(this));
	}

	public void dismiss() {
		handler.post(new DismissDialogRunnable(this));
	}

	/**
	 * 网络不通: 提示打开网络设置
	 */
	public void showNetWorkDialog() {
		// Unlike show and dismiss, this is not posted through the handler, so call it on the main
		// thread; both button listeners receive this wrapper.
		new AlertDialog.Builder(context).setTitle("提示").setMessage("网络不可用，是否设置网络？")
				.setPositiveButton("设置", new NetworkSettingsListener(this))
				.setNegativeButton("取消", new NoOpClickListener(this)).show();
	}
}
