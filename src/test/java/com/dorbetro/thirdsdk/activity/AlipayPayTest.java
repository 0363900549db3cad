/*
 * Covers the Alipay screen reached from the first pay screen. In the first test, a wap order opens
 * the web view page with an 18-digit order id and logs a payRequest user action. A failing
 * JavaScript callback then shows the error toast, a dialog and the end toast before the page
 * closes. In the second test the price is emptied so no order id comes back. The connection error
 * toast appears, the Alipay screen stays open and no web view page is started.
 */
package com.dorbetro.thirdsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.brariria.test.TestHost;
import com.dorbetro.thirdsdk.pay.PayRequests;
import com.dorbetro.thirdsdk.resource.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PayServer;

@RunWith(RobolectricTestRunner.class)
public class AlipayPayTest {

	@Test
	public void alipayPayLogsTheRequestAndOpensTheWapPage() throws Exception {
		final PayServer server = TestHost.server();
		LoftAlipayActivity alipay = WeiXinShouXinPayTest.open("支付宝", LoftAlipayActivity.class);
		WeiXinShouXinPayTest.click(alipay, "loft_thirdSDK_okButton");

		LoftAlipayWebViewActivity page = TestHost.started(LoftAlipayWebViewActivity.class);
		// The order id is read from the page class's static field once the page has started. The
		// pattern needs exactly 18 digits, so 123456789012345678 passes and a 17-digit id fails.
		final String eventNumber = LoftAlipayWebViewActivity.orderId;
		assertTrue(eventNumber, eventNumber.matches("\\d{18}"));
		WebView webView = (WebView) page.findViewById(IdRes.getViewId("loft_thirdSDK_alipay_webView"));
		assertEquals(PayRequests.getWapAlipayUrl(eventNumber), shadowOf(webView).getLastLoadedUrl());
		assertTrue(alipay.isFinishing());
		// Each [^,]* keeps the match inside one element of the list's toString, whose elements are
		// joined by commas. So eventName=payRequest and |03| followed by the order id must sit in
		// the same request.
		TestHost.await("pay request action", new TestHost.Condition() {
			public boolean met() {
				return server.requests().toString().matches("(?s).*/sdk/userAction\\?[^,]*eventName=payRequest[^,]*\\|03\\|"
						+ eventNumber + ".*");
			}
		});

		// Invokes the object registered on the web view as the alipay JavaScript interface with
		// "0". The assertions that follow treat that value as a failed payment.
		WeiXinShouXinPayTest.fromPage(() -> ((LoftAlipayWebViewActivity.Alipay) shadowOf(webView).getJavascriptInterface("alipay")).callBack("0"));
		assertTrue(ShadowToast.showedToast("callback:支付错误:88083 支付宝交易失败"));
		WeiXinShouXinPayTest.confirmDialog("支付宝订单提交失败，请重新支付。");
		assertTrue(ShadowToast.showedToast("callback:支付结束"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void alipayWithoutEventNumberShowsTheConnectionError() throws Exception {
		TestHost.server();
		LoftAlipayActivity alipay = WeiXinShouXinPayTest.open("支付宝", LoftAlipayActivity.class);
		LoftAlipayActivity.payInfo.setPrice(""); // the stand-in answers a wap order without an amount with no event_number
		WeiXinShouXinPayTest.click(alipay, "loft_thirdSDK_okButton");
		WeiXinShouXinPayTest.awaitToast("连接服务器异常");
		assertFalse(alipay.isFinishing());
		// Drains every start intent the application recorded, so an intent for the web view page
		// fails the test wherever it sits in the queue.
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			assertFalse(intent.toString(), LoftAlipayWebViewActivity.class.getName().equals(intent.getComponent().getClassName()));
		}
	}
}
