/*
 * Close button handler that calls the activity's notifyEnd first and then finishes the activity
 * held in its activity field.
 */
package com.dorbetro.thirdsdk.activity;

import android.view.View;

class WanMeiCloseListener implements View.OnClickListener {

    final LoftWanMeiCardActivity activity;

    WanMeiCloseListener(LoftWanMeiCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.notifyEnd();
        activity.activity.finish();
    }
}
