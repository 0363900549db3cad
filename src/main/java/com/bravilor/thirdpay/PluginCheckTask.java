/*
 * Runs the server plugin-version query off the main thread. Back on the main thread, it shows an
 * update dialog when the server version is higher than the installed one. AppConnect.checkPlugin
 * starts it only after finding the plugin installed, and hands it the calling Activity and the
 * plugin's package name.
 */
package com.bravilor.thirdpay;

import android.content.Context;
import android.os.AsyncTask;

import com.bravilor.thirdpay.api.ThirdPayApi;
import com.bravilor.thirdpay.model.Record;
import com.bravilor.thirdpay.view.PluginUpdateDialog;
import com.dorbetro.thirdsdk.utils.AppUtil;
import com.dorbetro.thirdsdk.utils.Logger;

/**
 * 向服务器查询插件版本, 服务器的插件比已安装的新时显示插件更新对话框
 */
class PluginCheckTask extends AsyncTask<Void, Void, Record> {

	final Context context;
	final String pluginPackageName;

	PluginCheckTask(Context context, String pluginPackageName) {
		this.context = context;
		this.pluginPackageName = pluginPackageName;
	}

	@Override
	protected Record doInBackground(Void... args) {
		// Runs on a worker thread; ThirdPayApi is built with a null appKey, so the request carries
		// a null appKey parameter.
		return ThirdPayApi.getInstance(context.getApplicationContext(), null).getApkUpdateInfo();
	}

	@Override
	protected void onPostExecute(Record updateInfo) {
		// A failed request or an unparsable reply arrives as null, and no dialog is shown.
		if (updateInfo == null) {
			return;
		}
		long installedVersion = AppUtil.getAppVersionCode(context, pluginPackageName);
		Logger.i("PluginCheckTask", "服务器插件版本:" + updateInfo.version + ", 已安装插件版本:" + installedVersion);
		// For example, server version 5 against installed 3 shows the dialog; an equal or lower
		// server version does nothing.
		if (updateInfo.version > installedVersion) {
			PluginUpdateDialog dialog = new PluginUpdateDialog(context);
			dialog.setDialogTitle("支付插件更新");
			dialog.setMessage("支付插件有新版本，是否更新？");
			dialog.show();
		}
	}
}
