/*
 * Forwards pay-button clicks to MainActivity.pay, which reads the fields and starts the payment.
 */
package com.brariria.test;

import android.view.View;

/**
 * 支付的点击监听事件
 */
class PayClickListener implements View.OnClickListener {
	final MainActivity activity;

    PayClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {

		activity.pay();
	}

}
