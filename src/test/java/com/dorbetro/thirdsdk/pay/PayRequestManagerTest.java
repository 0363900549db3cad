/*
 * Calls PayRequestManager's request methods, PayPostThread and HttpRequests.sendPost directly
 * against TestHost's server. It checks each reply and that each path reached the server. The
 * second test points http.proxyPort at a closed port and checks the failure results: null from
 * requestPayTypes and "999999" from PayPostThread. payPost turns PayPostThread's asynchronous
 * answer into a return value through a Handler on the main looper.
 */
package com.dorbetro.thirdsdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brariria.test.TestHost;
import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.config.PayPostThread;
import com.dorbetro.thirdsdk.pay2.HttpRequests;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import standin.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PayRequestManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void eachRequestGetsItsAnswerFromTheStandInThroughTheProxy() throws Exception {
		PayServer server = TestHost.server();
		PayRequestManager client = PayRequestManager.getInstance(context);
		JSONObject types = new JSONObject(client.requestPayTypes(payInfo()));
		assertEquals("0", types.getString("resultCode"));
		// The server's type list has 12 entries.
		assertEquals(12, types.getJSONArray("payType").length());
		String eventNumber = new JSONObject(client.requestWapAlipayOrderId(context, payInfo(), "1000"))
				.getString("event_number");
		assertTrue(eventNumber, eventNumber.length() > 6);
		assertEquals("0", client.requestUserAction("key", "session", "login", "u@example.com", "imei", null));
		// Before the server is marked paid, pay type 05 gets "1003". Pay type 04 answers with an
		// order id. After setPaid(true), pay type 01 gets "0".
		assertEquals("1003", payPost("05"));
		String orderId = payPost("04");
		assertTrue(orderId, orderId.length() > 6);
		server.setPaid(true);
		assertEquals("0", payPost("01"));
		// the Apache client (ShouXin's order submit) goes through the proxy too
		Map<String, String> submit = new HashMap<String, String>();
		// The ACCESS_NETWORK entry names the target address. The request still goes through the
		// proxy, so the server answers it.
		submit.put("ACCESS_NETWORK", "http://203.0.113.69/apple/receive.php");
		submit.put("v_oid", "20240101-1");
		submit.put("v_amount", "10.00");
		assertTrue(EntityUtils.toString(HttpRequests.sendPost(submit).getEntity()).contains("\"v_messagestates\":1"));

		String seen = server.requests().toString();
		// Each entry is a substring of the joined request list, checked in any order.
		for (String request : new String[] { "/sdk/payTypes?appId=app", "/sdk/wapAlipayOrder?", "/sdk/order?",
				"/sdk/userAction?appKey=key&sessionId=session&eventName=login&eventParam=u@example.com",
				"/sdk/pay?sessionId=&appId=app", "/apple/receive.php?" }) {
			assertTrue(request + " in " + seen, seen.contains(request));
		}
	}

	@Test
	public void anUnreachableServerGivesNullAnd999999() throws Exception {
		TestHost.server();
		String port = System.getProperty("http.proxyPort");
		// Binds on loopback with a backlog of 1, then closes, leaving a port that refuses
		// connections.
		ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		String closed = "" + socket.getLocalPort();
		socket.close();
		System.setProperty("http.proxyPort", closed);
		try {
			assertNull(PayRequestManager.getInstance(context).requestPayTypes(payInfo()));
			assertEquals("999999", payPost("05"));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	private static PayInfo payInfo() {
		PayInfo info = new PayInfo();
		info.setAppId("app");
		info.setProductId("100");
		info.setPrice("1000");
		info.setUserId("u@example.com");
		return info;
	}

	/** PayPostThread's request of a pay type, 10 yuan on a bank card: the message it hands its screen. */
	private String payPost(String payType) throws Exception {
		final String[] answer = new String[1];
		// The answer is set only when the main looper delivers PayPostThread's message. msg.obj
		// holds the result code or order id as a String.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answer[0] = (String) msg.obj;
			}
		};
		// The arguments are: amount "10", card number, holder name, id number, phone, an empty
		// value, the pay type under test, and "00".
		new PayPostThread(context, handler, payInfo(), "10", "6222020200112233445", "张三", "110101199001011234",
				"13800138000", "", payType, "00").start();
		TestHost.await("PayPostThread " + payType, () -> answer[0] != null);
		return answer[0];
	}
}
