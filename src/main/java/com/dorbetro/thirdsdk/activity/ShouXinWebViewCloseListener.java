/*
 * Close button handler for the web view screen. It fetches the current pay callback from
 * PayService into the activity and calls its onEnd if there is one. It then finishes the static
 * payActivity if set, and finally this activity. A RemoteException from onEnd is printed and
 * closing continues.
 */
package com.dorbetro.thirdsdk.activity;

import android.os.RemoteException;
import android.view.View;

import com.bravilor.thirdsdk.aidl.PayService;

class ShouXinWebViewCloseListener implements View.OnClickListener {

    final LoftShouXinWebViewActivity activity;

    ShouXinWebViewCloseListener(LoftShouXinWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.payCallBack = PayService.getPayCallBack();
        if (activity.payCallBack != null) {
            try {
                activity.payCallBack.onEnd();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (LoftShouXinWebViewActivity.payActivity != null) {
            LoftShouXinWebViewActivity.payActivity.finish();
        }
        activity.finish();
    }
}
