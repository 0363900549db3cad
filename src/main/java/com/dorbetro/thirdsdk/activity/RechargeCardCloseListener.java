/*
 * Closes the recharge card screen on click, first sending onEnd to the pay callback through
 * notifyPayEnd, then finishing the activity.
 */
package com.dorbetro.thirdsdk.activity;

import android.view.View;

/** 关闭充值中心 */
class RechargeCardCloseListener implements View.OnClickListener {

    final LoftRechargeCardActivity activity;

    RechargeCardCloseListener(LoftRechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.notifyPayEnd();
        activity.activity.finish();
    }
}
