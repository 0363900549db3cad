package com.brariria.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowNetworkInfo;

import com.bravilor.thirdpay.AppConnect;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.PayServer;

/**
 * The host's part for tests and the start: the stand-in payment server that the JVM proxy setting
 * points at, the device's network, and waiting for the app's threads.
 */
public final class TestHost {

	private static PayServer server;
	/** Dropped AppConnects stay reachable: the collector would run their finalize, which closes the log. */
	private static final List<Object> dropped = new ArrayList<Object>();

	/**
	 * The stand-in server on the port that surefire's proxy setting names, started once, answering
	 * unpaid with plugin version 1. Each test is a new process to the app: the one-per-process AppConnect starts anew.
	 */
	public static synchronized PayServer server() throws Exception {
		Field instance = AppConnect.class.getDeclaredField("instance");
		instance.setAccessible(true);
		dropped.add(instance.get(null));
		instance.set(null, null);
		if (server == null) {
			server = new PayServer(Integer.getInteger("standin.port", 18765));
			server.start();
		}
		server.setPaid(false);
		server.setPluginVersion(1);
		return server;
	}

	/**
	 * Until closed, the proxy setting names another server, which answers each given path with its
	 * body (others with 404): a payment server's answers that the stand-in never gives.
	 */
	public static Closeable answering(final Map<String, String> answers) throws IOException {
		final HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", exchange -> {
			String body = answers.get(exchange.getRequestURI().getPath());
			byte[] bytes = (body == null ? "no" : body).getBytes("UTF-8");
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		other.start();
		final String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "" + other.getAddress().getPort());
		return () -> {
			System.setProperty("http.proxyPort", port);
			other.stop(0);
		};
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

	/**
	 * Waits until the app starts an activity of the given class (others it started meanwhile are
	 * passed over), then creates and resumes it as Android would.
	 */
	public static <T extends Activity> T started(final Class<T> type) throws Exception {
		final Intent[] found = new Intent[1];
		await(type.getSimpleName() + " started", new Condition() {
			public boolean met() {
				Intent intent;
				while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
					if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
						found[0] = intent;
						return true;
					}
				}
				return false;
			}
		});
		return Robolectric.buildActivity(type, found[0]).setup().get();
	}
}
