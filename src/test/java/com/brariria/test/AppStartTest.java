/*
 * Robolectric test that starts the payment server and a connected network, then runs MainActivity
 * through setup as a launch would. It walks the window's view tree, collecting each TextView's
 * text, or its hint when the text is empty. It checks the three input fields and the three
 * buttons, and requires the collected texts to mention pay, register and login. It then lays the
 * tree out at 480 by 800 pixels, draws it into a bitmap, and writes the image and the texts under
 * target/start, printing both paths.
 */
package com.brariria.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: the stand-in server runs, the device is online, MainActivity opens as a user
 * opens it. Its screen goes to target/start/main.png and its texts to target/start/main.txt.
 * README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void mainActivityShowsItsFieldsAndButtons() throws Exception {
		// Resets AppConnect's single instance and makes sure the server runs, unpaid and at plugin
		// version 1, before the activity starts.
		TestHost.server();
		TestHost.online(true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		List<String> texts = new ArrayList<String>();
		View root = activity.getWindow().getDecorView();
		collect(root, texts);
		// EditText is a TextView, so these fields also appear in texts, each with its text or
		// hint.
		assertTrue(activity.findViewById(R.id.productId_editText) instanceof EditText);
		assertTrue(activity.findViewById(R.id.amount_editText) instanceof EditText);
		assertTrue(activity.findViewById(R.id.email_editText) instanceof EditText);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.email_editText).getVisibility());
		String all = texts.toString();
		for (int id : new int[] { R.id.pay_btn, R.id.register_btn, R.id.login_btn }) {
			assertEquals(View.VISIBLE, ((Button) activity.findViewById(id)).getVisibility());
		}
		// The collected texts serve as the failure message, so a missing label shows what was
		// found instead.
		assertTrue(all, all.contains("pay") && all.contains("register") && all.contains("login"));

		File dir = new File("target/start");
		dir.mkdirs();
		// Exact measure specs plus layout give every view a size; without them the tree would draw
		// into the bitmap at zero size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream png = new FileOutputStream(new File(dir, "main.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		FileWriter writer = new FileWriter(new File(dir, "main.txt"));
		for (String text : texts) {
			writer.write(text + "\n");
		}
		writer.close();
		System.out.println("MainActivity's screen: " + new File(dir, "main.png").getAbsolutePath()
				+ ", its texts: " + new File(dir, "main.txt").getAbsolutePath());
	}

	/** The texts a person sees: each TextView's text, and an empty field's hint. */
	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// The hint is used only when the text is empty; a null hint becomes the word null
			// through string concatenation.
			String shown = text.getText().length() > 0 ? text.getText().toString() : "" + text.getHint();
			// Each entry is prefixed with the view's class name; for example, a Button labeled pay
			// gives Button: pay.
			texts.add(view.getClass().getSimpleName() + ": " + shown);
		}
		// Recursing depth-first keeps the entries in the tree's child order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
