package com.dorbetro.thirdsdk.utils;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.dorbetro.thirdsdk.resource.DrawableRes;

final class MoneyItemClickListener
  implements AdapterView.OnItemClickListener
{
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) 
  {
	  for (int i = 0; i < paramAdapterView.getChildCount(); i++) {
		  Button localButton = (Button)paramAdapterView.getChildAt(i);
		  if (i + paramAdapterView.getFirstVisiblePosition() == paramInt){
			  localButton.setBackgroundResource(DrawableRes.getDrawableId("thirdsdk_brariria_money_selected_land"));
			  MoneyGridViewUtil.mSelectMoneyStr = localButton.getTag().toString();
			  MoneyGridViewUtil.mSelectMoney.onMoneySelected(MoneyGridViewUtil.mSelectMoneyStr);
			  Log.d("MoneyGridViewUtil", "mSelectMoneyStr:" + MoneyGridViewUtil.mSelectMoneyStr);
		  }else{
			  localButton.setBackgroundResource(DrawableRes.getDrawableId("thirdsdk_brariria_money_land"));
		  }
	  }
  }
}
