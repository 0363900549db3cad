package com.dorbetro.thirdsdk.resource;

import com.dorbetro.thirdsdk.utils.AppUtil;

/**
 * Finds a id resource by name in the held context's package; -1 when there is none.
 */
public final class IdRes {

	public static int getViewId(String name) {
		return AppUtil.getJarResource(ContextHolder.getContext(), name, "id");
	}
}
