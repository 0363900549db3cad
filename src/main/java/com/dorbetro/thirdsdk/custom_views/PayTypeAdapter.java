/*
 * Builds one TextView row per pay type name. The row whose name maps to currentCode in iconMap
 * gets the selected colours, and every other row gets the normal ones.
 */
package com.dorbetro.thirdsdk.custom_views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbetro.thirdsdk.resource.ColorRes;

import java.util.Map;

/**
 * The list of pay types on every pay screen; the row of the screen's own type is marked.
 */
public class PayTypeAdapter extends BaseAdapter {

	private final Context context;
	private final String[] names;
	/** pay type name -> its code (the image name) */
	private final Map iconMap;
	private final String currentCode;

	public PayTypeAdapter(Context context, String[] names, Map iconMap, String currentCode) {
		this.context = context;
		this.names = names;
		this.iconMap = iconMap;
		this.currentCode = currentCode;
	}

	public int getCount() {
		return names.length;
	}

	public Object getItem(int position) {
		return names[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = new TextView(context);
		row.setText(names[position]);
		row.setPadding(16, 24, 16, 24);
		// A row is current when iconMap maps its name to currentCode, e.g. names {"A","B"},
		// iconMap {"B"->"x"} and currentCode "x" mark row 1 only; a null map marks none, and
		// currentCode must be non-null.
		boolean current = iconMap != null && currentCode.equals(iconMap.get(names[position]));
		row.setTextColor(context.getResources().getColor(ColorRes.getColorId(current
				? "loftThirdSDKSelectMoneyTextColor" : "loftThirdSDKMoneyColor")));
		row.setBackgroundResource(ColorRes.getColorId(current
				? "loftThirdSDKSelectMoneyBGColor" : "loftThirdSDKTransparentColor"));
		return row;
	}
}
