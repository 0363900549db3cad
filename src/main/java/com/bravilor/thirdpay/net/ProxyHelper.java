/*
 * Builds a java.net.Proxy from the JVM's http.proxyHost and http.proxyPort system properties, or
 * returns null when no host is set.
 */
package com.bravilor.thirdpay.net;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class ProxyHelper {

	/**
	 * 取设置的 HTTP 代理(http.proxyHost / http.proxyPort)
	 * @return 没有设置代理时返回 null
	 */
	public static Proxy getJavaProxy(Context context) {
		String host = System.getProperty("http.proxyHost");
		if (host == null || host.length() == 0) {
			return null;
		}
		// For example, a host that is set with no port gives an HTTP proxy on port 80; a
		// non-numeric port throws NumberFormatException.
		int port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
		return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
	}
}
