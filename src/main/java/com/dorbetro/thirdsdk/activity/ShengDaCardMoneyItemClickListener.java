/*
 * Money grid click handler. It walks the grid's visible children, gives the clicked item the
 * selected text and background colors, and resets every other visible item to the normal color and
 * a transparent background. It then stores the clicked item's text in selectedMoney, the amount
 * ShengDaCardPayClickListener sends.
 */
package com.dorbetro.thirdsdk.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorbetro.thirdsdk.resource.ColorRes;

class ShengDaCardMoneyItemClickListener implements AdapterView.OnItemClickListener {

    final LoftShengDaCardActivity activity;

    ShengDaCardMoneyItemClickListener(LoftShengDaCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("point", position + "");
        // Each grid child must carry its TextView as its tag. A child's adapter position is its
        // index plus the first visible position.
        for (int i = 0, N = parent.getChildCount(); i < N; i++) {
            TextView tv = (TextView) parent.getChildAt(i).getTag();
            // Example: with first visible position 4, a click on position 6 highlights child index
            // 2 and resets the rest; items scrolled out of view are not touched.
            if (i + parent.getFirstVisiblePosition() == position) {
                tv.setTextColor(activity.context.getResources().getColor(ColorRes.getColorId("loftThirdSDKSelectMoneyTextColor")));
                tv.setBackgroundResource(ColorRes.getColorId("loftThirdSDKSelectMoneyBGColor"));
                activity.selectedMoney = tv.getText().toString();
            } else {
                tv.setTextColor(activity.context.getResources().getColor(ColorRes.getColorId("loftThirdSDKMoneyColor")));
                tv.setBackgroundResource(ColorRes.getColorId("loftThirdSDKTransparentColor"));
            }

        }
    }
}
