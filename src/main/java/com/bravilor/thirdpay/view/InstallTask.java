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
		activity.downloadedBytes = 0;
		activity.installStep = 0;
	}

	@Override
	protected Boolean doInBackground(String... args) {

		ThirdPayApi tpapi = ThirdPayApi.getInstance(activity.getApplicationContext(), null);
		// 与服务器通信获取插件更新信息
		Record up = tpapi.getApkUpdateInfo();
		String download_url = null;
		if (up == null) {
			// No update info from the server: install the bundled plugin
			activity.installing = true;
			Logger.i("doInBackground", "mInstallLocal:" + activity.installing);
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
			int plugin_version_on_server = up.flags;
			Logger.i("updateTask doInBackground",
					"服务器插件版本:" + plugin_version_on_server + ", jar包插件版本:" + activity.pluginVersion);

			if (plugin_version_on_server <= activity.pluginVersion) {
				if (plugin_version_on_server < activity.pluginVersion) {
					Logger.i("***", "意外：服务器插件版本小于jar中插件版本,依然安装jar包插件");
				}
				activity.installing = true;
				Logger.i("doInBackground", "mInstallLocal:" + activity.installing);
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
			activity.handler.obtainMessage(4).sendToTarget();
			download_url = up.extra;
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
			activity.installStep = (int) ((float) activity.downloadedBytes / activity.totalBytes * 100);
			publishProgress(activity.installStep);
			is = httpConnection.getInputStream();
			byte[] buffer = new byte[16 * 1024];
			if (IOUtil.isExternalStorageAvailable()) {
				os = new FileOutputStream(activity.apkFile, true);
			} else {
				os = activity.getApplicationContext().openFileOutput(fileName, Context.MODE_WORLD_READABLE | Context.MODE_APPEND);
			}
			int bytesRead = 0;
			while ((bytesRead = is.read(buffer)) != -1) {
				if (isCancelled()) {
					Logger.i("doInBackground", "is cancelled, return false");
					return false;
				}
				os.write(buffer, 0, bytesRead);
				activity.downloadedBytes += bytesRead;
				activity.installStep = (int) ((float) activity.downloadedBytes / activity.totalBytes * 100);
				publishProgress(activity.installStep);
				os.flush();                
			}
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtil.closeStream(is);
			IOUtil.closeStream(os);
		}
		boolean result = AppUtil.fileExsitAndIsOk(activity.getApplicationContext(), activity.apkFile);
		// Check if we get the specified plugin apk
		if (result == false) {
			// if the downloaded apk file is not a valid file
			if (activity.downloadedBytes > activity.totalBytes) {
				// Remove the download file
				activity.apkFile.delete();
				Logger.i("doInBackground", "download failed, return false");
				result = false;
			}
			if (activity.filePath != null) {
				activity.installing = true;
				Logger.i("doInBackground", "download failed, mInstallLocal:" + activity.installing);
				Logger.i("doInBackground", "return true");
				result = true;
			}
		}

		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int curProgress = values[0];
		int curWidthPixel = (int) ((float) curProgress / 100 * activity.progressImageMaxPixel);
		Logger.i(activity.tag, "curWidthPixel:" + curWidthPixel);
		RelativeLayout.LayoutParams lp01 = (RelativeLayout.LayoutParams) activity.progressImageView.getLayoutParams();
		lp01.width = curWidthPixel;
		activity.progressImageView.setLayoutParams(lp01);
		activity.progressImageView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp02 = (RelativeLayout.LayoutParams) activity.progressTipLayout.getLayoutParams();
		lp02.leftMargin = curWidthPixel;
		activity.progressTipLayout.setLayoutParams(lp02);
		activity.progressTipLayout.setVisibility(View.VISIBLE);
		activity.downloadLayout.setVisibility(View.VISIBLE);
		activity.progressTipText.setVisibility(View.VISIBLE);
		activity.progressTipText.setText(curProgress + "%");
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Logger.i("onPostExecute", "result: " + result);
		if (result == true) {
			if (activity.installing == false) {
				Logger.i("onPostExecute", "安装从服务器下载的插件，mInstallLocal: " + activity.installing);
				activity.onDownloadOk();
			} else {
				Logger.i("onPostExecute", "安装jar中的插件，mInstallLocal: " + activity.installing);
				// 直接安装
				activity.installPlugin();
			}
		} else {
			Logger.i("onPostExecute", "失败,需要重试 ");
			activity.handler.obtainMessage(3).sendToTarget();
		}
	}
}
