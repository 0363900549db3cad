package com.brariria.test;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;

import standin.PayServer;

/**
 * The host's part for tests and the start: the stand-in payment server that the JVM proxy setting
 * points at, the device's network, and waiting for the app's threads.
 */
public final class TestHost {

	private static PayServer server;

	/** The stand-in server on the port that surefire's proxy setting names, started once. */
	public static synchronized PayServer server() throws IOException {
		if (server == null) {
			server = new PayServer(Integer.getInteger("standin.port", 18765));
			server.start();
		}
		server.setPaid(false);
		return server;
	}

	public static void online(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	public interface Condition {
		boolean met() throws Exception;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void await(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.met()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}
