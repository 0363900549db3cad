package com.dorbetro.thirdsdk.resource;

import com.dorbetro.thirdsdk.utils.AppUtil;

/**
 * Finds a layout resource by name in the held context's package; -1 when there is none.
 */
public final class LayoutRes {

	public static int getLayoutId(String name) {
		return AppUtil.getJarResource(ContextHolder.getContext(), name, "layout");
	}
}
