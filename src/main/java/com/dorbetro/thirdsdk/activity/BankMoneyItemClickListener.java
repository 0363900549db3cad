package com.dorbetro.thirdsdk.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.dorbetro.thirdsdk.resource.ColorRes;

/**
 * Marks the tapped entry in the amount list as selected and stores its text in selectedAmount, the
 * amount the pay click later sends.
 */
class BankMoneyItemClickListener implements OnItemClickListener {
	final LoftBankActivity activity;
	
	BankMoneyItemClickListener(LoftBankActivity activity) {
		this.activity = activity;
	}
	
	// Highlights the tapped amount and resets the other items
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d("point", "" + position);
        // A child's adapter position is its index plus the first visible position.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child's tag must be a TextView, or the cast throws.
            TextView tag = (TextView) parent.getChildAt(i).getTag();
            // Example: with first visible position 4 and position 6 tapped, child index 2 is
            // highlighted. Only the children currently attached to the list are recolored.
            if (i + parent.getFirstVisiblePosition() == position) {
                tag.setTextColor(activity.appContext.getResources().getColor(ColorRes.getColorId("loftThirdSDKSelectMoneyTextColor")));
                // The background is set from a color resource id.
                tag.setBackgroundResource(ColorRes.getColorId("loftThirdSDKSelectMoneyBGColor"));
                // selectedAmount holds the displayed text of the item, not a parsed number.
                activity.selectedAmount = tag.getText().toString();
                Log.d("mSelectMoneyStr:", activity.selectedAmount);
            } else {
            	tag.setTextColor(activity.appContext.getResources().getColor(ColorRes.getColorId("loftThirdSDKMoneyColor")));
            	tag.setBackgroundResource(ColorRes.getColorId("loftThirdSDKTransparentColor"));
            }
        }
	}
}
