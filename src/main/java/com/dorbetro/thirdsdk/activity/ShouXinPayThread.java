/*
 * Requests an order id from the pay request manager on a background thread, built from the
 * activity's static payInfo, and stores the reply in orderResult. Message 0 goes to the static
 * handler both on success and on any exception, so ShouXinResultHandler runs once per request.
 * After a failure orderResult is null, which that handler reports as a connection problem.
 */
package com.dorbetro.thirdsdk.activity;

import com.dorbetro.thirdsdk.pay.PayRequestManager;

class ShouXinPayThread extends Thread {

    final LoftShouXinActivity activity;

    ShouXinPayThread(LoftShouXinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            // The result is stored in orderResult before the empty message, so ShouXinResultHandler
            // reads it only after it is set.
            activity.orderResult = PayRequestManager.getInstance(activity.context).requestOrderId(activity.context, "", LoftShouXinActivity.payInfo.getAppId(), LoftShouXinActivity.payInfo.getChannelId(), LoftShouXinActivity.payInfo.getProductName(), LoftShouXinActivity.payInfo.getProductDesc(), LoftShouXinActivity.payInfo.getPrice(), LoftShouXinActivity.payInfo.getProductName(), LoftShouXinActivity.payInfo.getPrice(), LoftShouXinActivity.payInfo.getProductDesc(), LoftShouXinActivity.payInfo.getCpOrderId(), LoftShouXinActivity.payInfo.getExtraInfo(), LoftShouXinActivity.payInfo.getServerId(), "12", "", "", "", "", "", "", "", LoftShouXinActivity.payInfo.getUserId(), LoftShouXinActivity.payInfo.getSignType(), LoftShouXinActivity.payInfo.getExtraInfo());
            LoftShouXinActivity.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            // Null here sends the handler into its connection-error branch.
            activity.orderResult = null;
            LoftShouXinActivity.handler.sendEmptyMessage(0);
        }
    }
}
