/*
 * Builds every pay server address by appending a path to HOST, so changing HOST moves all of them.
 */
package com.dorbetro.thirdsdk.pay;

/**
 * 支付服务器的地址
 */
public class PayRequests {

	/** 支付服务器 */
	public static final String HOST = "http://pay.thirdsdk.example.com/";
	/** 支付方式列表 */
	public static final String PAY_TYPE_URL = HOST + "sdk/payTypes";
	/** 充值平台订单号 */
	public static final String RECEIVE_MONEY_URL = HOST + "sdk/receiveMoney";
	/** 下单(微信、一键付、易联),返回订单号 */
	public static final String ORDER_URL = HOST + "sdk/order";
	/** 银行卡、充值卡支付,返回状态码 */
	public static final String PAY_URL = HOST + "sdk/pay";
	/** 用户行为 */
	public static final String USER_ACTION_URL = HOST + "sdk/userAction";
	/** 支付宝wap订单 */
	public static final String WAP_ALIPAY_ORDER_URL = HOST + "sdk/wapAlipayOrder";
	/** 插件更新信息 */
	public static final String PLUGIN_UPDATE_URL = HOST + "sdk/pluginUpdate";

	/** 易联支付结果通知 */
	public static String getEcoPayUrl() {
		// Built on each call, unlike the constants, but from the same HOST.
		return HOST + "sdk/ecoPayNotify";
	}

	/** 支付宝wap支付页面 */
	public static String getWapAlipayUrl(String eventNumber) {
		// eventNumber is appended as given, without encoding, so it must already be URL-safe.
		return HOST + "sdk/wapAlipay?event_number=" + eventNumber;
	}
}
