/*
 * Robolectric test of the pay flow from MainActivity. The pay helper types the product, amount and
 * email fields, taps pay, and reads the PayInfo from the Intent that starts SplashActivity. The
 * test checks that the fields reach PayInfo and that PayService holds the app's own callback,
 * whose toast echoes an order error. It also checks that an empty amount is refused with a toast,
 * and that a new MainActivity created after the first is destroyed still pays, with a default user
 * id when the email is blank.
 */
package com.bravilor.thirdpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.brariria.test.MainActivity;
import com.brariria.test.R;
import com.brariria.test.TestHost;
import com.bravilor.thirdsdk.aidl.PayService;
import com.dorbetro.thirdsdk.activity.SplashActivity;
import com.dorbetro.thirdsdk.bean.PayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppConnectTest {

	@Test
	public void payFromMainActivityReachesSplashWithTheAppsCallbackAndAgainAfterFinalize() throws Exception {
		// Resets AppConnect's single instance so that this test begins like a new app process.
		TestHost.server();
		TestHost.online(true);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		PayInfo info = pay(main.get(), "buyer@example.com");
		assertEquals("1000", info.getPrice());
		assertEquals("100", info.getProductId());
		assertEquals("buyer@example.com", info.getUserId());
		// what every screen reaches is the app's own PayCallback
		PayService.getPayCallBack().onOrderError(1003, "订单未支付");
		// Runs the pending main-looper work so that the toast raised by the callback is the latest
		// one.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("callback:支付错误:1003 订单未支付", ShadowToast.getTextOfLatestToast());

		((EditText) main.get().findViewById(R.id.amount_editText)).setText("");
		main.get().findViewById(R.id.pay_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入支付金额（分）", ShadowToast.getTextOfLatestToast());

		// The first activity is torn down completely, so the second pay runs through a newly
		// created MainActivity.
		main.pause().stop().destroy();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("demo.user@example.com", pay(main.get(), "").getUserId());
	}

	/** Types the fields, taps pay and returns the PayInfo that SplashActivity opens with. */
	private static PayInfo pay(MainActivity activity, String email) throws Exception {
		((EditText) activity.findViewById(R.id.productId_editText)).setText("100");
		((EditText) activity.findViewById(R.id.amount_editText)).setText("1000");
		((EditText) activity.findViewById(R.id.email_editText)).setText(email);
		activity.findViewById(R.id.pay_btn).performClick();
		// The tap's toast confirms that the pay start reached the app's callback before
		// SplashActivity is looked for.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("callback:支付开始", ShadowToast.getTextOfLatestToast());
		// TestHost.started passes over other started activities and builds SplashActivity from the
		// matching Intent, which carries the PayInfo in its payinfo extra.
		return (PayInfo) TestHost.started(SplashActivity.class).getIntent().getSerializableExtra("payinfo");
	}
}
