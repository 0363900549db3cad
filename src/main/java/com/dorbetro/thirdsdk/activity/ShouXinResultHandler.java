/*
 * Handles message 0 from ShouXinPayThread by reading the activity's orderResult. A null or empty
 * result dismisses progress and toasts a server connection error. A result longer than six
 * characters goes, with the static maps and selected bank code, to ShouXinPayment to pay. A
 * shorter result is passed to reportOrderError.
 */
package com.dorbetro.thirdsdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorbetro.thirdsdk.pay2.ShouXinPayment;

class ShouXinResultHandler extends Handler {

    final LoftShouXinActivity activity;

    ShouXinResultHandler(LoftShouXinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // orderResult holds what ShouXinPayThread got back; null or empty means the request returned
        // nothing.
        if (activity.orderResult == null || "".equals(activity.orderResult)) {
            activity.dismissProgress();
            Toast.makeText(activity.context, "连接服务器异常", Toast.LENGTH_LONG).show();
        } else {
            // 超过6位视为订单号，否则为错误码
            if (activity.orderResult.length() > 6) {
                // Progress is not dismissed on this branch; the dialog is handed to ShouXinPayment
                // instead.
                new ShouXinPayment(activity.activity, activity.context, LoftShouXinActivity.payInfo, LoftShouXinActivity.payTypeNames, LoftShouXinActivity.denominationsMap, LoftShouXinActivity.codeMap, LoftShouXinActivity.payCategoryMap, LoftShouXinActivity.iconMap, activity.selectedBankCode, activity.orderResult, activity.progressDialog).pay();
            } else {
                activity.dismissProgress();
                activity.reportOrderError(activity.orderResult);
            }
        }
    }
}
