package com.dorbetro.thirdsdk.activity;

import android.view.View;

import com.dorbetro.thirdsdk.resource.DrawableRes;

class ToggleDetailClickListener implements View.OnClickListener {

    final LoftRechargeCardActivity activity;

    ToggleDetailClickListener(LoftRechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // isPaying serves here as the collapsed flag: true hides the product name and info. It is
        // static, so the state outlives any one activity instance.
        if (!LoftRechargeCardActivity.isPaying) {
            activity.productNameText.setVisibility(View.GONE);
            activity.productInfoText.setVisibility(View.GONE);
            activity.shrinkButton.setBackgroundResource(
                    DrawableRes.getDrawableId(
                            "loft_thirdsdk_develop_icon"));
            LoftRechargeCardActivity.isPaying = true;
        } else {
            activity.productNameText.setVisibility(View.VISIBLE);
            activity.productInfoText.setVisibility(View.VISIBLE);
            activity.shrinkButton.setBackgroundResource(
                    DrawableRes.getDrawableId(
                            "loft_thirdsdk_drawback_icon"));
            LoftRechargeCardActivity.isPaying = false;
        }
    }
}
