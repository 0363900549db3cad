/*
 * Drives the WeiXin and ShouXin pay screens end to end under Robolectric. Each test starts
 * TestHost's pay server, walks MainActivity through the splash and bank-list screens with open,
 * presses the pay button, and then checks what was launched, what reached the server and which
 * callback toasts appeared. The tests and helpers share state: the server's request list, the
 * static payInfo of each pay screen (which tests edit between clicks), and the http.proxyPort
 * system property, which clickWithoutServer points at a closed port and then restores.
 * TestHost.server() has to run before open.
 */
package com.dorbetro.thirdsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.brariria.test.MainActivity;
import com.brariria.test.R;
import com.brariria.test.TestHost;
import com.dorbetro.thirdsdk.resource.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.PayServer;

@RunWith(RobolectricTestRunner.class)
public class WeiXinShouXinPayTest {

	@Test
	public void weiXinPayHandsTheOrderToWeChatAndEndsOnReturn() throws Exception {
		PayServer server = TestHost.server();
		// The flag is static, so resetting it keeps a value left by an earlier test in the same
		// JVM from carrying into this one.
		LoftWeiXinActivity.payStarted = false; // a new process
		LoftWeiXinActivity weiXin = open("微信支付", LoftWeiXinActivity.class);
		// Registers an activity that answers VIEW intents with the weixin scheme, so the pay
		// screen finds a handler. The next test registers none and gets the 88082 "not installed"
		// error instead.
		ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.WXPayEntryActivity");
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.addActivityIfNotPresent(weChat);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("weixin");
		packages.addIntentFilterForActivity(weChat, filter);
		// Counting the requests first lets since() look only at what this click sent.
		int before = server.requests().size();
		click(weiXin, "loft_thirdSDK_okButton");

		// A one-slot array lets the anonymous condition store its result. The loop drains every
		// started activity and keeps the weixin one, because other intents may be queued ahead of
		// it.
		final Intent[] started = new Intent[1];
		TestHost.await("WeChat started", new TestHost.Condition() {
			public boolean met() {
				Intent intent;
				while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
					if ("weixin".equals(intent.getScheme())) {
						started[0] = intent;
					}
				}
				return started[0] != null;
			}
		});
		// The launched URL has to carry an 18-digit prepay id.
		assertTrue(started[0].getDataString(), started[0].getDataString().matches("weixin://wap/pay\\?prepayid=\\d{18}"));
		assertTrue(since(server, before).contains("payType=11"));
		assertFalse(weiXin.isFinishing());

		// A pause followed by a resume stands for coming back from the other app. Only after the
		// resume does the screen report the end of the pay and finish.
		new Instrumentation().callActivityOnPause(weiXin);
		new Instrumentation().callActivityOnResume(weiXin);
		assertTrue(ShadowToast.showedToast("callback:支付结束"));
		assertTrue(weiXin.isFinishing());
	}

	@Test
	public void weiXinWithoutWeChatOrOrderReportsIt() throws Exception {
		TestHost.server();
		LoftWeiXinActivity weiXin = open("微信支付", LoftWeiXinActivity.class);
		click(weiXin, "loft_thirdSDK_okButton");
		awaitToast("callback:支付错误:88082 未安装微信，无法支付");

		// An empty appId makes the order request fail with code 1004 rather than reaching the
		// weixin step.
		LoftWeiXinActivity.payInfo.setAppId("");
		click(weiXin, "loft_thirdSDK_okButton");
		awaitToast("callback:支付错误:1004 支付失败");

		// With the server unreachable, the screen shows the connection toast and stays open.
		clickWithoutServer(weiXin);
		assertFalse(weiXin.isFinishing());
	}

	@Test
	public void shouXinPayOpensTheSignedBankPageAndReportsSuccess() throws Exception {
		PayServer server = TestHost.server();
		LoftShouXinActivity shouXin = open("一键付", LoftShouXinActivity.class);
		// The price is in hundredths: "150" comes out as v_amount "1.50" on the bank page.
		LoftShouXinActivity.payInfo.setPrice("150");
		((Spinner) shouXin.findViewById(IdRes.getViewId("loft_thirdSDK_bankSpinner"))).setSelection(2);
		int before = server.requests().size();
		click(shouXin, "loft_thirdSDK_okButton");

		// The bank page is loaded in a WebView, and the test reads its query parameters from the
		// last loaded URL.
		LoftShouXinWebViewActivity page = TestHost.started(LoftShouXinWebViewActivity.class);
		WebView webView = (WebView) page.findViewById(IdRes.getViewId("loft_thirdSDK_shouxin_webView"));
		Uri url = Uri.parse(shadowOf(webView).getLastLoadedUrl());
		assertEquals("pay.beijing.com.cn", url.getHost());
		assertEquals("69", url.getQueryParameter("v_pmode"));
		assertEquals("1.50", url.getQueryParameter("v_amount"));
		String orderId = url.getQueryParameter("v_oid");
		assertTrue(orderId, orderId.matches("\\d{18}"));
		assertTrue(since(server, before).contains("payType=12"));
		// The [^,]* keeps the match inside one element of the List.toString output, which joins
		// elements with ", ". This ties the submit request to the same v_oid.
		assertTrue(since(server, before).matches("(?s).*/apple/receive.php\\?[^,]*v_oid=" + orderId + ".*"));
		// The signed text joins the fields in a fixed order: money type, date, amount, receiver
		// name, order id, merchant id, return url. Changing that order changes v_md5info.
		String signed = url.getQueryParameter("v_moneytype") + url.getQueryParameter("v_ymd") + "1.50"
				+ url.getQueryParameter("v_rcvname") + orderId + url.getQueryParameter("v_mid") + url.getQueryParameter("v_url");
		assertEquals(hmacMd5(signed, "YOUR_SIGN_KEY"), url.getQueryParameter("v_md5info"));

		// callBack("1") is success. It runs off the main thread, the way a page call arrives.
		fromPage(() -> ((LoftShouXinWebViewActivity.ShouXin) shadowOf(webView).getJavascriptInterface("shouxin")).callBack("1"));
		assertTrue(ShadowToast.showedToast("callback:订单提交成功"));
		// Pressing the dialog's positive button ends the pay and finishes both the bank page and
		// the pay screen.
		confirmDialog("易支付订单已经提交，支付到账需要1-3分钟。");
		assertTrue(ShadowToast.showedToast("callback:支付结束"));
		assertTrue(page.isFinishing() && shouXin.isFinishing());
	}

	@Test
	public void shouXinFailureCloseAndErrorsReportTheirEnd() throws Exception {
		TestHost.server();
		LoftShouXinActivity shouXin = open("一键付", LoftShouXinActivity.class);
		LoftShouXinActivity.payInfo.setAppId("");
		click(shouXin, "loft_thirdSDK_okButton");
		awaitToast("callback:支付错误:1004 支付失败");
		clickWithoutServer(shouXin);

		LoftShouXinActivity.payInfo.setAppId("YOUR_APP_KEY");
		// While the Closeable is open, the server answers these paths with these bodies. The
		// "busy" submit reply makes the pay fail with 88082, shows an order-error toast and
		// dismisses the progress dialog.
		try (Closeable busy = TestHost.answering(Map.of("/sdk/order", "201612160000000001", "/apple/receive.php", "busy"))) {
			click(shouXin, "loft_thirdSDK_okButton");
			awaitToast("callback:支付错误:88082 易支付交易失败");
		}
		assertTrue(ShadowToast.showedToast("下单异常!"));
		assertFalse(shouXin.progressDialog.isShowing());

		// The block has closed, so the server answers normally again and the bank page opens.
		click(shouXin, "loft_thirdSDK_okButton");
		LoftShouXinWebViewActivity page = TestHost.started(LoftShouXinWebViewActivity.class);
		WebView webView = (WebView) page.findViewById(IdRes.getViewId("loft_thirdSDK_shouxin_webView"));
		((LoftShouXinWebViewActivity.ShouXin) shadowOf(webView).getJavascriptInterface("shouxin")).callBack("0");
		// callBack("0") reports failure as 88083, and the failure dialog follows.
		assertTrue(ShadowToast.showedToast("callback:支付错误:88083 易支付交易失败"));
		confirmDialog("易支付订单提交失败，请重新支付。");
		assertTrue(ShadowToast.showedToast("callback:支付结束"));
		assertTrue(page.isFinishing() && shouXin.isFinishing());

		// Clears the toasts recorded so far, so the next check sees only toasts from this fresh
		// page.
		ShadowToast.reset();
		// The page is built directly, with no pay behind it. Its back button still reports the end
		// of the pay.
		LoftShouXinWebViewActivity again = Robolectric.buildActivity(LoftShouXinWebViewActivity.class).setup().get();
		click(again, "loft_thirdSDK_back");
		assertTrue(ShadowToast.showedToast("callback:支付结束"));
		assertTrue(again.isFinishing());

		LoftShouXinWebViewActivity keyed = Robolectric.buildActivity(LoftShouXinWebViewActivity.class).setup().get();
		// The back key is sent as a press and a release, and together they finish the page.
		keyed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		keyed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(keyed.isFinishing());
	}

	/** Pays 1 yuan from MainActivity (after TestHost.server()) and picks the pay type in the first screen's list. */
	static <T extends Activity> T open(String payType, Class<T> screen) throws Exception {
		// Marks the device online before the flow starts.
		TestHost.online(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.amount_editText)).setText("100");
		main.findViewById(R.id.pay_btn).performClick();
		TestHost.started(SplashActivity.class);
		LoftBankActivity bank = TestHost.started(LoftBankActivity.class);
		ListView list = (ListView) bank.findViewById(IdRes.getViewId("loft_thirdSDK_listView"));
		// Finds the row by its display name in customPayTypeNames. A name not in the list gives
		// -1, and getView then fails.
		int position = Arrays.asList(LoftBankActivity.customPayTypeNames).indexOf(payType);
		// performItemClick needs the row view; the position is also passed as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return TestHost.started(screen);
	}

	/** What reached the server since it had seen the given number of requests. */
	static String since(PayServer server, int count) {
		// Fails if count is larger than the current number of requests. The result is a
		// List.toString form such as "[a, b]", so callers match substrings.
		return server.requests().subList(count, server.requests().size()).toString();
	}

	static void click(Activity screen, String id) {
		screen.findViewById(IdRes.getViewId(id)).performClick();
	}

	static void awaitToast(final String text) throws Exception {
		// Polls through TestHost.await until ShadowToast has recorded this exact text.
		TestHost.await("toast " + text, new TestHost.Condition() {
			public boolean met() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Pays while the server cannot be reached (the proxy setting names a closed port). */
	static void clickWithoutServer(Activity screen) throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Binding to port 0 takes a free port. Closing it right away leaves a port that refuses
		// connections.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		System.setProperty("http.proxyPort", "" + socket.getLocalPort());
		try {
			click(screen, "loft_thirdSDK_okButton");
			awaitToast("连接服务器异常");
		} finally {
			// Restored in finally, so a failed wait does not leave later tests pointed at the
			// closed port.
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Runs a JavaScript interface call as a page makes it: on the web view's own bridge thread. */
	static void fromPage(Runnable call) throws Exception {
		Thread bridge = new Thread(call);
		bridge.start();
		// join waits for the call to finish. Idling the main looper then runs whatever the call
		// posted to the UI thread.
		bridge.join();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void confirmDialog(String message) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Checks the message of the most recent dialog before confirming it. Idling afterwards
		// runs the work the click posted.
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String hmacMd5(String text, String key) throws Exception {
		Mac mac = Mac.getInstance("HmacMD5");
		// Both the key and the text are encoded as GB2312 bytes. Each MAC byte becomes two
		// lowercase hex digits, giving 32 characters.
		mac.init(new SecretKeySpec(key.getBytes("GB2312"), "HmacMD5"));
		StringBuilder hex = new StringBuilder();
		for (byte b : mac.doFinal(text.getBytes("GB2312"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
