package com.dorbetro.thirdsdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.dorbetro.thirdsdk.resource.DrawableRes;

class CardShrinkListener implements OnClickListener {
	final LoftJunWangCardActivity activity;
	
	CardShrinkListener(LoftJunWangCardActivity activity) {
		this.activity = activity;
	}
	
	// Collapses or expands the product details and swaps the toggle icon
	@Override
	public void onClick(View v) {
		// panelHidden serves as the collapsed flag, as on the bank screen.
		if (!LoftJunWangCardActivity.panelHidden) {
			activity.productText.setVisibility(View.GONE);
            activity.productInfoText.setVisibility(View.GONE);
            activity.shrinkButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_develop_icon"));
            LoftJunWangCardActivity.panelHidden = true;
		} else {
			activity.productText.setVisibility(View.VISIBLE);
            activity.productInfoText.setVisibility(View.VISIBLE);
            activity.shrinkButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_drawback_icon"));
            LoftJunWangCardActivity.panelHidden = false;
		}
	}
}
