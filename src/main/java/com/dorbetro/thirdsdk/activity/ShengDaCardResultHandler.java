/*
 * Receives the pay thread's result on the handler; msg.obj must be a String status code, and it is
 * stored in statusCode. An OK code passes the success string to handlePayResult, and any other
 * code passes the tip text for that code. The progress dialog is dismissed afterwards in both
 * cases.
 */
package com.dorbetro.thirdsdk.activity;

import android.os.Handler;
import android.os.Message;

import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.RetCodeTipString;

class ShengDaCardResultHandler extends Handler {

    final LoftShengDaCardActivity activity;

    ShengDaCardResultHandler(LoftShengDaCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void handleMessage(Message msg) {
        activity.statusCode = (String) msg.obj;
        if (RetCodeTipString.isRetCodeOK(activity.statusCode)) {
            activity.handlePayResult(activity.context.getResources().getString(StringRes.getStringId("brariria_thirdpay_ok_english")));
        } else {
            activity.handlePayResult(RetCodeTipString.getRetCodeTipString(activity.statusCode));
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
