/*
 * Marks the tapped grid item as the chosen amount. It walks the visible child buttons, gives the
 * clicked one the selected background and the rest the plain one, then publishes the clicked
 * button's tag through MoneyGridViewUtil's static fields and callback.
 */
package com.dorbetro.thirdsdk.utils;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.dorbetro.thirdsdk.resource.DrawableRes;

final class MoneyItemClickListener
  implements AdapterView.OnItemClickListener
{
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
  {
	  for (int i = 0; i < parent.getChildCount(); i++) {
		  Button button = (Button)parent.getChildAt(i);
		  // Child indexes start at the first visible row, so that offset maps a child to its
		  // adapter position. For example, with first visible 4, child 1 is position 5.
		  if (i + parent.getFirstVisiblePosition() == position){
			  button.setBackgroundResource(DrawableRes.getDrawableId("thirdsdk_brariria_money_selected_land"));
			  MoneyGridViewUtil.mSelectMoneyStr = button.getTag().toString();
			  // mSelectMoney must be set before any click, because it is called without a null
			  // check.
			  MoneyGridViewUtil.mSelectMoney.onMoneySelected(MoneyGridViewUtil.mSelectMoneyStr);
			  Log.d("MoneyGridViewUtil", "mSelectMoneyStr:" + MoneyGridViewUtil.mSelectMoneyStr);
		  }else{
			  button.setBackgroundResource(DrawableRes.getDrawableId("thirdsdk_brariria_money_land"));
		  }
	  }
  }
}
