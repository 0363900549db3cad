/*
 * Checks that Logger writes to LOG_FILE in the app's files directory. A line longer than 8 KB
 * appears while the app is still running. A later line appears after the activity is destroyed and
 * before the " log closed" marker. The SDK init line is present as well.
 */
package com.dorbetro.thirdsdk.utils;

import static org.junit.Assert.assertTrue;

import com.brariria.test.MainActivity;
import com.brariria.test.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	@Test
	public void theLogFileHoldsTheSdksLinesOnceTheAppHasClosed() throws Exception {
		TestHost.server();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		final File log = new File(main.get().getFilesDir(), Logger.LOG_FILE);
		StringBuilder big = new StringBuilder();
		// The loop stops once the text passes 8192 characters, which is 8200 after 820 appends of
		// ten digits.
		while (big.length() <= 8 * 1024) {
			big.append("0123456789");
		}
		Logger.i("LoggerTest", big.toString());
		// Waits for the big line to appear before any close, so it has to be written while the app
		// is still running.
		TestHost.await("flushed", () -> read(log).contains(big));
		Logger.i("LoggerTest", "last line");
		// Destroying MainActivity is what leads to the " log closed" line checked next.
		main.pause().stop().destroy();
		TestHost.await("closed", () -> read(log).contains(" log closed\n"));
		String text = read(log);
		assertTrue(text, text.contains("AppConnect: initSdk YOUR_APP_KEY brariria_test\n"));
		int last = text.indexOf("LoggerTest: last line\n");
		// The last line has to fall after the big line and before the close marker.
		assertTrue(text, last > text.indexOf(big.toString()) && last < text.indexOf(" log closed\n"));
	}

	private static String read(File file) throws Exception {
		// A missing file reads as "", so await keeps polling until the file exists.
		return file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
	}
}
