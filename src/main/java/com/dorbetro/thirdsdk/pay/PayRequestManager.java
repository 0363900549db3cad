/*
 * Sends each request as a UTF-8 form POST and returns the reply body as text. The public methods
 * build an ordered parameter map, either from explicit arguments through payParams, from a PayInfo
 * through payInfoParams, or by hand. They pass it to request, which makes one attempt with
 * URL-encoding and yields null on an IOException, while postWithRetry makes up to three attempts.
 * One instance, reached through getInstance, holds the application context used to look up a
 * proxy.
 */
package com.dorbetro.thirdsdk.pay;

import android.content.Context;

import com.bravilor.thirdpay.net.ProxyHelper;
import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 与支付服务器通信：参数以表单 POST 提交，返回服务器的应答文本，连接失败返回 null。
 * 设置了 JVM 的代理(http.proxyHost/http.proxyPort)时请求只经由该代理。
 */
public class PayRequestManager {

	private static final String TAG = "PayRequestManager";
	/** 下单和支付请求的参数名，按调用时的参数顺序 */
	private static final String[] PAY_KEYS = { "sessionId", "appId", "cpId", "channelId", "productId", "productName",
			"productDesc", "money", "imei", "imsi", "userId", "orderTime", "payType", "cardNo", "cardPwd", "phoneNo",
			"userName", "remark", "idNo", "cardType", "cpOrderId", "extra", "notifyUrl", "returnUrl", "returnParam" };

	/**
	 * Created once on the first getInstance call and kept in this static field from then on.
	 */
	private static PayRequestManager instance;
	private final Context context;

	private PayRequestManager(Context context) {
		this.context = context;
	}

	public static synchronized PayRequestManager getInstance(Context context) {
		if (instance == null) {
			// The application context is stored, so later calls return this instance whatever
			// context they pass.
			instance = new PayRequestManager(context.getApplicationContext());
		}
		return instance;
	}

	/** 请求充值平台订单号 */
	public String requestReceiveMoney(Context context, String appId, String receiveType, String count) {
		// LinkedHashMap keeps insertion order, so the form body lists the keys in the order they
		// are put.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("appId", appId);
		params.put("receiveType", receiveType);
		params.put("count", count);
		return request(PayRequests.RECEIVE_MONEY_URL, params);
	}

	/** 请求支付方式列表,返回json */
	public String requestPayTypes(PayInfo payInfo) {
		return request(PayRequests.PAY_TYPE_URL, payInfoParams(payInfo));
	}

	/** 记录用户行为 */
	public String requestUserAction(String appKey, String sessionId, String eventName, String eventParam, String imei,
			String bankNameEncoder) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("appKey", appKey);
		params.put("sessionId", sessionId);
		params.put("eventName", eventName);
		params.put("eventParam", eventParam);
		params.put("imei", imei);
		params.put("bankName", bankNameEncoder);
		return request(PayRequests.USER_ACTION_URL, params);
	}

	/** 下单：超过6位为订单号，否则为错误码 */
	public String requestOrderId(Context context, String sessionId, String appId, String cpId, String channelId,
			String productId, String productName, String productDesc, String money, String imei, String imsi,
			String userId, String orderTime, String payType, String cardNo, String cardPwd, String phoneNo,
			String userName, String remark, String idNo, String cardType, String cpOrderId, String extra,
			String notifyUrl) {
		// 23 values fill PAY_KEYS from sessionId through notifyUrl; returnUrl and returnParam are
		// left out of the form.
		return request(PayRequests.ORDER_URL, payParams(sessionId, appId, cpId, channelId, productId, productName,
				productDesc, money, imei, imsi, userId, orderTime, payType, cardNo, cardPwd, phoneNo, userName, remark,
				idNo, cardType, cpOrderId, extra, notifyUrl));
	}

	/** 银行卡、充值卡支付,返回状态码 */
	public String requestThirdPayCode(Context context, String sessionId, String appId, String cpId, String channelId,
			String productId, String productName, String productDesc, String money, String imei, String imsi,
			String userId, String orderTime, String payType, String cardNo, String cardPwd, String phoneNo,
			String userName, String remark, String idNo, String cardType, String cpOrderId, String extra,
			String notifyUrl) {
		return request(PayRequests.PAY_URL, payParams(sessionId, appId, cpId, channelId, productId, productName,
				productDesc, money, imei, imsi, userId, orderTime, payType, cardNo, cardPwd, phoneNo, userName, remark,
				idNo, cardType, cpOrderId, extra, notifyUrl));
	}

	/** 同 requestThirdPayCode,另带返回地址和返回参数 */
	public String requestThirdPayCodeExt(Context context, String sessionId, String appId, String cpId,
			String channelId, String productId, String productName, String productDesc, String money, String imei,
			String imsi, String userId, String orderTime, String payType, String cardNo, String cardPwd,
			String phoneNo, String userName, String remark, String idNo, String cardType, String cpOrderId,
			String extra, String notifyUrl, String returnUrl, String returnParam) {
		// All 25 values, so every PAY_KEYS entry is sent.
		return request(PayRequests.PAY_URL, payParams(sessionId, appId, cpId, channelId, productId, productName,
				productDesc, money, imei, imsi, userId, orderTime, payType, cardNo, cardPwd, phoneNo, userName, remark,
				idNo, cardType, cpOrderId, extra, notifyUrl, returnUrl, returnParam));
	}

	/** 支付宝wap订单,返回带 event_number 的json */
	public String requestWapAlipayOrderId(Context context, PayInfo payInfo, String money) {
		Map<String, String> params = payInfoParams(payInfo);
		// Added after the PayInfo keys, so the body carries both price and money.
		params.put("money", money);
		return request(PayRequests.WAP_ALIPAY_ORDER_URL, params);
	}

	/** 提交,IO失败时重试,三次都失败返回 null；encode 为 false 时参数值原样提交 */
	public String postWithRetry(String url, Map<String, String> params, boolean encode) {
		// Only IOException is retried, and a success returns at once; after the third failure the
		// loop ends. Example: fail, fail, succeed returns the third reply.
		for (int i = 0; i < 3; i++) {
			try {
				return post(url, params, encode);
			} catch (IOException e) {
				Logger.i(TAG, url + " failed(" + (i + 1) + "): " + e);
			}
		}
		return null;
	}

	/**
	 * One attempt only, always with encoding; a failure is logged and becomes null.
	 */
	private String request(String url, Map<String, String> params) {
		try {
			return post(url, params, true);
		} catch (IOException e) {
			Logger.i(TAG, url + " failed: " + e);
			return null;
		}
	}

	private String post(String url, Map<String, String> params, boolean encode) throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				// A null value is sent as an empty value, e.g. "extra=" for a null extra.
				String value = param.getValue() == null ? "" : param.getValue();
				if (body.length() > 0) {
					body.append('&');
				}
				// With encode, "a b&c" becomes "a+b%26c"; without it the value is written raw, so
				// an & inside it would start a new parameter.
				body.append(param.getKey()).append('=').append(encode ? URLEncoder.encode(value, "UTF-8") : value);
			}
		}
		Logger.i(TAG, "post " + url);
		// When ProxyHelper gives a proxy, the connection is opened through it; otherwise it is
		// opened directly.
		Proxy proxy = ProxyHelper.getJavaProxy(context);
		HttpURLConnection conn = (HttpURLConnection) (proxy == null ? new URL(url).openConnection()
				: new URL(url).openConnection(proxy));
		InputStream in = null;
		try {
			// Connecting and reading each wait at most 15 seconds before an IOException.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				answer.write(buffer, 0, read);
			}
			// Decoding once after all chunks are in keeps multi-byte UTF-8 characters intact
			// across 4096-byte buffer edges.
			String result = answer.toString("UTF-8");
			Logger.i(TAG, url + " -> " + result);
			return result;
		} finally {
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
	}

	/**
	 * Pairs values with PAY_KEYS by position; more than 25 values would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, String> payParams(String... values) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < values.length; i++) {
			params.put(PAY_KEYS[i], values[i]);
		}
		return params;
	}

	/**
	 * payInfo must be non-null; fourteen fields are put, with the amount under "price" rather than
	 * the "money" key of payParams.
	 */
	private static Map<String, String> payInfoParams(PayInfo payInfo) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("appId", payInfo.getAppId());
		params.put("cpId", payInfo.getCpId());
		params.put("channelId", payInfo.getChannelId());
		params.put("productId", payInfo.getProductId());
		params.put("productName", payInfo.getProductName());
		params.put("productDesc", payInfo.getProductDesc());
		params.put("price", payInfo.getPrice());
		params.put("imei", payInfo.getImei());
		params.put("imsi", payInfo.getImsi());
		params.put("userId", payInfo.getUserId());
		params.put("orderTime", payInfo.getOrderTime());
		params.put("cpOrderId", payInfo.getCpOrderId());
		params.put("extra", payInfo.getExtra());
		params.put("notifyUrl", payInfo.getNotifyUrl());
		return params;
	}
}
