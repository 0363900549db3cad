/*
 * Expands and collapses the product name and info on the ShouXin screen. Each click flips the
 * static panelHidden flag and toggles both texts between gone and visible. It also swaps the
 * shrink button's icon: the develop icon while collapsed, the drawback icon while expanded.
 */
package com.dorbetro.thirdsdk.activity;

import android.view.View;

import com.dorbetro.thirdsdk.resource.DrawableRes;

// 首信易伸缩面板监听
class ShouXinToggleListener implements View.OnClickListener {

    final LoftShouXinActivity activity;

    ShouXinToggleListener(LoftShouXinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // panelHidden is static; false means name and info are shown, so this click hides them
        // and swaps the icon.
        if (!LoftShouXinActivity.panelHidden) {
            activity.productNameText.setVisibility(View.GONE);
            activity.productInfoText.setVisibility(View.GONE);
            activity.shrinkButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_develop_icon"));
            LoftShouXinActivity.panelHidden = true;
        } else {
            activity.productNameText.setVisibility(View.VISIBLE);
            activity.productInfoText.setVisibility(View.VISIBLE);
            activity.shrinkButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_drawback_icon"));
            LoftShouXinActivity.panelHidden = false;
        }
    }
}
