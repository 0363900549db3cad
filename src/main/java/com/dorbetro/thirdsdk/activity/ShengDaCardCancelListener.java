/*
 * When the progress dialog is cancelled, detaches the activity's running payHelper thread and
 * interrupts it. A second cancel then finds the field null and does nothing.
 */
package com.dorbetro.thirdsdk.activity;

import android.content.DialogInterface;

import com.dorbetro.thirdsdk.utils.Logger;

class ShengDaCardCancelListener implements DialogInterface.OnCancelListener {

    final LoftShengDaCardActivity activity;

    ShengDaCardCancelListener(LoftShengDaCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Logger.i("progressDialog", "onCancel");
        if (activity.payHelper != null) {
            // The field is cleared before the interrupt, so the activity stops referring to the
            // thread being stopped.
            Thread moribund = activity.payHelper;
            activity.payHelper = null;
            moribund.interrupt();
        }
    }
}
