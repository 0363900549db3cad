/*
 * Holds the values that every reported user action carries: the app key, a session id drawn from
 * IOUtil.randomEventNum on each init, and the device id. It starts one thread per action to send
 * it. init must run first, because it stores the application context that the send methods hand to
 * their threads; until then the threads get null. getImei and getImsi return an empty string when
 * reading the phone state throws SecurityException.
 */
package com.dorbetro.thirdsdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * What every user action sent to the server carries, and the threads that send them.
 */
public final class UserActionUtil {

	/**
	 * Package-visible so the send threads can read these values; each call to init replaces them.
	 */
	static String appKey;
	static String sessionId;
	static String imei;
	/** The charset of the names in a pay request's parameters. */
	static String bankNameEncoder = "UTF-8";
	private static Context context;

	public static void init(Context context, String appKey) {
		UserActionUtil.context = context.getApplicationContext();
		UserActionUtil.appKey = appKey;
		UserActionUtil.sessionId = IOUtil.randomEventNum();
		UserActionUtil.imei = getImei(context);
	}

	public static void sendAction(String eventName, String eventParam) {
		new SendActionThread(context, eventName, eventParam).start();
	}

	public static void sendBankAction(String eventName, String eventParam) {
		new SendBankActionThread(context, eventName, eventParam).start();
	}

	public static String getImei(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (SecurityException e) {
			return "";
		}
	}
}
