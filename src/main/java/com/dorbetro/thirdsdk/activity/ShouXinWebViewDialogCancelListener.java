/*
 * Dialog button handler that ends the ShouXin web view flow through the ShouXin object's host. It
 * calls the host's payCallBack onEnd when one is present, then finishes the host's activity and
 * the static payActivity, each only when not null. A RemoteException from onEnd is printed and
 * both activities are still finished.
 */
package com.dorbetro.thirdsdk.activity;

import android.content.DialogInterface;
import android.os.RemoteException;

class ShouXinWebViewDialogCancelListener implements DialogInterface.OnClickListener {

    final LoftShouXinWebViewActivity.ShouXin shouXin;

    ShouXinWebViewDialogCancelListener(LoftShouXinWebViewActivity.ShouXin shouXin) {
        this.shouXin = shouXin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The end notice, when a callback is registered, goes out before both activities are
            // finished.
            if (shouXin.host.payCallBack != null) {
                shouXin.host.payCallBack.onEnd();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (shouXin.host.activity != null) {
            shouXin.host.activity.finish();
        }
        if (LoftShouXinWebViewActivity.payActivity != null) {
            LoftShouXinWebViewActivity.payActivity.finish();
        }
    }
}
