package com.dorbetro.thirdsdk.activity;

import android.view.View;

import com.dorbetro.thirdsdk.resource.DrawableRes;

// 充值卡伸缩面板监听
class RechargeCardToggleListener implements View.OnClickListener {

    final LoftRechargeCardActivity activity;

    RechargeCardToggleListener(LoftRechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // cardTypePanelHidden is static, so this collapsed state is shared across instances; false means
        // the card-type panel is shown and this click hides it and swaps the icon.
        if (!LoftRechargeCardActivity.cardTypePanelHidden) {
            activity.cardTypeSelectLayout.setVisibility(View.GONE);
            activity.cardTypeShrinkButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_develop_icon"));
            LoftRechargeCardActivity.cardTypePanelHidden = true;
        } else {
            activity.cardTypeSelectLayout.setVisibility(View.VISIBLE);
            activity.cardTypeShrinkButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_drawback_icon"));
            LoftRechargeCardActivity.cardTypePanelHidden = false;
        }
    }
}
