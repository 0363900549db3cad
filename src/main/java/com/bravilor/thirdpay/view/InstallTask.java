/*
 * Background step of InstallActivity that chooses between installing the bundled plugin and
 * downloading a newer one. It asks ThirdPayApi for update info. When there is none, or the server
 * version is not above activity.pluginVersion, it marks installLocal and succeeds only if filePath
 * is set. Otherwise it sends InstallHandler.download, streams the APK into activity.apkFile while
 * drawing a progress bar, and falls back to the bundled plugin if the file check fails.
 * onPostExecute then installs the downloaded or bundled plugin, or sends tryInstall.
 */
package com.bravilor.thirdpay.view;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.bravilor.thirdpay.api.ThirdPayApi;
import com.bravilor.thirdpay.model.Record;
import com.bravilor.thirdpay.net.ProxyHelper;
import com.dorbetro.thirdsdk.utils.IOUtil;
import com.dorbetro.thirdsdk.utils.Logger;
import com.dorbetro.thirdsdk.utils.AppUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

class InstallTask extends AsyncTask<String, Integer, Boolean> {
	
	final InstallActivity activity;

	InstallTask(InstallActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		// These counters live on the activity and are zeroed on each run, so a retried task
		// reports progress from 0.
		activity.downloadedBytes = 0;
		activity.progress = 0;
	}

	@Override
	protected Boolean doInBackground(String... args) {

		// 与服务器通信获取插件更新信息
		Record updateInfo = ThirdPayApi.getInstance(activity.getApplicationContext(), null).getApkUpdateInfo();
		String download_url = null;
		// Without server info the bundled plugin is the only choice, so the result depends only on
		// whether filePath is set; nothing is downloaded.
		if (updateInfo == null) {
			// No update info from the server: install the bundled plugin
			activity.installLocal = true;
			Logger.i("doInBackground", "mInstallLocal:" + activity.installLocal);
			if (activity.filePath != null) {
				Logger.i("doInBackground", "mTempPluginFileString:" + activity.filePath);
				Logger.i("doInBackground", "return true");
				return true;
			} else {
				Logger.i("doInBackground", "mTempPluginFileString: null");
				Logger.i("doInBackground", "return false");
				return false;
			}
		} 
		else
		{
			int plugin_version_on_server = updateInfo.version;
			Logger.i("updateTask doInBackground",
					"服务器插件版本:" + plugin_version_on_server + ", jar包插件版本:" + activity.pluginVersion);

			// Equal or lower server versions keep the bundled plugin. For example, server 3 with
			// bundled 3 returns here, while server 4 with bundled 3 goes on to download.
			if (plugin_version_on_server <= activity.pluginVersion) {
				if (plugin_version_on_server < activity.pluginVersion) {
					Logger.i("***", "意外：服务器插件版本小于jar中插件版本,依然安装jar包插件");
				}
				activity.installLocal = true;
				Logger.i("doInBackground", "mInstallLocal:" + activity.installLocal);
				if (activity.filePath != null) {
					Logger.i("doInBackground", "mTempPluginFileString:" + activity.filePath);
					Logger.i("doInBackground", "return true");
					return true;
				} else {
					Logger.i("doInBackground", "mTempPluginFileString: null");
					Logger.i("doInBackground", "return false");
					return false;
				}
			}
			// Sent from the worker thread; the handler delivers it on its own looper, so the
			// activity can switch its UI to the download phase.
			activity.handler.obtainMessage(InstallHandler.download).sendToTarget();
			download_url = updateInfo.downloadUrl;
		}
		
		Logger.i("InstallActivity.UpdateTask.doInBackground", "" + download_url);
		String fileName = "temp.apk";
		Proxy proxy = ProxyHelper.getJavaProxy(activity.getApplicationContext());
		InputStream is = null;
		OutputStream os = null;
		activity.apkFile = AppUtil.getApkFile(activity.getApplicationContext(), fileName);
		try {
			// if the file exists, delete it first
			if (activity.apkFile.exists()) {
				activity.apkFile.delete();
			}
			URL url = new URL(download_url);
			HttpURLConnection httpConnection = null;
			if (proxy == null) {
				httpConnection = (HttpURLConnection) url.openConnection();
			} else {
				httpConnection = (HttpURLConnection) url.openConnection(proxy);
			}
			httpConnection.setConnectTimeout(15000);
			httpConnection.setReadTimeout(15000);
			activity.totalBytes = httpConnection.getContentLength();
			Logger.i(activity.tag, "contentLength:" + activity.totalBytes);
			// The first publish is 0 because downloadedBytes was reset; later values follow
			// downloadedBytes / totalBytes, e.g. 1048576 of 4194304 bytes gives 25.
			activity.progress = (int) ((float) activity.downloadedBytes / activity.totalBytes * 100);
			publishProgress(activity.progress);
			is = httpConnection.getInputStream();
			byte[] buffer = new byte[16 * 1024];
			// Writes to the file from AppUtil.getApkFile when external storage is available,
			// otherwise to the app's private temp.apk through the application context.
			if (IOUtil.isExternalStorageAvailable()) {
				os = new FileOutputStream(activity.apkFile, true);
			} else {
				os = activity.getApplicationContext().openFileOutput(fileName, Context.MODE_WORLD_READABLE | Context.MODE_APPEND);
			}
			int bytesRead = 0;
			while ((bytesRead = is.read(buffer)) != -1) {
				// Checked once per chunk, so a cancel stops the loop at the next read; finally
				// still closes both streams.
				if (isCancelled()) {
					Logger.i("doInBackground", "is cancelled, return false");
					return false;
				}
				os.write(buffer, 0, bytesRead);
				activity.downloadedBytes += bytesRead;
				activity.progress = (int) ((float) activity.downloadedBytes / activity.totalBytes * 100);
				publishProgress(activity.progress);
				os.flush();                
			}
			os.close();
		} catch (IOException e) {
			// An I/O error is only logged; the file check below then decides the outcome from
			// whatever was written.
			e.printStackTrace();
		} finally {
			IOUtil.closeStream(is);
			IOUtil.closeStream(os);
		}
		// The download counts as successful only when AppUtil accepts the written file.
		boolean result = AppUtil.fileExistsAndIsOk(activity.getApplicationContext(), activity.apkFile);
		// Check if we get the specified plugin apk
		if (result == false) {
			// if the downloaded apk file is not a valid file
			if (activity.downloadedBytes > activity.totalBytes) {
				// Remove the download file
				activity.apkFile.delete();
				Logger.i("doInBackground", "download failed, return false");
				result = false;
			}
			// A failed download still returns true when a bundled plugin path exists; installLocal
			// then tells onPostExecute to install that file instead.
			if (activity.filePath != null) {
				activity.installLocal = true;
				Logger.i("doInBackground", "download failed, mInstallLocal:" + activity.installLocal);
				Logger.i("doInBackground", "return true");
				result = true;
			}
		}

		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int curProgress = values[0];
		// Maps the percentage to a bar width, e.g. 25% of a 400-pixel maximum gives 0.25 * 400 =
		// 100 pixels. The tip's left margin is set to the same value so it tracks the bar's end.
		int curWidthPixel = (int) ((float) curProgress / 100 * activity.progressImageMaxPixel);
		Logger.i(activity.tag, "curWidthPixel:" + curWidthPixel);
		RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) activity.progressImageView.getLayoutParams();
		imageParams.width = curWidthPixel;
		activity.progressImageView.setLayoutParams(imageParams);
		activity.progressImageView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) activity.progressTipLayout.getLayoutParams();
		tipParams.leftMargin = curWidthPixel;
		activity.progressTipLayout.setLayoutParams(tipParams);
		activity.progressTipLayout.setVisibility(View.VISIBLE);
		// Visibility is set on every update, so the first publish at 0 is what reveals the bar,
		// the tip and the download layout.
		activity.downloadLayout.setVisibility(View.VISIBLE);
		activity.progressTipText.setVisibility(View.VISIBLE);
		activity.progressTipText.setText(curProgress + "%");
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Logger.i("onPostExecute", "result: " + result);
		// True with installLocal false means a downloaded file passed the check and goes to
		// onDownloadOk; true with installLocal true installs the bundled plugin; false sends
		// tryInstall.
		if (result == true) {
			if (activity.installLocal == false) {
				Logger.i("onPostExecute", "安装从服务器下载的插件，mInstallLocal: " + activity.installLocal);
				activity.onDownloadOk();
			} else {
				Logger.i("onPostExecute", "安装jar中的插件，mInstallLocal: " + activity.installLocal);
				// 直接安装
				activity.installPlugin();
			}
		} else {
			Logger.i("onPostExecute", "失败,需要重试 ");
			activity.handler.obtainMessage(InstallHandler.tryInstall).sendToTarget();
		}
	}
}
