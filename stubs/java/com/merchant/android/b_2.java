// Stand-in for payeco's merchant SDK class com.merchant.android.b_2 (the SDK cannot be had):
// a(message, address) POSTs the message to the address and answers the reply text (UTF-8).
// With the JVM proxy set (http.proxyHost / http.proxyPort), it goes through that proxy only.
package com.merchant.android;

import com.bravilor.thirdpay.net.ProxyHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class b_2 {

	public static String a(String message, String address) throws IOException {
		Proxy proxy = ProxyHelper.getJavaProxy(null);
		HttpURLConnection conn = (HttpURLConnection) (proxy == null ? new URL(address).openConnection()
				: new URL(address).openConnection(proxy));
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try {
			OutputStream out = conn.getOutputStream();
			out.write(message.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				bytes.write(buf, 0, len);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
