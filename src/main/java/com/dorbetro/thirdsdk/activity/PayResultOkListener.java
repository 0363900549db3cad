/*
 * On OK, finishes the static source activity, which must be non-null here, and then the result
 * screen itself.
 */
package com.dorbetro.thirdsdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PayResultOkListener implements OnClickListener {
	final LoftPayResultActivity activity;
	
	PayResultOkListener(LoftPayResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 关闭结果页和发起支付的页面
		LoftPayResultActivity.sourceActivity.finish();
		activity.finish();
	}
}
