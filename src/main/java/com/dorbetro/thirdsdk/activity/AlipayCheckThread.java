/*
 * Asks the pay request manager, off the UI thread, for a wap Alipay order id for the activity's
 * static payInfo and price. It then logs the reply, copies any event_number into the activity's
 * orderId and signals the activity's static handler with message 0.
 */
package com.dorbetro.thirdsdk.activity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorbetro.thirdsdk.pay.PayRequestManager;

class AlipayCheckThread extends Thread {

    final LoftAlipayActivity activity;

    AlipayCheckThread(LoftAlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        String result = PayRequestManager.getInstance(activity.context).requestWapAlipayOrderId(activity.context, LoftAlipayActivity.payInfo, LoftAlipayActivity.payInfo.getPrice());
        Log.d("checkWapAlipayOrderid result:", result);
        Log.d("mFeeInfo.getPrice()", LoftAlipayActivity.payInfo.getPrice());
        try {
            // The reply string must be JSON object text; anything else throws here and the handler
            // gets no message.
            JSONObject json = new JSONObject(result);
            // A reply without event_number still sends message 0 and leaves orderId unchanged;
            // only a JSON parse failure skips the message.
            if (json.has("event_number")) {
                activity.orderId = json.getString("event_number");
            }
            LoftAlipayActivity.handler.sendEmptyMessage(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
