/*
 * Covers the path from a payment request to the pay screens and back. The pay button loads pay
 * types from /sdk/payTypes into LoftBankActivity's static maps, and PayTypeListOnClickUtil opens
 * the screen for each category. Network failures end the payment through the callback, screens
 * without pay info close at once, and the result screen closes both itself and the paying screen.
 * The tests share the static fields of the screen classes and PayFlow.heard. Each test therefore
 * sets up the server and the online flag before acting.
 */
package com.dorbetro.thirdsdk.activity;

import static com.dorbetro.thirdsdk.activity.PayFlow.heard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brariria.test.MainActivity;
import com.brariria.test.R;
import com.brariria.test.TestHost;
import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.utils.PayTypeListOnClickUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.Closeable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PayNavigationTest {

	@Test
	public void mainActivityPayOpensTheFirstPayScreen() throws Exception {
		PayServer server = TestHost.server();
		TestHost.online(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PayFlow.type(main, R.id.productId_editText, "p7");
		PayFlow.type(main, R.id.amount_editText, "1000");
		PayFlow.click(main, R.id.pay_btn);
		SplashActivity splash = TestHost.started(SplashActivity.class);
		LoftBankActivity bank = TestHost.started(LoftBankActivity.class);

		assertTrue(splash.isFinishing());
		// The pay types request must carry the app key and the 1000 typed into MainActivity as its
		// price.
		PayFlow.assertHas(server.requests(), "/sdk/payTypes", "appId=YOUR_APP_KEY", "price=1000");
		assertEquals("p7", LoftBankActivity.payInfo.getProductId());
		assertEquals("10元", ((TextView) bank.findViewById(R.id.loft_thirdSDK_money)).getText().toString());
		assertTrue(PayFlow.shown(bank, R.id.loft_thirdSDK_moneyGridView));
		AdapterView<?> list = (AdapterView<?>) bank.findViewById(R.id.loft_thirdSDK_listView);
		assertEquals(Arrays.asList("银行卡", "充值卡", "盛大卡", "征途卡", "骏网卡", "支付宝", "完美卡", "易联支付", "微信支付", "一键付"),
				Arrays.asList(LoftBankActivity.payTypeNames));
		assertEquals(10, list.getCount());
		// codeMap maps a display name to a pay type code, and payCategoryMap maps that code to a
		// category number. denominationsMap maps a code to its amount strings. All values checked
		// here come from the server's pay type answer.
		assertEquals("20131014185533312FztWqC", LoftBankActivity.codeMap.get("银行卡"));
		assertEquals(0, LoftBankActivity.payCategoryMap.get("20131014185533312FztWqC"));
		assertEquals(6, ((String[]) LoftBankActivity.denominationsMap.get("20131014191026031QCmiNs")).length);
	}

	@Test
	public void everyPayTypeCodeOpensItsScreen() throws Exception {
		TestHost.server();
		TestHost.online(true);
		Activity current = PayFlow.open(null, LoftBankActivity.class);
		PayInfo payInfo = LoftBankActivity.payInfo;
		Map categories = LoftBankActivity.payCategoryMap;
		Class<?>[] screens = { LoftBankActivity.class, LoftRechargeCardActivity.class, LoftRechargeCardActivity.class,
				LoftShengDaCardActivity.class, LoftZhengTuCardActivity.class, LoftRechargeCardActivity.class,
				LoftJunWangCardActivity.class, LoftAlipayActivity.class, LoftWanMeiCardActivity.class,
				LoftYiLianActivity.class, LoftWeiXinActivity.class, LoftShouXinActivity.class };
		String[] names = new String[screens.length];
		Map<String, Object> codes = new HashMap<String, Object>();
		// Builds one name per category and maps it back to its code; category 6, for example,
		// becomes type6. The names array ends up ordered by category, so every category from 0 to
		// 11 must be present.
		for (Object code : categories.keySet()) {
			int category = (Integer) categories.get(code);
			names[category] = "type" + category;
			codes.put(names[category], code);
		}
		// Clicks position 0, which is category 0, the bank screen. That finishes the current
		// screen, and the restarted bank screen must list all 12 generated names.
		new PayTypeListOnClickUtil(current.getApplicationContext(), current, names, codes, codes,
				LoftBankActivity.denominationsMap, categories, payInfo).onItemClick(null, null, 0, 0);
		assertTrue(current.isFinishing());
		current = TestHost.started(LoftBankActivity.class);
		// i runs from 1 to 12, so i % 12 visits categories 1 to 11 and then 0, ending back on the
		// bank screen. screens[k] is the class expected for category k, and three categories share
		// LoftRechargeCardActivity.
		for (int i = 1; i <= screens.length; i++) {
			String name = names[i % 12];
			AdapterView<?> list = (AdapterView<?>) current.findViewById(R.id.loft_thirdSDK_listView);
			assertEquals(name, 12, list.getCount());
			PayFlow.tap(list, name);
			assertTrue(name, current.isFinishing());
			current = TestHost.started(screens[i % 12].asSubclass(Activity.class));
			assertEquals(name, "10元", ((TextView) current.findViewById(R.id.loft_thirdSDK_money)).getText().toString());
		}
		// The same PayInfo object must travel through every screen back to LoftBankActivity.
		assertSame(payInfo, LoftBankActivity.payInfo);
	}

	@Test
	public void offlineSplashDialogReportsTheNetworkError() throws Exception {
		TestHost.server();
		TestHost.online(false);
		SplashActivity splash = PayFlow.pay();
		// When offline, the splash shows an alert and hides its layout. Confirming the alert
		// reports 88081 through onOrderError and then onEnd.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(PayFlow.shown(splash, R.id.loft_thirdSDK_splashLayout));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("start", "88081 网络异常", "end"), heard);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void unreachableServerOrUnreadablePayTypesReportTheNetworkError() throws Exception {
		TestHost.server();
		TestHost.online(true);
		// Points http.proxyPort at port 1 so requests through the proxy cannot connect. The
		// callbacks must then match the offline case, and finally puts the old value back.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			SplashActivity splash = PayFlow.pay();
			PayFlow.awaitHeard("end");
			assertEquals(Arrays.asList("start", "88081 网络异常", "end"), heard);
			assertTrue(splash.isFinishing());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// a pay type with denominations but no imageName
		try (Closeable server = TestHost.answering(Map.of("/sdk/payTypes",
				"{\"resultCode\":\"0\",\"payType\":[{\"payCategory\":\"银行卡\",\"denomination\":[\"10\"]}]}"))) {
			SplashActivity splash = PayFlow.pay();
			PayFlow.awaitHeard("end");
			assertEquals(Arrays.asList("start", "88081 网络异常", "end"), heard);
			assertTrue(splash.isFinishing());
		}
	}

	@Test
	public void screensOpenedWithoutTheirPaymentCloseAndReportTheEnd() throws Exception {
		TestHost.server();
		TestHost.online(false);
		PayFlow.pay();
		// Clears every screen's static payInfo, so each screen created below has no payment to
		// show.
		LoftBankActivity.payInfo = LoftJunWangCardActivity.payInfo = null;
		LoftRechargeCardActivity.payInfo = LoftShengDaCardActivity.payInfo = LoftZhengTuCardActivity.payInfo = null;
		LoftWanMeiCardActivity.payInfo = LoftAlipayActivity.payInfo = LoftYiLianActivity.payInfo = null;
		LoftShouXinActivity.payInfo = null;
		for (Class<? extends Activity> screen : Arrays.asList(LoftBankActivity.class, LoftRechargeCardActivity.class,
				LoftShengDaCardActivity.class, LoftZhengTuCardActivity.class, LoftJunWangCardActivity.class,
				LoftAlipayActivity.class, LoftWanMeiCardActivity.class, LoftYiLianActivity.class,
				LoftShouXinActivity.class)) {
			heard.clear();
			// create alone must already finish the screen and report onEnd exactly once.
			Activity created = Robolectric.buildActivity(screen).create().get();
			assertTrue(screen.getSimpleName(), created.isFinishing());
			assertEquals(screen.getSimpleName(), Arrays.asList("end"), heard);
		}
	}

	@Test
	public void resultScreenOkClosesItAndThePayingScreen() throws Exception {
		// The server reports paid from the first request, so one OK tap reaches the result screen.
		// Unlike the bank payment in CardPayTest, no star icon is shown here.
		TestHost.server().setPaid(true);
		TestHost.online(true);
		LoftJunWangCardActivity card = PayFlow.open("骏网卡", LoftJunWangCardActivity.class);
		PayFlow.tap((AdapterView<?>) card.findViewById(R.id.loft_thirdSDK_moneyGridView), "10");
		PayFlow.type(card, R.id.loft_thirdSDK_cardID, "1234567890123456");
		PayFlow.type(card, R.id.loft_thirdSDK_cardPW, "6543210987654321");
		PayFlow.click(card, R.id.loft_thirdSDK_okButton);
		LoftPayResultActivity result = TestHost.started(LoftPayResultActivity.class);
		assertTrue(heard.contains("success"));
		assertFalse(PayFlow.shown(result, R.id.loft_thirdSDK_payresult_starIcon1));
		// Back is ignored on the result screen. Only its OK button closes it, and that also
		// finishes the card screen that paid.
		result.onBackPressed();
		assertFalse(result.isFinishing());
		PayFlow.click(result, R.id.loft_thirdSDK_okButton);
		assertTrue(result.isFinishing());
		assertTrue(card.isFinishing());
	}
}
