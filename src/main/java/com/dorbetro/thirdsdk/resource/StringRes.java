package com.dorbetro.thirdsdk.resource;

import com.dorbetro.thirdsdk.utils.AppUtil;

/**
 * Finds a string resource by name in the held context's package; -1 when there is none.
 */
public final class StringRes {

	public static int getStringId(String name) {
		return AppUtil.getJarResource(ContextHolder.getContext(), name, "string");
	}
}
