package com.dorbetro.thirdsdk.http;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The device's WLAN MAC address.
 */
public final class MacAddressUtil {

	/** @return the MAC address, "" when there is none */
	public static String getMacAddress(Activity activity) {
		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}
}
