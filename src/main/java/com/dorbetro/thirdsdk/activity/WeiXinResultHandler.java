/*
 * Handles a message for the WeiXin screen by reading the activity's orderResult, and dismisses
 * loading on every branch. A null or empty result toasts a server connection error. A result
 * longer than six characters starts payment through WeiXinUtils with payInfo and payCallBack. A
 * shorter result goes to notifyError.
 */
package com.dorbetro.thirdsdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorbetro.thirdsdk.utils.WeiXinUtils;

class WeiXinResultHandler extends Handler {

    final LoftWeiXinActivity activity;

    WeiXinResultHandler(LoftWeiXinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // orderResult holds the server reply here, an order id or an error code; null or empty
        // means no reply.
        if (activity.orderResult == null || "".equals(activity.orderResult)) {
            activity.dismissLoading();
            Toast.makeText(activity.appContext, "连接服务器异常", Toast.LENGTH_LONG).show();
        } else {
            activity.dismissLoading();
            // 超过6位视为订单号，否则为错误码
            if (activity.orderResult.length() > 6) {
                new WeiXinUtils(activity.activity, LoftWeiXinActivity.payInfo, activity.orderResult, activity.payCallBack).startWeiXin();
            } else {
                activity.notifyError(activity.orderResult);
            }
        }
    }
}
