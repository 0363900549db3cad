package com.dorbetro.thirdsdk.utils;

/**
 * The id that a user's records are kept under: the pass id when there is one, else the user id.
 */
public final class PassIdAndUserIdUtil {

	public static String getId(String passId, String userId) {
		return IOUtil.isNullAndBlank(passId) ? userId : passId;
	}
}
