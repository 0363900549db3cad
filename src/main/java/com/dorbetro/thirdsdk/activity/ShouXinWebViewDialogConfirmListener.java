/*
 * Dialog button handler that closes the ShouXin web view flow through the ShouXin object's host.
 * The host's payCallBack gets onEnd if present, then the host's activity and the static
 * payActivity are finished when not null. A RemoteException from onEnd is only printed and does
 * not stop the finishing.
 */
package com.dorbetro.thirdsdk.activity;

import android.content.DialogInterface;
import android.os.RemoteException;

class ShouXinWebViewDialogConfirmListener implements DialogInterface.OnClickListener {

    final LoftShouXinWebViewActivity.ShouXin shouXin;

    ShouXinWebViewDialogConfirmListener(LoftShouXinWebViewActivity.ShouXin shouXin) {
        this.shouXin = shouXin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Same ending as the cancel button: the end notice precedes finishing both activities.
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
