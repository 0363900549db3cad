/*
 * Reaches the first pay screen through MainActivity with an amount of 1000 and exercises its money
 * grid. Tapping cells sets selectedAmount, and after the last tap only the tapped cell carries the
 * selected text and background colours. In the pay type list, only the bank row carries them.
 * assertMarked walks every child of a grid or list and compares each colour with the colour
 * resource looked up by name.
 */
package com.dorbetro.thirdsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brariria.test.MainActivity;
import com.brariria.test.R;
import com.brariria.test.TestHost;
import com.dorbetro.thirdsdk.resource.ColorRes;
import com.dorbetro.thirdsdk.resource.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankMoneyGridTest {

	/**
	 * Kept in a field so color() can resolve resources through the screen under test.
	 */
	private LoftBankActivity bank;

	@Test
	public void aTappedCellSelectsItsAmountAndAloneIsColouredAsIsTheBankRowOfTheList() throws Exception {
		TestHost.server();
		TestHost.online(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.amount_editText)).setText("1000");
		main.findViewById(R.id.pay_btn).performClick();
		TestHost.started(SplashActivity.class);
		bank = TestHost.started(LoftBankActivity.class);
		GridView grid = (GridView) bank.findViewById(IdRes.getViewId("loft_thirdSDK_moneyGridView"));
		// Nothing is selected until a cell is tapped.
		assertNull(bank.selectedAmount);
		// Position 1 yields 100 and position 5 yields 10 with the denominations the server
		// returns. The second tap must replace the first selection, not add to it.
		tap(grid, 1);
		assertEquals("100", bank.selectedAmount);
		tap(grid, 5);
		assertEquals("10", bank.selectedAmount);
		assertMarked(grid, "10");
		assertMarked((ViewGroup) bank.findViewById(IdRes.getViewId("loft_thirdSDK_listView")), "银行卡");
	}

	private static void tap(GridView grid, int position) {
		// Takes the child at the position itself, which assumes the first visible item is item 0
		// so that child index and adapter position agree.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/** Only the row or cell showing the given text has the selected colours. */
	private void assertMarked(ViewGroup group, String text) {
		// At least two children are required, so the loop also proves that some row stays
		// unmarked.
		assertTrue(group.getChildCount() > 1);
		for (int i = 0; i < group.getChildCount(); i++) {
			TextView row = (TextView) group.getChildAt(i);
			boolean marked = text.equals(row.getText().toString());
			assertEquals(row.getText() + "", color(marked ? "loftThirdSDKSelectMoneyTextColor" : "loftThirdSDKMoneyColor"),
					row.getCurrentTextColor());
			// The background is cast to ColorDrawable, so a row drawn with any other drawable
			// fails with a ClassCastException rather than a colour mismatch.
			assertEquals(row.getText() + "", color(marked ? "loftThirdSDKSelectMoneyBGColor" : "loftThirdSDKTransparentColor"),
					((ColorDrawable) row.getBackground()).getColor());
		}
	}

	private int color(String name) {
		return bank.getResources().getColor(ColorRes.getColorId(name));
	}
}
