/*
 * Drives the register and login buttons of the test MainActivity under Robolectric with a typed
 * email, and checks the toast each button shows. It then polls the server returned by
 * TestHost.server() until a /sdk/userAction request arrives that carries the matching eventName
 * and eventParam.
 */
package com.dorbetro.thirdsdk.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.brariria.test.MainActivity;
import com.brariria.test.R;
import com.brariria.test.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.PayServer;

@RunWith(RobolectricTestRunner.class)
public class BRARIRIAActionTest {

	@Test
	public void registerAndLoginSendTheirUserActionWithTheTypedEmail() throws Exception {
		PayServer server = TestHost.server();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(activity, R.id.register_btn, "new.user@example.com", "记录注册用户");
		reached(server, "eventName=register&eventParam=new.user@example.com");
		tap(activity, R.id.login_btn, "old.user@example.com", "记录登陆用户");
		reached(server, "eventName=login&eventParam=old.user@example.com");
	}

	/**
	 * The email is typed before the click because the request's eventParam must equal it. Idling
	 * the main looper runs the posted work, so the toast exists before its text is compared.
	 */
	private static void tap(MainActivity activity, int button, String email, String toast) {
		((EditText) activity.findViewById(R.id.email_editText)).setText(email);
		activity.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Polls through TestHost.await instead of checking once, since the request may arrive after
	 * the click returns. The path prefix and the action text must both appear in a single recorded
	 * request.
	 */
	private static void reached(final PayServer server, final String action) throws Exception {
		TestHost.await(action, () -> server.requests().stream()
				.anyMatch(seen -> seen.startsWith("/sdk/userAction?appKey=YOUR_APP_KEY&") && seen.contains(action)));
	}
}
