/*
 * Click handler for the second of three recharge card options. It marks this option's button
 * selected and the other two unselected. When the activity's static denominationsMap lists amounts
 * for this option's type code, it loads them into the money grid. The code is recorded as
 * selectedCardType whether or not the map had it.
 */
package com.dorbetro.thirdsdk.activity;

import android.view.View;

import com.dorbetro.thirdsdk.resource.DrawableRes;

class RechargeCardSecondOptionListener implements View.OnClickListener {

    final LoftRechargeCardActivity activity;

    RechargeCardSecondOptionListener(LoftRechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shengzhouxingCardButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_rechargacard_none"));
        activity.unicomCardButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_rechargacard_selected"));
        activity.telecomCardButton.setBackgroundResource(DrawableRes.getDrawableId("loft_thirdsdk_rechargacard_none"));
        // A fixed type code, used both as the key into denominationsMap and as the stored
        // selectedCardType; it is passed through as is.
        String cardTypeCode = "20131014185916453S0t7OW";
        // The grid is rebuilt and the chosen money cleared only when denominationsMap has entries for
        // this code; otherwise the old grid and selection stay.
        if (LoftRechargeCardActivity.denominationsMap != null && LoftRechargeCardActivity.denominationsMap.containsKey(cardTypeCode)) {
            activity.amounts = (String[]) LoftRechargeCardActivity.denominationsMap.get(cardTypeCode);
            activity.initMoneyGrid();
            activity.selectedMoney = "";
        }
        activity.selectedCardType = cardTypeCode;
    }
}
