package com.bravilor.thirdsdk.aidl;

/**
 * Holds the callback of the payment under way, as AppConnect.pay registered it.
 */
public final class PayService {

	private static IPayCallBack payCallBack;

	public static IPayCallBack getPayCallBack() {
		return payCallBack;
	}

	public static void setPayCallBack(IPayCallBack callBack) {
		payCallBack = callBack;
	}
}
