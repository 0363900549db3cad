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
            // payCallBack must be non-null here, since only RemoteException is caught. The end
            // notice goes out before both activities are finished.
            shouXin.host.payCallBack.onEnd();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        if (shouXin.host.activity != null) {
            shouXin.host.activity.finish();
        }
        if (LoftShouXinWebViewActivity.payActivity != null) {
            LoftShouXinWebViewActivity.payActivity.finish();
        }
    }
}
