/*
 * Receives a result message holding a status code, turns it into a text for the user, hands that
 * to the activity and then dismisses the progress dialog.
 */
package com.dorbetro.thirdsdk.activity;

import android.os.Handler;
import android.os.Message;

import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.RetCodeTipString;

class RechargeCardResultHandler extends Handler {

    /**
     * The screen that receives the status code and shows the result.
     */
    final LoftRechargeCardActivity activity;

    RechargeCardResultHandler(LoftRechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void handleMessage(Message msg) {
        // msg.obj must be the String status code. It is stored first because handlePayResult reads
        // activity.statusCode.
        activity.statusCode = (String) msg.obj;

        // An OK code shows the fixed success string; any other code is turned into its tip text by
        // RetCodeTipString.
        if (RetCodeTipString.isRetCodeOK(activity.statusCode)) {
            activity.handlePayResult(
                    activity.context.getResources().getString(
                            StringRes.getStringId("brariria_thirdpay_ok_english")));
        } else {
            activity.handlePayResult(RetCodeTipString.getRetCodeTipString(activity.statusCode));
        }
        // Dismissed after handling, whatever the outcome.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
