/*
 * Highlights the tapped amount cell in the grid, resets every other visible cell to normal
 * colours, and stores the tapped text in selectedMoney. Only the children currently on screen are
 * visited, and each child's tag must be its TextView.
 */
package com.dorbetro.thirdsdk.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorbetro.thirdsdk.resource.ColorRes;

class RechargeCardMoneyItemClickListener implements
        AdapterView.OnItemClickListener {

    final LoftRechargeCardActivity activity;

    RechargeCardMoneyItemClickListener(LoftRechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Logs the tapped adapter position.
        Log.d("point", position + "");
        // Child index i plus the first visible position is the cell's adapter position.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            TextView text = (TextView) child.getTag();
            if (i + parent.getFirstVisiblePosition() == position) {
                text.setTextColor(activity.context.getResources().getColor(
                        ColorRes.getColorId(
                                "loftThirdSDKSelectMoneyTextColor")));
                text.setBackgroundResource(
                        ColorRes.getColorId(
                                "loftThirdSDKSelectMoneyBGColor"));
                // selectedMoney holds the cell's display text, for example "50".
                activity.selectedMoney = text.getText().toString();
            } else {
                text.setTextColor(activity.context.getResources().getColor(
                        ColorRes.getColorId(
                                "loftThirdSDKMoneyColor")));
                text.setBackgroundResource(
                        ColorRes.getColorId(
                                "loftThirdSDKTransparentColor"));
            }
        }
    }
}
