package com.dorbetro.thirdsdk.resource;

import com.dorbetro.thirdsdk.utils.AppUtil;

/**
 * Finds a drawable resource by name in the held context's package; -1 when there is none.
 */
public final class DrawableRes {

	public static int getDrawableId(String name) {
		return AppUtil.getJarResource(ContextHolder.getContext(), name, "drawable");
	}
}
