/*
 * Handles the confirm button of the recharge card screen. After the input and network checks pass,
 * it shows the progress dialog and starts a PayPostThread. The thread gets the card number, card
 * password, chosen amount and the screen's static PayInfo, and is kept in activity.payHelper. The
 * result comes back as a message to the static LoftRechargeCardActivity.handler, and
 * RechargeProgressCancelListener interrupts the thread through payHelper if the dialog is
 * cancelled.
 */
package com.dorbetro.thirdsdk.activity;

import android.view.View;

import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.config.PayPostThread;
import com.dorbetro.thirdsdk.utils.AppUtil;

/** 确认支付监听类 */
class RechargeCardPayClickListener implements View.OnClickListener {

    /**
     * The screen whose inputs, dialog, toast and payHelper this listener reads and writes.
     */
    final LoftRechargeCardActivity activity;

    RechargeCardPayClickListener(LoftRechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Validation comes first, then the network check. On either failure a toast explains it
        // and nothing is sent.
        if (!activity.validateInput()) {
            return;
        } else if (!AppUtil.isNetworkAvailable(activity.getApplicationContext())) {
            activity.toast.setText(
                    activity.getResources().getString(StringRes.getStringId("network_error")));
            activity.toast.show();
        } else {
            // Hides any earlier validation toast before the progress dialog appears.
            if (activity.toast != null) {
                activity.toast.cancel();
            }

            // Shown before the thread starts so it is already up when the result arrives;
            // RechargeCardResultHandler dismisses it after handling the message.
            activity.progressDialog.show();

            // selectedCardType must be non-null here. The three branches differ only in the last
            // argument, "11", "12" or "13".
            if (activity.selectedCardType.equals("2013101418563460954EkmN")) {
                // The result comes back through the static LoftRechargeCardActivity.handler, not
                // through this activity instance.
                activity.payHelper = new PayPostThread(
                        activity.context,
                        LoftRechargeCardActivity.handler,
                        LoftRechargeCardActivity.payInfo,
                        activity.selectedMoney,
                        activity.cardIdInput.getText().toString(),
                        "",
                        "",
                        "",
                        activity.cardPasswordInput.getText().toString(),
                        "01",
                        "11");
                // start returns at once and the request runs off the UI thread; the reference
                // stays in payHelper so a cancel can interrupt it.
                activity.payHelper.start();
            } else if (activity.selectedCardType.equals("20131014185916453S0t7OW")) {
                activity.payHelper = new PayPostThread(
                        activity.context,
                        LoftRechargeCardActivity.handler,
                        LoftRechargeCardActivity.payInfo,
                        activity.selectedMoney,
                        activity.cardIdInput.getText().toString(),
                        "",
                        "",
                        "",
                        activity.cardPasswordInput.getText().toString(),
                        "01",
                        "12");
                activity.payHelper.start();
            } else if (activity.selectedCardType.equals("20131014185827625l5VUVh")) {
                activity.payHelper = new PayPostThread(
                        activity.context,
                        LoftRechargeCardActivity.handler,
                        LoftRechargeCardActivity.payInfo,
                        activity.selectedMoney,
                        activity.cardIdInput.getText().toString(),
                        "",
                        "",
                        "",
                        activity.cardPasswordInput.getText().toString(),
                        "01",
                        "13");
                activity.payHelper.start();
            }
        }
    }
}
