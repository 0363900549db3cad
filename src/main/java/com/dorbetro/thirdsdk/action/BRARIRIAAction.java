/*
 * Forwards user events to UserActionUtil. initAction sets it up with the app key. Registration and
 * login send the user's email under their action names, and a payment request sends one
 * pipe-joined record through sendBankAction.
 */
package com.dorbetro.thirdsdk.action;

import android.content.Context;

import com.dorbetro.thirdsdk.utils.UserActionUtil;

/**
 * Records the user's actions on the payment server.
 */
public final class BRARIRIAAction {

	public static void initAction(Context context, String appKey, String label) {
		UserActionUtil.init(context, appKey);
	}

	/** 记录注册用户 */
	public static void onUserRegister(String email) {
		UserActionUtil.sendAction("register", email);
	}

	/** 记录登陆用户 */
	public static void onUserLogin(String email) {
		UserActionUtil.sendAction("login", email);
	}

	/** 记录支付请求 */
	public static void onPayRequest(String contactId, long eventDate, String gameId, String productName,
			String money, String productInfo, String type, String orderId) {
		// The fields are joined in this fixed order, for example "c|0|g|Gold|6|Gold × 1|03|o1"; a
		// null field appears as the text "null".
		UserActionUtil.sendBankAction("payRequest", contactId + "|" + eventDate + "|" + gameId + "|"
				+ productName + "|" + money + "|" + productInfo + "|" + type + "|" + orderId);
	}
}
