package com.dorbetro.thirdsdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.dorbetro.thirdsdk.resource.DrawableRes;

class BankPanelToggleListener implements OnClickListener {
	final LoftBankActivity activity;
	
	BankPanelToggleListener(LoftBankActivity activity) {
		this.activity = activity;
	}
	
	// Collapses or expands the product details and swaps the toggle icon
	@Override
	public void onClick(View v) {
		// panelHidden is static and serves here only as the collapsed flag: false means the details
		// are showing. It is shared by every instance of this activity.
		if (!LoftBankActivity.panelHidden) {
			activity.productText.setVisibility(View.GONE);
            activity.productInfoText.setVisibility(View.GONE);
            activity.shrinkButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_develop_icon"));
            LoftBankActivity.panelHidden = true;
		} else {
			activity.productText.setVisibility(View.VISIBLE);
            activity.productInfoText.setVisibility(View.VISIBLE);
            activity.shrinkButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_drawback_icon"));
            LoftBankActivity.panelHidden = false;
		}
	}
}
