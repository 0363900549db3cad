/*
 * Close button handler that calls the activity's notifyPayEnd first and then finishes the activity
 * held in its activity field.
 */
package com.dorbetro.thirdsdk.activity;

import android.view.View;

class ShouXinCloseListener implements View.OnClickListener {

    final LoftShouXinActivity activity;

    ShouXinCloseListener(LoftShouXinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.notifyPayEnd();
        activity.activity.finish();
    }
}
