/*
 * Submit button handler. With no network it only shows the network error toast. Otherwise it
 * cancels any toast, shows the progress dialog, sets the static isPaying flag and calls the
 * activity's startPayTask.
 */
package com.dorbetro.thirdsdk.activity;

import android.view.View;

import com.dorbetro.thirdsdk.resource.StringRes;
import com.dorbetro.thirdsdk.utils.AppUtil;

class ShouXinSubmitListener implements View.OnClickListener {

    final LoftShouXinActivity activity;

    ShouXinSubmitListener(LoftShouXinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtil.isNetworkAvailable(activity.getApplicationContext())) {
            activity.toast.setText(activity.getResources().getString(StringRes.getStringId("network_error")));
            activity.toast.show();
        } else {
            if (activity.toast != null) {
                activity.toast.cancel();
            }
            activity.progressDialog.show();
            LoftShouXinActivity.isPaying = true;
            activity.startPayTask();
        }
    }
}
