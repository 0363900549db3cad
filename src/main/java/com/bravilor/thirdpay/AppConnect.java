/*
 * Serves as the host app's single entry to the payment SDK. getInstance keeps one shared object
 * holding the application context and records the latest caller context. initSdk opens logging and
 * checks the plugin. When the downloaded plugin file fails AppUtil's check or its package is not
 * installed, the check opens InstallActivity; otherwise it starts PluginCheckTask to compare
 * against the server's version. pay packs its arguments into a PayInfo, registers the callback in
 * PayService, calls onStart, and opens SplashActivity with the PayInfo as an extra.
 */
package com.bravilor.thirdpay;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.bravilor.thirdpay.view.InstallActivity;
import com.bravilor.thirdsdk.aidl.PayService;
import com.dorbetro.thirdsdk.activity.SplashActivity;
import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.utils.AppUtil;
import com.dorbetro.thirdsdk.utils.Logger;
import com.dorbetro.thirdsdk.utils.UserActionUtil;

import java.io.File;

/**
 * The app's entry to the SDK: one per process.
 */
public class AppConnect {

	/**
	 * Created lazily under the class lock in getInstance; later calls reuse it, so the first
	 * caller's application context is the one kept.
	 */
	private static AppConnect instance;
	private final Context context;
	/** 最近一次getInstance传入的Context(Activity), 插件更新对话框要用 */
	private Context activityContext;
	/** 已检查过插件的Context: 每个Activity只检查一次(initSdk在每次onResume时调用) */
	private Context pluginCheckedContext;

	private AppConnect(Context context) {
		// Kept as the application context so the shared instance does not depend on any single
		// Activity to start activities or read files.
		this.context = context.getApplicationContext();
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect(context);
		}
		// Overwritten on every call, even when the instance already exists, so checkPlugin and
		// PluginCheckTask see the Activity that called most recently.
		instance.activityContext = context;
		return instance;
	}

	/**
	 * 初始化SDK: 打开日志，检查支付插件
	 */
	public void initSdk(String appKey, String label) {
		Logger.open(context);
		Logger.i("AppConnect", "initSdk " + appKey + " " + label);
		checkPlugin();
	}

	/**
	 * 检查支付插件
	 */
	private void checkPlugin() {
		// Reference comparison: since initSdk runs on each onResume, the same Activity resuming
		// again returns here. Switching to another Activity, or coming back after one, checks
		// again.
		if (pluginCheckedContext == activityContext) {
			return;
		}
		pluginCheckedContext = activityContext;
		// 插件即下载的插件文件(temp.apk)的包
		File pluginFile = AppUtil.getApkFile(context, "temp.apk");
		String pluginPackageName = AppUtil.getUninstalledAppPackageName(context, pluginFile.getAbsolutePath());
		// The install screen opens in either of two cases: the file is missing or fails the check,
		// or the package it declares is not installed. The server version check runs only when
		// both tests pass.
		if (!AppUtil.fileExistsAndIsOk(context, pluginFile) || !AppUtil.isInstalledApk(context, pluginPackageName)) {
			Logger.i("AppConnect", "支付插件未安装");
			Intent intent = new Intent(context, InstallActivity.class);
			// The extras are added only for a usable file; without them InstallActivity reads
			// filePath as null and pluginVersion as 0.
			if (AppUtil.fileExistsAndIsOk(context, pluginFile)) {
				// 已下载但未安装的插件: 服务器没有更新的插件时安装它
				intent.putExtra("filePath", pluginFile.getAbsolutePath());
				intent.putExtra("pluginVersion", (int) AppUtil.getUninstalledAppVersionCode(context, pluginFile.getAbsolutePath()));
			}
			// Required because context is the application context, and Android lets a non-Activity
			// context start an activity only in a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			// Passes the Activity context rather than the application one, since the task may show
			// a dialog with it.
			new PluginCheckTask(activityContext, pluginPackageName).execute();
		}
	}

	/**
	 * 发起支付: 登记回调，通知支付开始，打开支付页面
	 *
	 * @param amount 金额，单位为分
	 * @param exchangeRate 1元可得的游戏币数量; null 为 1
	 */
	public void pay(String orderId, String appKey, String appSecret, String productId, String notifyUrl,
			String extra, int amount, String currencyName, String goodsName, int goodsCount, String channelId,
			String dateTime, String exchangeRate, FeeCallBack callBack, String remark, String email) {
		Logger.open(context);
		PayInfo payInfo = new PayInfo();
		payInfo.setAppId(appKey);
		payInfo.setCpOrderId(orderId);
		// The same orderId fills both the merchant order id and the order id.
		payInfo.setOrderId(orderId);
		payInfo.setProductId(productId);
		payInfo.setNotifyUrl(notifyUrl);
		payInfo.setExtra(extra);
		// The price stays in fen as a string: amount 650 becomes "650", which LoftAlipayActivity
		// later divides by 100.
		payInfo.setPrice(String.valueOf(amount));
		payInfo.setCurrencyName(currencyName);
		payInfo.setExchangeRate(exchangeRate == null ? "1" : exchangeRate);
		payInfo.setProductName(goodsName);
		// For example, goodsName "Gold" and goodsCount 3 give "Gold × 3", used for both the
		// description and the info.
		payInfo.setProductDesc(goodsName + " × " + goodsCount);
		payInfo.setProductInfo(goodsName + " × " + goodsCount);
		payInfo.setChannelId(channelId);
		payInfo.setOrderTime(dateTime);
		payInfo.setExtraInfo(remark);
		payInfo.setUserId(email);
		payInfo.setImei(UserActionUtil.getImei(context));
		payInfo.setImsi(UserActionUtil.getImsi(context));
		Logger.i("AppConnect", "pay " + payInfo);

		// Registered before any SDK screen opens, because those screens read it back from
		// PayService; a null callBack clears any earlier one.
		PayService.setPayCallBack(callBack);
		if (callBack != null) {
			try {
				// onStart reaches the app before the payment screen launches; a RemoteException is
				// only printed, and the payment continues.
				callBack.onStart();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent(context, SplashActivity.class);
		intent.putExtra("payinfo", payInfo);
		// Needs NEW_TASK for the same reason as in checkPlugin: context is the application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 退出时关闭日志
	 */
	@Override
	public void finalize() {
		Logger.close();
	}
}
