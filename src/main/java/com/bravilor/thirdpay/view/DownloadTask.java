/*
 * Downloads the plugin APK in the background for PluginUpdateDialog. It asks ThirdPayApi for
 * update info, streams the file at that download URL into the dialog's pluginFile, and reports the
 * percentage on the progress button. Counters and the file live on the dialog, so the worker and
 * UI threads share that state. On success the dialog swaps in its install button; a false result
 * sends tryDownload to the dialog's handler, which shows a retry button.
 */
package com.bravilor.thirdpay.view;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.bravilor.thirdpay.api.ThirdPayApi;
import com.bravilor.thirdpay.model.Record;
import com.dorbetro.thirdsdk.utils.IOUtil;
import com.dorbetro.thirdsdk.utils.AppUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

// download plugin
class DownloadTask extends AsyncTask<String, Integer, Boolean> {
	
	final PluginUpdateDialog dialog;
	
	DownloadTask(PluginUpdateDialog dialog)
	{
		super();
		this.dialog = dialog;
	}
	
	
    @Override
    protected void onPreExecute() {
            // Runs on the UI thread before each run, so a retried task counts from zero while the
            // update button stays hidden.
            dialog.updateButton.setVisibility(View.GONE);
            dialog.downloadedBytes = 0;
            dialog.progress = 0;
    }

    @Override
    protected Boolean doInBackground(String... arg) {
        
        // 与服务器通信获取插件更新信息
        Record updateInfo = ThirdPayApi.getInstance(dialog.getContext(), null).getApkUpdateInfo();
        // Without update info there is nothing to fetch, and false leads onPostExecute to offer a
        // retry.
        if (updateInfo == null) {
			return false;
        } 
        String download_url = updateInfo.downloadUrl;
        String fileName = "temp.apk";
        Proxy proxy = com.bravilor.thirdpay.net.ProxyHelper.getJavaProxy(dialog.getContext());
        InputStream is = null;
        OutputStream os = null;
        dialog.pluginFile = AppUtil.getApkFile(dialog.getContext(), fileName);
        try {
            //if the file exists, delete it first
            if (dialog.pluginFile.exists()) {
                dialog.pluginFile.delete();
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
            dialog.contentLength = httpConnection.getContentLength();
            // downloadedBytes was just reset, so this first publish reports 0; later, 524288 bytes
            // of a 2097152-byte body gives 524288 / 2097152 * 100 = 25.
            dialog.progress = (int) ((float) dialog.downloadedBytes / dialog.contentLength * 100);
            publishProgress(dialog.progress);
            is = httpConnection.getInputStream();
            byte[] buffer = new byte[16 * 1024];
            // Writes to the file from AppUtil.getApkFile when external storage is available;
            // otherwise writes to the app's private file named temp.apk through the Context.
            if (IOUtil.isExternalStorageAvailable()) {
                os = new FileOutputStream(dialog.pluginFile, true);
            } else {
                os = dialog.getContext().openFileOutput(fileName, Context.MODE_WORLD_READABLE
						| Context.MODE_APPEND);
            }
            int bytesRead = 0;
            while ((bytesRead = is.read(buffer)) != -1) {
                // Cancellation is checked once per chunk read, so cancelDownload stops the loop at
                // the next read; the finally block still closes both streams.
                if (isCancelled()) {
                    return false;
                }
                os.write(buffer, 0, bytesRead);
                dialog.downloadedBytes += bytesRead;
                dialog.progress = (int) ((float) dialog.downloadedBytes / dialog.contentLength * 100);
                publishProgress(dialog.progress);
                os.flush();               
            }
            os.close();
        } catch (IOException e) {
            // An I/O error is only logged; the file check below then decides the result from
            // whatever was written.
            e.printStackTrace();
        } finally {
            IOUtil.closeStream(is);
            IOUtil.closeStream(os);
        }
        // Success depends only on this file check, not on whether the read loop reached the end.
        boolean result = AppUtil.fileExistsAndIsOk(dialog.getContext(), dialog.pluginFile);
        if (result == false) {
            //if the downloaded apk file is not a valid file
            if (dialog.downloadedBytes > dialog.contentLength) {
                //Remove the download file
                dialog.pluginFile.delete();
                result = false;
            }
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the UI thread with the latest published percentage, for example 25.
        dialog.progressButton.setText("已下载:" + values[0] + "%");
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // True swaps in the install button; false posts tryDownload, and UpdateHandler then calls
        // showRetry.
        if (result == true) {
        	dialog.showInstallButton();
        } else {
        	dialog.handler.obtainMessage(UpdateHandler.tryDownload).sendToTarget();
        }
    }
}
