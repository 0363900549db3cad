/*
 * Marks the tapped amount in the card screen's amount list and records it as the selected amount
 * that CardOkListener sends with the payment.
 */
package com.dorbetro.thirdsdk.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.dorbetro.thirdsdk.resource.ColorRes;

class CardMoneyItemListener implements OnItemClickListener {
	final LoftJunWangCardActivity activity;
	
	CardMoneyItemListener(LoftJunWangCardActivity activity) {
		this.activity = activity;
	}
	
	// Highlights the tapped amount and resets the other items
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // Loops over the visible rows only; each row's tag holds the TextView showing its amount.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tag = (TextView) parent.getChildAt(i).getTag();
            // Child indexes start at the first visible row, so the adapter position is i plus
            // getFirstVisiblePosition: with the first visible row at 4, a tap on position 6
            // highlights child 2.
            if (i + parent.getFirstVisiblePosition() == position) {
                tag.setTextColor(activity.appContext.getResources().getColor(ColorRes.getColorId("loftThirdSDKSelectMoneyTextColor")));
                tag.setBackgroundResource(ColorRes.getColorId("loftThirdSDKSelectMoneyBGColor"));
                // The text is stored as shown, for example "50", and passed to PayPostThread as
                // the amount.
                activity.selectedAmount = tag.getText().toString();
            } else {
            	tag.setTextColor(activity.appContext.getResources().getColor(ColorRes.getColorId("loftThirdSDKMoneyColor")));
            	tag.setBackgroundResource(ColorRes.getColorId("loftThirdSDKTransparentColor"));
            }
        }
	}
}
