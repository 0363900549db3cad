package com.dorbetro.thirdsdk.custom_views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbetro.thirdsdk.resource.ColorRes;

/**
 * The cells of a money grid: each a TextView with its amount, carried as its own tag, which is
 * what the money-item listeners read.
 */
public class MoneyGridAdapter extends BaseAdapter {

	private final Context context;
	private final String[] amounts;

	public MoneyGridAdapter(Context context, String[] amounts) {
		this.context = context;
		this.amounts = amounts;
	}

	public int getCount() {
		return amounts.length;
	}

	public Object getItem(int position) {
		return amounts[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = new TextView(context);
		cell.setText(amounts[position]);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 16, 0, 16);
		cell.setTextColor(context.getResources().getColor(ColorRes.getColorId("loftThirdSDKMoneyColor")));
		cell.setTag(cell);
		return cell;
	}
}
