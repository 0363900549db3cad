package com.dorbetro.thirdsdk.activity;

import com.dorbetro.thirdsdk.pay.PayRequestManager;

/**
 * Builds the order request off the UI thread. Its result is stored in orderResult before message
 * 0 is sent, so the handler can read it; a request that throws leaves it null.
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
			activity.orderResult = PayRequestManager.getInstance(activity.appContext).requestOrderId(activity.appContext,
					 "", LoftWeiXinActivity.payInfo.getAppId(), LoftWeiXinActivity.payInfo.getChannelId(), LoftWeiXinActivity.payInfo.getProductName(), LoftWeiXinActivity.payInfo.getProductDesc(),
					 LoftWeiXinActivity.payInfo.getPrice(), LoftWeiXinActivity.payInfo.getOrderId(), LoftWeiXinActivity.payInfo.getUserId(),
					 LoftWeiXinActivity.payInfo.getNotifyUrl(), LoftWeiXinActivity.payInfo.getMerchantId(), LoftWeiXinActivity.payInfo.getServerId(), LoftWeiXinActivity.payInfo.getRoleId(),
					 "11", "", "", "", "", "", "", "", LoftWeiXinActivity.payInfo.getSign(), 
					 LoftWeiXinActivity.payInfo.getSignType(), LoftWeiXinActivity.payInfo.getExtraInfo());
			LoftWeiXinActivity.resultHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			activity.orderResult = null;
			LoftWeiXinActivity.resultHandler.sendEmptyMessage(0);
		}
	}
}
