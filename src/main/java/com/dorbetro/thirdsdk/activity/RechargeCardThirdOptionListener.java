/*
 * Selects the third card type: telecomCardButton is shown as selected and the other two as
 * unselected, and selectedCardType is set to its code. If denominationsMap has amounts for that
 * code, they replace amounts, the grid is rebuilt and the previous amount selection is cleared.
 */
package com.dorbetro.thirdsdk.activity;

import android.view.View;

import com.dorbetro.thirdsdk.resource.DrawableRes;

class RechargeCardThirdOptionListener implements View.OnClickListener {

    final LoftRechargeCardActivity activity;

    RechargeCardThirdOptionListener(LoftRechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 更新卡类型按钮的背景图
        activity.shengzhouxingCardButton.setBackgroundResource(
                DrawableRes.getDrawableId(
                        "loft_thirdsdk_rechargacard_none"));
        activity.unicomCardButton.setBackgroundResource(
                DrawableRes.getDrawableId(
                        "loft_thirdsdk_rechargacard_none"));
        activity.telecomCardButton.setBackgroundResource(
                DrawableRes.getDrawableId(
                        "loft_thirdsdk_rechargacard_selected"));

        // 更新当前充值的卡类型和金额列表
        String cardType = "20131014185827625l5VUVh";
        // Without a map entry, amounts, the grid and selectedMoney stay as they were, but
        // selectedCardType still changes.
        if (LoftRechargeCardActivity.denominationsMap != null
                && LoftRechargeCardActivity.denominationsMap.containsKey(cardType)) {
            activity.amounts = (String[]) LoftRechargeCardActivity.denominationsMap.get(cardType);
            activity.initMoneyGrid();
            // Cleared so that an amount picked from the old grid is not carried over.
            activity.selectedMoney = "";
        }
        activity.selectedCardType = cardType;
    }
}
