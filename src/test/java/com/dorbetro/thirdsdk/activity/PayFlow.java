/*
 * Shared helpers for the activity tests. pay starts a payment through AppConnect with fixed order
 * data, and open walks from the splash to a chosen pay screen. The other helpers tap list or grid
 * items, type, click, read toasts and search recorded requests. CALLBACK appends every callback
 * event to the static heard list. Tests clear that list before an action, then inspect it or wait
 * on it with awaitHeard. The list is synchronized because events may be added while another thread
 * polls it.
 */
package com.dorbetro.thirdsdk.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brariria.test.R;
import com.brariria.test.TestHost;
import com.bravilor.thirdpay.AppConnect;
import com.bravilor.thirdpay.FeeCallBack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The tests' game: pays through AppConnect as an app does and hears the callback. */
final class PayFlow {

	/**
	 * Static, so its contents outlive a single action. pay clears it, and tests that act again
	 * clear it themselves before waiting.
	 */
	static final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

	static final FeeCallBack CALLBACK = new FeeCallBack() {
		public void onStart() { heard.add("start"); }
		public void onEnd() { heard.add("end"); }
		public void onOrderSuccess() { heard.add("success"); }
		// Joins the code and the message with a space. For example, code 1003 with its message
		// gives the UNPAID string that CardPayTest waits for.
		public void onOrderError(int code, String msg) { heard.add(code + " " + msg); }
	};

	/** AppConnect.pay of 1000 fen (10 yuan); the splash it opens, created. */
	static SplashActivity pay() throws Exception {
		heard.clear();
		AppConnect.getInstance(RuntimeEnvironment.getApplication()).pay("o1", "key", "secret", "p1",
				"http://n.example.com/", null, 1000, "元宝", "剑", 2, "10002", "20121026120312", null, CALLBACK,
				null, "a@b.example.com");
		// Blocks until the splash has started, so callers get a created activity.
		return TestHost.started(SplashActivity.class);
	}

	/** Pays, then taps the named type in the first screen's list (none: stays there). */
	static <T extends Activity> T open(String name, Class<T> screen) throws Exception {
		// Every call starts a new payment, so the first screen reached is always the bank screen.
		pay();
		LoftBankActivity bank = TestHost.started(LoftBankActivity.class);
		if (name == null) {
			return screen.cast(bank);
		}
		// The list's items are the pay type names, so item is matched against getItemAtPosition
		// rather than the row view.
		tap((AdapterView<?>) bank.findViewById(R.id.loft_thirdSDK_listView), name);
		return TestHost.started(screen);
	}

	static void tap(AdapterView<?> list, String item) throws Exception {
		// Waits for the first layout, because getChildAt returns null for rows that are not laid
		// out yet.
		TestHost.await("layout", () -> list.getChildCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			if (item.equals(list.getItemAtPosition(i))) {
				// Uses child i, which assumes the list is not scrolled so that child index and
				// position agree.
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no " + item);
	}

	/** Taps the item as a small screen shows the grid: one row high, scrolled to its last row. */
	static void tapScrolled(AbsListView grid, String item) throws Exception {
		TestHost.await("layout", () -> grid.getChildCount() > 0);
		// Re-lays the grid one row tall, then scrolls half a row at a time until it cannot move
		// down, so only the last rows stay laid out.
		int row = grid.getChildAt(0).getHeight();
		grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
		grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getTop() + row);
		while (grid.canScrollList(1)) {
			grid.scrollListBy(row / 2);
		}
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (item.equals(((TextView) grid.getChildAt(i)).getText().toString())) {
				// Adds getFirstVisiblePosition to the child index, because after scrolling child 0
				// is no longer item 0.
				grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, i);
				return;
			}
		}
		throw new AssertionError("no " + item);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void awaitHeard(final String what) throws Exception {
		TestHost.await(what, () -> heard.contains(what));
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Passes when one request contains every part; parts spread over different requests do not
	 * count. An empty request list always fails.
	 */
	static void assertHas(List<String> requests, String... parts) {
		for (String request : requests) {
			boolean all = true;
			for (String part : parts) {
				all &= request.contains(part);
			}
			if (all) {
				return;
			}
		}
		throw new AssertionError(requests + " lack " + String.join(" ", parts));
	}
}
