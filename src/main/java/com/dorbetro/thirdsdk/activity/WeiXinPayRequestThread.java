package com.dorbetro.thirdsdk.activity;

import com.dorbetro.thirdsdk.pay.PayService2;

/**
 * Builds the order request off the UI thread. Its result is stored in selectedMoney before message
 * 0 is sent, so the handler can read it.
 */
class WeiXinPayRequestThread extends Thread {
	final LoftWeiXinActivity activity;
	
	WeiXinPayRequestThread(LoftWeiXinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		try {
			activity.selectedMoney = PayService2.getInstance(activity.appContext).requestWeiXinOrderId(activity.appContext,
					 "", LoftWeiXinActivity.payInfo.getAppId(), LoftWeiXinActivity.payInfo.getChannelId(), LoftWeiXinActivity.payInfo.getProductName(), LoftWeiXinActivity.payInfo.getProductDesc(),
					 LoftWeiXinActivity.payInfo.getPrice(), LoftWeiXinActivity.payInfo.getOrderId(), LoftWeiXinActivity.payInfo.getUserId(),
					 LoftWeiXinActivity.payInfo.getNotifyUrl(), LoftWeiXinActivity.payInfo.getMerchantId(), LoftWeiXinActivity.payInfo.getServerId(), LoftWeiXinActivity.payInfo.getRoleId(),
					 "11", "", "", "", "", "", "", "", LoftWeiXinActivity.payInfo.getSign(), 
					 LoftWeiXinActivity.payInfo.getSignType(), LoftWeiXinActivity.payInfo.getExtraInfo());
			// Reached only when the request returned without throwing. Any exception skips the
			// message entirely.
			LoftWeiXinActivity.resultHandler.sendEmptyMessage(0);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
