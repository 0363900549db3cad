package com.dorbetro.thirdsdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The payment server's status codes and the tips the screens show for them.
 */
public final class RetCodeTipString {

	/** 支付成功 */
	public static final String OK = "0";
	private static final Map<String, String> TIPS = new HashMap<String, String>();

	static {
		TIPS.put(OK, "支付成功");
		TIPS.put("1001", "卡号或密码错误");
		TIPS.put("1002", "卡内余额不足");
		TIPS.put("1003", "订单未支付");
		TIPS.put("1004", "参数错误");
		TIPS.put("9999", "系统繁忙，请稍后再试");
	}

	public static boolean isRetCodeOK(String code) {
		return OK.equals(code);
	}

	/** @return the tip of a known code; "" for any other */
	public static String getRetCodeTipString(String code) {
		String tip = TIPS.get(code);
		return tip == null ? "" : tip;
	}
}
