package com.dorbetro.thirdsdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The SDK's log: every line goes to logcat and is kept until LogFlushThread or LogCloseThread
 * appends the kept lines to LOG_FILE in the held context's files directory.
 */
public final class Logger {

	public static final String LOG_FILE = "thirdsdk.log";
	/** Lines kept past this many characters are flushed to the file. */
	private static final int FLUSH_SIZE = 8 * 1024;

	/** Set by the SDK's start; LogCloseThread clears it. */
	public static Context context;
	private static final StringBuilder lines = new StringBuilder();

	public static void i(String tag, String msg) {
		Log.i(tag, "" + msg);
		boolean flush;
		synchronized (lines) {
			lines.append(AppUtil.getCurrentDate()).append(' ').append(tag).append(": ").append(msg).append('\n');
			flush = lines.length() > FLUSH_SIZE;
		}
		if (flush) {
			new LogFlushThread().start();
		}
	}

	/** Starts logging to the given context's storage. */
	public static void open(Context context) {
		Logger.context = context.getApplicationContext();
	}

	/** Writes the kept lines and lets go of the context. */
	public static Thread close() {
		Thread thread = new LogCloseThread();
		thread.start();
		return thread;
	}

	static void writeLog2File(boolean close) {
		Context current = context;
		if (current == null) {
			return;
		}
		String text;
		synchronized (lines) {
			text = lines.toString();
			lines.setLength(0);
		}
		FileWriter writer = null;
		try {
			writer = new FileWriter(new File(current.getFilesDir(), LOG_FILE), true);
			writer.write(text);
			if (close) {
				writer.write(AppUtil.getCurrentDate() + " log closed\n");
			}
		} catch (IOException e) {
			Log.e("Logger", "cannot write " + LOG_FILE, e);
		} finally {
			IOUtil.closeStream(writer);
		}
	}
}
