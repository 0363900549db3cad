/*
 * When the progress dialog is cancelled, interrupts the running pay thread, if there is one.
 */
package com.dorbetro.thirdsdk.activity;

import android.content.DialogInterface;

import com.dorbetro.thirdsdk.utils.Logger;

class RechargeProgressCancelListener implements DialogInterface.OnCancelListener {

    final LoftRechargeCardActivity activity;

    RechargeProgressCancelListener(LoftRechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Logger.i("progressDialog", "onCancel");
        if (activity.payHelper != null) {
            Thread payThread = activity.payHelper;
            // The field is cleared before the interrupt so a second cancel finds null and does
            // nothing.
            activity.payHelper = null;
            payThread.interrupt();
        }
    }
}
