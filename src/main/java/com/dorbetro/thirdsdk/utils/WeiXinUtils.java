/*
 * Hands the order id that the server made to a WeChat client as a pay deep link. startWeiXin
 * starts the link only when some installed app resolves it. Otherwise it reports ORDER_ERROR
 * through the IPayCallBack, if one was given, and starts nothing.
 */
package com.dorbetro.thirdsdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;

import com.bravilor.thirdsdk.aidl.IPayCallBack;
import com.dorbetro.thirdsdk.bean.PayInfo;
import com.dorbetro.thirdsdk.constant.PayCodes;

/**
 * 把服务器的微信订单号交给微信客户端支付。用户回到微信支付界面时，界面的onResume结束本次支付。
 */
public class WeiXinUtils {

	private Activity activity;
	private String orderId;
	private IPayCallBack payCallBack;

	/**
	 * payInfo: 本次支付的信息，订单已由服务器按它生成，这里只需订单号
	 */
	public WeiXinUtils(Activity activity, PayInfo payInfo, String orderId, IPayCallBack payCallBack) {
		this.activity = activity;
		this.orderId = orderId;
		this.payCallBack = payCallBack;
	}

	/**
	 * 打开微信支付；没有能打开它的应用（未安装微信）时通知支付出错
	 */
	public void startWeiXin() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://wap/pay?prepayid=" + orderId));
		// Checked first because startActivity throws ActivityNotFoundException when no app can
		// handle the Intent.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
			return;
		}
		try {
			if (payCallBack != null) {
				payCallBack.onOrderError(PayCodes.ORDER_ERROR, "未安装微信，无法支付");
			}
		} catch (RemoteException e) {
			// A RemoteException from the callback is only printed, and the caller gets no other
			// signal.
			e.printStackTrace();
		}
	}
}
