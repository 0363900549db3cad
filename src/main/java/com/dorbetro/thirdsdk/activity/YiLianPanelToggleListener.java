package com.dorbetro.thirdsdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.dorbetro.thirdsdk.resource.DrawableRes;

/**
 * Flips the product details between shown and hidden on each click, choosing the direction from
 * the static panelHidden flag.
 */
class YiLianPanelToggleListener implements OnClickListener {
	final LoftYiLianActivity activity;
	
	YiLianPanelToggleListener(LoftYiLianActivity activity) {
		this.activity = activity;
	}
	
	// Collapses or expands the product details and swaps the toggle icon
	@Override
	public void onClick(View v) {
		// panelHidden is static, so its value is shared by every instance of the activity. False
		// means the details are showing. Each branch swaps the icon and then flips the flag, so
		// the next click reverses it.
		if (!LoftYiLianActivity.panelHidden) {
			activity.productText.setVisibility(View.GONE);
            activity.productInfoText.setVisibility(View.GONE);
            activity.shrinkButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_develop_icon"));
            LoftYiLianActivity.panelHidden = true;
		} else {
			activity.productText.setVisibility(View.VISIBLE);
            activity.productInfoText.setVisibility(View.VISIBLE);
            activity.shrinkButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_drawback_icon"));
            LoftYiLianActivity.panelHidden = false;
		}
	}
}
