package com.dorbetro.thirdsdk.constant;

/**
 * Error codes that the SDK reports through IPayCallBack.onOrderError.
 */
public final class PayCodes {
	/** 订单提交出错 */
	public static final int ORDER_ERROR = 88082;
	/** 订单交易失败 */
	public static final int ORDER_FAILED = 88083;
	/** 支付失败 */
	public static final int PAY_FAIL = 88084;
}
