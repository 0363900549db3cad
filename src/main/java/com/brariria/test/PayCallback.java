/*
 * Receives the payment SDK's progress callbacks for one pay call and turns each into a toast on
 * MainActivity prefixed with callback:. onOrderError adds the code and message, and onOrderSuccess
 * also writes a log line.
 */
package com.brariria.test;

import android.util.Log;

import com.bravilor.thirdpay.FeeCallBack;

class PayCallback implements FeeCallBack {
	final MainActivity activity;

	PayCallback(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * 支付开始
	 */
	@Override
	public void onStart() {
		activity.showMessage("callback:支付开始");
	}

	/**
	 * 支付流程结束
	 */
	@Override
	public void onEnd() {
		activity.showMessage("callback:支付结束");
	}

	/**
	 * 订单提交成功
	 */
	public void onOrderSuccess() {
		activity.showMessage("callback:订单提交成功");
		Log.d("onOrderSuccess", "订单提交成功");
	}

	/**
	 * 支付错误，传递错误码和消息
	 * 
	 * @param errorCode 错误码
	 * @param msg 错误消息
	 */
	@Override
	public void onOrderError(int errorCode, String msg) {
		activity.showMessage("callback:支付错误:" + errorCode + " " + msg);
	}
}
