/*
 * Robolectric tests of the plugin update path that MainActivity starts. Each test calls start,
 * which resets the app against the payment server at plugin version 1, places or removes the
 * plugin file, and records how many requests the server has already seen, so that downloaded looks
 * only at later requests. The helpers drive the UI from the main thread: click idles the looper
 * after each tap, tasksDone waits for the queued AsyncTasks, and assertInstalls waits for the
 * installer Intent. A folder placed where the plugin file goes makes a download unable to save.
 */
package com.bravilor.thirdpay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.brariria.test.MainActivity;
import com.brariria.test.R;
import com.brariria.test.TestHost;
import com.dorbetro.thirdsdk.utils.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.PayServer;

/** The plugin's update dialog and InstallActivity, from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class PluginInstallTest {

	/** Newer than the installed plugin (AppUtil's fixed version code 2114110310). */
	static final int NEWER = 2114110311;
	/**
	 * Server path of the plugin file; downloaded searches the request log for it.
	 */
	static final String DOWNLOAD = "/sdk/plugin.apk";
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Device path where the plugin file is saved and from which it is handed to the installer.
	 */
	final File plugin = AppUtil.getApkFile(app, "temp.apk");
	PayServer server;
	/**
	 * Request count at the time of start(); downloaded ignores every request before it.
	 */
	int seen;

	@Test
	public void updateDialogDownloadsThenInstalls() throws Exception {
		// With the plugin file present and the server at version 1, no update is offered.
		start(true);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		tasksDone();
		assertNull("no newer plugin: nothing shows", ShadowDialog.getLatestDialog());
		assertNull(shadowOf(app).getNextStartedActivity());
		// Raising the version only after the check shows that pausing and resuming the same
		// activity does not check again.
		server.setPluginVersion(NEWER);
		main.pause().resume();
		tasksDone();
		assertNull("checked once per activity", ShadowDialog.getLatestDialog());

		// A new MainActivity checks again, sees the newer version and shows the dialog.
		PluginUpdateDialog dialog = dialog();
		click(dialog.updateButton);
		// The download runs off the main thread; await keeps idling the looper until the button
		// turns into the install button.
		TestHost.await("install button", () -> "安装".contentEquals(dialog.updateButton.getText()));
		assertEquals("已下载:100%", dialog.progressButton.getText().toString());
		assertTrue(downloaded());

		// With activity checking on, starting an Intent that nothing resolves throws, so this tap
		// reaches no installer and the button offers to reinstall; with checking off, the next tap
		// reaches the installer.
		shadowOf(app).checkActivities(true);
		click(dialog.updateButton);
		assertEquals("重新安装", dialog.updateButton.getText().toString());
		shadowOf(app).checkActivities(false);
		click(dialog.updateButton);
		assertInstalls();
		assertEquals("安装中...", dialog.updateButton.getText().toString());
		// The package-added broadcast for the plugin's package closes the dialog and raises the
		// success toast.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.brariria.test")));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("安装成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedDownloadOffersRetryAndCancelStopsIt() throws Exception {
		start(true).setPluginVersion(NEWER);
		PluginUpdateDialog dialog = dialog();
		// While offline, the tap offers network settings instead of downloading, and the positive
		// button opens the wireless settings.
		TestHost.online(false);
		click(dialog.updateButton);
		AlertDialog network = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络不可用，是否设置网络？", shadowOf(network).getMessage().toString());
		click(network.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		TestHost.online(true);
		// Online again, but with the save path blocked by a folder, so the download cannot save
		// and the button comes back as retry.
		unwritable();
		click(dialog.updateButton);
		TestHost.await("retry", () -> dialog.updateButton.getVisibility() == View.VISIBLE);
		assertEquals("重试", dialog.updateButton.getText().toString());

		deleteAll(plugin);
		dialog.updateButton.performClick();
		// Only one looper task runs before cancel, so cancel comes while the retried download is
		// still pending; after tasksDone the button must stay hidden.
		shadowOf(Looper.getMainLooper()).runOneTask();
		click(dialog.findViewById(R.id.pu_cancel_btn));
		assertFalse(dialog.isShowing());
		tasksDone();
		assertNotEquals(View.VISIBLE, dialog.updateButton.getVisibility());
	}

	@Test
	public void installActivityChoosesGivenOrServerPlugin() throws Exception {
		// downloaded earlier but not installed: AppConnect gives InstallActivity the file
		start(true);
		// The plugin file is present but the package is removed, so InstallActivity installs the
		// existing file without requesting a download.
		InstallActivity activity = install();
		assertInstalls();
		assertFalse(downloaded());
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.brariria.test")));
		shadowOf(Looper.getMainLooper()).idle();
		// The package-added broadcast finishes InstallActivity.
		assertTrue(activity.isFinishing());

		// With a newer version on the server, the file is downloaded before the installer opens,
		// and the progress shows 100%.
		start(true).setPluginVersion(NEWER);
		activity = install();
		assertInstalls();
		assertTrue(downloaded());
		assertEquals("100%", activity.progressTipText.getText().toString());
		assertEquals(View.VISIBLE, activity.downloadLayout.getVisibility());

		// No plugin file and its path blocked: the install goes through only after the block is
		// removed and retry is tapped.
		start(false);
		unwritable();
		InstallActivity failed = install();
		TestHost.await("retry", () -> failed.retryButton.getVisibility() == View.VISIBLE);
		deleteAll(plugin);
		click(failed.retryButton);
		assertInstalls();
	}

	/** Fresh app against the stand-in; with installed, the plugin's file is on the device. */
	private PayServer start(boolean installed) throws Exception {
		// TestHost.server also resets AppConnect's single instance, so each call to start begins a
		// new app start.
		server = TestHost.server();
		server.setPluginVersion(1);
		seen = server.requests().size();
		TestHost.online(true);
		deleteAll(plugin);
		if (installed) {
			// Copies the build's resources.ap_ to the plugin path; REPLACE_EXISTING lets start run
			// several times within one test.
			Files.copy(new File("target/resources.ap_").toPath(), plugin.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return server;
	}

	/** The plugin's file was asked for since start(). */
	private boolean downloaded() {
		// Example: with seen at 3 and five requests logged, only the fourth and fifth requests are
		// searched.
		return server.requests().subList(seen, server.requests().size()).contains(DOWNLOAD);
	}

	private PluginUpdateDialog dialog() throws Exception {
		// A fresh MainActivity checks the plugin version on its start and shows the dialog when
		// the server's version is newer.
		Robolectric.buildActivity(MainActivity.class).setup();
		TestHost.await("update dialog", () -> ShadowDialog.getLatestDialog() instanceof PluginUpdateDialog);
		return (PluginUpdateDialog) ShadowDialog.getLatestDialog();
	}

	/** The app's start with the plugin's package not installed. */
	private InstallActivity install() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
		// Removing the package after create means only the later lifecycle steps see the plugin
		// package missing.
		shadowOf(app.getPackageManager()).removePackage("com.brariria.test");
		main.start().resume();
		return TestHost.started(InstallActivity.class);
	}

	/** The plugin's file was handed to the package installer. */
	private void assertInstalls() throws Exception {
		final Intent[] view = new Intent[1];
		// Takes the next started activity of any kind and expects it to be the installer's view
		// Intent, so an earlier unrelated start would fail these checks.
		TestHost.await("installer", () -> (view[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		assertEquals("application/vnd.android.package-archive", view[0].getType());
		// The installer must receive the same file path that the app downloads to.
		assertEquals(plugin.getAbsolutePath(), view[0].getData().getPath());
	}

	/** The download can't be saved: a folder holds the plugin file's place. */
	private void unwritable() throws Exception {
		deleteAll(plugin);
		// The child makes plugin a non-empty folder, so writing a file at that path fails and
		// deleting the path alone would not clear it.
		new File(plugin, "x").mkdirs();
	}

	private static void deleteAll(File file) {
		// Children are deleted first because File.delete removes only empty folders; for a missing
		// file, listFiles returns null and delete returns false, so nothing happens.
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteAll(children[i]);
		}
		file.delete();
	}

	private static void click(View view) {
		view.performClick();
		// Runs the work the click posted to the main looper before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the AsyncTasks started so far have ended and their results reached the main thread. */
	private static void tasksDone() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
		// task queued before it; idling then delivers their results.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
