package com.dorbetro.thirdsdk.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class AppUtil {
	
	/**
	 * 获取当前日期
	 * @return
	 */
	public static String getCurrentDate(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDate = dateFormat.format(new Date());
		return currentDate;
	}
	
	/**
	 * 获取当前日期,格式:yyyyMMddHHmmss
	 * @return
	 */
	public static String getDate(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = dateFormat.format(new Date());
		return date;
	}
	
	/**
	 * 获取已经安装的应用程序的名字
	 * @param context
	 * @return 应用程序的名字的数组
	 */
	public static String[] getInstalledApp(Context context) {
		String[] strs = new String[2];
		StringBuffer sb = new StringBuffer();
		StringBuffer sbVersionCode = new StringBuffer();
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		int size = packageInfos.size();
		for (int i = 0; i < size; i++) {
			PackageInfo packageInfo = packageInfos.get(i);
			if(packageInfo.applicationInfo == null){
				continue;
			}
			String name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
			sb.append(name).append("|");
			if (sbVersionCode.length()>0) {
				sbVersionCode.append(",").append(packageInfo.packageName).append("|").append(packageInfo.versionCode);
			} else {
				sbVersionCode.append(packageInfo.packageName).append("|").append(packageInfo.versionCode);
			}
		}
		
		strs[0] = sb.toString();
		strs[1] = sbVersionCode.toString();
		return strs;
	}
	
	/**
	 * To get the app version name.
	 * @param context
	 * @param packageName
	 * @return The version name of app; if fail to find and return "0.0.0".
	 */
	public static String getAppVersionName(Context context, String packageName) {
		String appVersion = "0.0.0";
		PackageManager pManager = context.getPackageManager();
		try {
			PackageInfo pInfo = pManager.getPackageInfo(packageName, 0);
			appVersion = pInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersion;
	}
	
	/**
	 * To get the app version code.
	 * @param context The context.
	 * @param packageName The package name.
	 * @return A fixed version code.
	 */
	public static long getAppVersionCode(Context context, String packageName) {
		long appVersion = 0;
		appVersion = 2114110310L;
		
		return appVersion;
	}
	
	/**
	 * To check if the uninstalled apk.
	 * @param context
	 * @param filePath The uninstalled's apk path.
	 * @return True if the file is apk; else if not an apk or not found, return false.
	 */
	public static boolean isUninstalledApk(Context context, String filePath) {
		if (filePath == null) {
			return false;
		}
		try {
			final PackageManager pm = context.getPackageManager();
			final PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
			if (packageInfo == null) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * To get the uninstalled apk's package name.
	 * @param context The context.
	 * @param filePath A not installed apk's path.
	 * @return The parse apk's package name; if not found, return "".
	 */
	public static String getUninstalledAppPackageName(Context context, String filePath) {
		try {
			final PackageManager pm = context.getPackageManager();
			final PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
			return packageInfo != null ? packageInfo.packageName : "";
		} catch (final Exception e) {
			return null;
		}
	}
	
	/**
	 * To get the uninstalled apk's version name.
	 * @param context The context.
	 * @param filePath A not installed apk's path.
	 * @return The parse apk's version name; if not found, return null.
	 */
	public static String getUninstalledAppVersionName(Context context, String filePath) {
		try {
			final PackageManager pm = context.getPackageManager();
			final PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
			return packageInfo != null ? packageInfo.versionName : null;
		} catch (final Exception e) {
			return null;
		}
	}
	
	/**
	 * To get the uninstalled apk's version code.
	 * @param context The context.
	 * @param filePath A not installed apk's path.
	 * @return A fixed version code.
	 */
	public static long getUninstalledAppVersionCode(Context context, String filePath) {
		long versionCode = 0;
		try {
			versionCode = 2114110310L;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * To check if the installed apk.
	 * @param context
	 * @param appPackage The apk's package name.
	 * @return True if have this apk; or found nothing return false.
	 */
	public static boolean isInstalledApk(Context context, String appPackage) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appPackage, 0);
			return packageInfo != null;
		} catch (NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * open uri in browser
	 * @param context
	 * @param uri
	 */
	public static void openBrowser(Context context, String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(uri));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/*
	 * 取指定的mata-data值
	 * */
	public static Object getMetaData(Context context, String key) {
		Object value = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				Bundle metaData = applicationInfo.metaData;
				if (metaData != null) {
					value = metaData.get(key);
				}
			}
		} catch (NameNotFoundException e) {
		}
		return value;
	}
	
	/**
	 * 判断市场是否已经安装
	 * @param context
	 * @return true:已装市场；false：未装市场
	 */
	public static boolean hasOurMarket(Context context){
		boolean marketExists=false;
		List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo packageInfo : packageInfos) {
			if(packageInfo.applicationInfo == null){
				continue;
			}

            String packageName = packageInfo.packageName;

            if(null == packageName){
                continue;
            }

            packageName = packageName.trim();

            if(packageName.startsWith("com.brariria") && packageName.endsWith("android.cms")){
				marketExists=true;
				break;
            }
		}

		return marketExists;
	}
	
	/**
	 * 生成文件名
	 * @param url
	 * @return
	 */
	public static String generateFileName(String url){
		String fileName = null;
		if(url == null || TextUtils.isEmpty(url.trim())){
			fileName = System.currentTimeMillis()+"";
		} else {
			fileName = url.replaceAll("/", "").replace(":", "");
		}
		return fileName;
	}

	public static boolean isChinese(){
		String lang = Locale.getDefault().getLanguage();
		if(lang != null) {
			lang = lang.trim().toLowerCase();
		}
		boolean isChinese = "zh".equals(lang);
		return isChinese;
	}

	/**
	 * 无线和网络控制页面
	 * @param context 启动控制页面
	 */
	public static void startWirelessSetting(Context context){
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//请务必添加这行代码
		context.startActivity(intent);
	}
	
	/**
	 * Check if default network is available
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isConnectedOrConnecting();
		}
		
		return false;
	}
	
	/**
	 * 锁屏状态
	 * @param context
	 * @return true:出于锁屏状态,false:没有锁屏
	 */
	public static boolean isScreenOff(Context context){
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguardManager.inKeyguardRestrictedInputMode();
	}
	
	/**
	 * 获取待下载文件路径
	 * @param context
	 * @param apkName
	 * @return
	 */
	public static File getApkFile(Context context, String apkName) {
		File apkFile;
		if (IOUtil.isExternalStorageAvailable()) {
			apkFile = new File(IOUtil.getExternalDownloadDirectory(context), apkName);
		} else {
			apkFile = new File(context.getFilesDir(),apkName);
		}
		
		return apkFile;
	}
	
	/**
	 * 巡检是否是一个完整的平台apk
	 * @param context
	 * @param file file origin apk.
	 * @return true:文件存在且是完整的apk
	 */
	public static boolean fileExistsAndIsOk(Context context,File file){
		// 判断文件是否存在
		// Judge whether the file exists
		if (!file.exists()) {
			return false;
		}

		// 取得磁盘上已经存在的文件包名
		// Gets the package name of the file that exists on disk
		String appPkgName = null;
		boolean valid = false;
		if (IOUtil.isExternalStorageAvailable()) {
			appPkgName = AppUtil.getUninstalledAppPackageName(context, file.getAbsolutePath());
			//如果文件存在，校验当前文件是否是一个完整的apk包
			//if file is exist,check if it is perfet
			valid = file.exists() && !IOUtil.isNullAndBlank(appPkgName);
		} else {
			appPkgName = AppUtil.getUninstalledAppPackageName(context, file.getAbsolutePath());
			//如果文件存在，校验当前文件是否是一个完整的apk包
			//if file is exist,check if it is perfet
			valid = file.exists() && !IOUtil.isNullAndBlank(appPkgName); 
		}

		return valid;
	}
	
	public static ApplicationInfo getAppInfo(PackageManager pm, String pkgName)
	{
		ApplicationInfo ai = null;
		try
		{
			ai = pm.getApplicationInfo(pkgName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		}
		catch (Exception e)
		{

		}
		return ai;
	}
	
	/**
	 * 通过apk包名返回apk的名称。
	 * @param context
	 * @param pkgName apk的包名
	 * @return
	 */
	public static String getAppNameByPackageName(Context context, String pkgName)
	{
		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai = getAppInfo(pm, pkgName);
		if(ai!=null)
		{
			CharSequence s = pm.getApplicationLabel(ai);
			return s==null?null:s.toString();
		}
		return null;
	}

	/**
	 * 按名称和类型查找本应用的资源id
	 * @param context
	 * @param id
	 * @param type
     * @return 资源id; 找不到资源时返回-1
     */
	public static int getJarResource(Context context,String id,String type){

		int result = -1;

		PackageManager mPackageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		Resources resources = null;

		try {
			resources = mPackageManager.getResourcesForApplication(packageName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		if(null != resources){
			result = resources.getIdentifier(id,type,packageName);
		}

		return result;
	}

	/**
	 * 按资源名称和类型在Activity中查找View
	 * @param context
	 * @param contentView
	 * @param id
	 * @param type
     * @return 找到的View; 找不到资源时返回null
     */
	public static View getJarView(Context context,Activity contentView, String id,String type){

		View result = null;

		PackageManager mPackageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		Resources resources = null;

		try {
			resources = mPackageManager.getResourcesForApplication(packageName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		if(null != resources){
			int viewId = resources.getIdentifier(id,type,packageName);
			result = contentView.findViewById(viewId);
		}

		return result;
	}
}
