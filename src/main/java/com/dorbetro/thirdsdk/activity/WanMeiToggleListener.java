package com.dorbetro.thirdsdk.activity;

import android.view.View;

import com.dorbetro.thirdsdk.resource.DrawableRes;

class WanMeiToggleListener implements View.OnClickListener {

    final LoftWanMeiCardActivity activity;

    WanMeiToggleListener(LoftWanMeiCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Here panelHidden acts as the collapsed flag and is static; false means product and info
        // are shown, so this click hides them and swaps the icon.
        if (!LoftWanMeiCardActivity.panelHidden) {
            activity.productText.setVisibility(View.GONE);
            activity.productInfoText.setVisibility(View.GONE);
            activity.shrinkButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_develop_icon"));
            LoftWanMeiCardActivity.panelHidden = true;
        } else {
            activity.productText.setVisibility(View.VISIBLE);
            activity.productInfoText.setVisibility(View.VISIBLE);
            activity.shrinkButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_drawback_icon"));
            LoftWanMeiCardActivity.panelHidden = false;
        }
    }
}
