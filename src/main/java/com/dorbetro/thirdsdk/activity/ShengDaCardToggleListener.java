package com.dorbetro.thirdsdk.activity;

import android.view.View;

import com.dorbetro.thirdsdk.resource.DrawableRes;

// 盛大充值卡伸缩面板监听
class ShengDaCardToggleListener implements View.OnClickListener {

    final LoftShengDaCardActivity activity;

    ShengDaCardToggleListener(LoftShengDaCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Here panelHidden acts as the collapsed flag and is static; false means name and info are
        // shown, so this click hides them and swaps the icon.
        if (!LoftShengDaCardActivity.panelHidden) {
            activity.productNameText.setVisibility(View.GONE);
            activity.productInfoText.setVisibility(View.GONE);
            activity.shrinkButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_develop_icon"));
            LoftShengDaCardActivity.panelHidden = true;
        } else {
            activity.productNameText.setVisibility(View.VISIBLE);
            activity.productInfoText.setVisibility(View.VISIBLE);
            activity.shrinkButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_drawback_icon"));
            LoftShengDaCardActivity.panelHidden = false;
        }
    }
}
