/*
 * Holds every value of one payment as a String. The plain getters and setters store and return
 * values unchanged and without checks, and unset fields read as null.
 * PayRequestManager.payInfoParams copies fourteen of these fields into the requestPayTypes and
 * requestWapAlipayOrderId forms, and toString prints only five of them.
 */
package com.dorbetro.thirdsdk.bean;

import java.io.Serializable;

/**
 * One payment: what AppConnect.pay was given and what the device adds. The SDK screens pass it on
 * and SplashActivity reads it from the intent extra "payinfo".
 */
public class PayInfo implements Serializable {

	/**
	 * Fixed, so a PayInfo written by one build still deserializes in another after fields change;
	 * fields missing from the stream stay null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Sent as "appId" by payInfoParams; requestOrderId and the pay requests take appId as a
	 * separate argument instead.
	 */
	private String appId;
	private String cpId;
	private String channelId;
	private String productId;
	private String productName;
	private String productDesc;
	private String productInfo;
	/**
	 * currencyName and exchangeRate are not sent by payInfoParams; exchangeRate is text, so parse
	 * it before using it as a number.
	 */
	private String currencyName;
	private String exchangeRate;
	/**
	 * imei and imsi, the device and subscriber identifiers, both go into payInfoParams under their
	 * own names.
	 */
	private String imei;
	private String imsi;
	private String userId;
	private String passId;
	private String gameId;
	/**
	 * Kept as text and sent unchanged; no format is checked here.
	 */
	private String orderTime;
	/** 应用的订单号 */
	private String cpOrderId;
	/** 支付平台的订单号 */
	private String orderId;
	/**
	 * Only extra is sent by payInfoParams; extraInfo is not.
	 */
	private String extra;
	private String extraInfo;
	/**
	 * notifyUrl is sent by payInfoParams; returnUrl and returnParam are not, and
	 * requestThirdPayCodeExt takes them as separate arguments.
	 */
	private String notifyUrl;
	private String returnUrl;
	private String returnParam;
	private String merchantId;
	private String serverId;
	private String roleId;
	/**
	 * sign and signType are not sent by payInfoParams.
	 */
	private String sign;
	private String signType;
	/** 金额，单位为分 */
	private String price;
	private String bankAddress;
	private String idCardAddress;

	public String getAppId() {
		return appId;
	}

	/**
	 * Like every setter here, stores the argument as given, null included.
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(String productInfo) {
		this.productInfo = productInfo;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public String getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassId() {
		return passId;
	}

	public void setPassId(String passId) {
		this.passId = passId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public String getReturnParam() {
		return returnParam;
	}

	public void setReturnParam(String returnParam) {
		this.returnParam = returnParam;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	/**
	 * Sent under the key "price" by payInfoParams; requestWapAlipayOrderId adds its own "money"
	 * value beside it.
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * Stores the text unchecked; in cents, "600" stands for 6.00 of the main unit.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getBankAddress() {
		return bankAddress;
	}

	public void setBankAddress(String bankAddress) {
		this.bankAddress = bankAddress;
	}

	public String getIdCardAddress() {
		return idCardAddress;
	}

	public void setIdCardAddress(String idCardAddress) {
		this.idCardAddress = idCardAddress;
	}

	/**
	 * Prints appId, productId, price, cpOrderId and userId only; any unset one shows as null, e.g.
	 * PayInfo[appId=null, ...].
	 */
	@Override
	public String toString() {
		return "PayInfo[appId=" + appId + ", productId=" + productId + ", price=" + price
				+ ", cpOrderId=" + cpOrderId + ", userId=" + userId + "]";
	}
}
