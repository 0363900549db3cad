/*
 * Pay button handler. Once the activity's input check passes and the network is available, it
 * shows the loading dialog and starts a PayPostThread with the chosen amount, card number and card
 * password. The thread is kept in payHelper so the cancel listener can interrupt it, and it
 * reports to the static resultHandler.
 */
package com.dorbetro.thirdsdk.activity;

import android.view.View;

import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.config.PayPostThread;
import com.dorbetro.thirdsdk.utils.AppUtil;

class WanMeiPayClickListener implements View.OnClickListener {

    final LoftWanMeiCardActivity activity;

    WanMeiPayClickListener(LoftWanMeiCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.validateInput()) {
            return;
        }
        // With no network only the error toast is shown and no thread is started.
        if (!AppUtil.isNetworkAvailable(activity.getApplicationContext())) {
            activity.toast.setText(activity.getResources().getString(StringRes.getStringId("network_error")));
            activity.toast.show();
        } else {
            if (activity.toast != null) {
                activity.toast.cancel();
            }
            activity.loadingDialog.show();
            activity.payHelper = new PayPostThread(activity.appContext, LoftWanMeiCardActivity.resultHandler, LoftWanMeiCardActivity.payInfo, activity.selectedMoney, activity.cardIdInput.getText().toString(), "", "", "", activity.cardPwInput.getText().toString(), "01", "14");
            activity.payHelper.start();
        }

    }
}
