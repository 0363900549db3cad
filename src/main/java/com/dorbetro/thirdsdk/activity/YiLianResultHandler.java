package com.dorbetro.thirdsdk.activity;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.bravilor.thirdsdk.aidl.IPayCallBack;
import com.bravilor.thirdsdk.aidl.PayService;
import com.dorbetro.thirdsdk.utils.RetCodeTipString;
import com.dorbetro.thirdsdk.utils.YiLianUtils;
import com.merchant.android.a_2;
import com.merchant.android.objects.SubmitOrder;

/**
 * Receives the order result string in msg.obj and dismisses the loading dialog. It then branches
 * on the result's length. A longer result becomes a SubmitOrder passed to YiLianUtils.startYiLian.
 * A short one is shown as a tip toast and reported to the pay callback as an order error.
 */
class YiLianResultHandler extends Handler {
	final LoftYiLianActivity activity;
	
	YiLianResultHandler(LoftYiLianActivity activity) {
		this.activity = activity;
	}

	@Override
	public synchronized void handleMessage(Message msg) {
		// msg.obj must be a String.
		activity.orderResult = (String) msg.obj;
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// 超过6位视为易联订单号，调起易联支付插件；否则为错误码
		if (activity.orderResult.length() > 6) {
			// Example: a seven-character result takes this branch, while a six-character code goes
			// to the error branch.
			SubmitOrder order = new SubmitOrder();
			order.setMerchantOrderId(activity.orderResult);
			order.setMerchantOrderAmt(a_2.a(activity.amountYuan));
			order.setMerchantOrderDesc(LoftYiLianActivity.payInfo.getProductName());
			// The sign is computed from the order after its id, amount and description are set.
			order.setSign(YiLianUtils.getCheckOrderSign(activity.appContext, order));
			YiLianUtils.startYiLian(activity.appContext, order);
		} else {
			Toast.makeText(activity.appContext, RetCodeTipString.getRetCodeTipString(activity.orderResult)
					+ " (状态码：" + activity.orderResult + ")", Toast.LENGTH_LONG).show();
			// The callback comes from PayService and may be absent; in that case only the toast is
			// shown.
			IPayCallBack payCallBack = PayService.getPayCallBack();
			try {
				if (payCallBack != null) {
					// The short result is parsed as an int for the callback, so the code "1001" is
					// passed as 1001.
					payCallBack.onOrderError(Integer.parseInt(activity.orderResult), "支付失败");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
}
