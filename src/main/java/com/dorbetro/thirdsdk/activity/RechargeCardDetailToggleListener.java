package com.dorbetro.thirdsdk.activity;

import android.view.View;

import com.dorbetro.thirdsdk.resource.DrawableRes;

class RechargeCardDetailToggleListener implements View.OnClickListener {

    final LoftRechargeCardActivity activity;

    RechargeCardDetailToggleListener(LoftRechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // panelHidden serves here as the collapsed flag: true hides the product name and info. It is
        // static, so the state outlives any one activity instance.
        if (!LoftRechargeCardActivity.panelHidden) {
            activity.productNameText.setVisibility(View.GONE);
            activity.productInfoText.setVisibility(View.GONE);
            activity.shrinkButton.setBackgroundResource(
                    DrawableRes.getDrawableId(
                            "loft_thirdsdk_develop_icon"));
            LoftRechargeCardActivity.panelHidden = true;
        } else {
            activity.productNameText.setVisibility(View.VISIBLE);
            activity.productInfoText.setVisibility(View.VISIBLE);
            activity.shrinkButton.setBackgroundResource(
                    DrawableRes.getDrawableId(
                            "loft_thirdsdk_drawback_icon"));
            LoftRechargeCardActivity.panelHidden = false;
        }
    }
}
