package com.dorbetro.thirdsdk.resource;

import android.content.Context;

/**
 * Holds the context whose package the resource lookups search. Every SDK screen sets it first.
 */
public final class ContextHolder {

	private static Context context;

	public static void setContext(Context context) {
		ContextHolder.context = context;
	}

	public static Context getContext() {
		return context;
	}
}
