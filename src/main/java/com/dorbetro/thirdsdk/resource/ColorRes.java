package com.dorbetro.thirdsdk.resource;

import com.dorbetro.thirdsdk.utils.AppUtil;

/**
 * Finds a color resource by name in the held context's package; -1 when there is none.
 */
public final class ColorRes {

	public static int getColorId(String name) {
		return AppUtil.getJarResource(ContextHolder.getContext(), name, "color");
	}
}
