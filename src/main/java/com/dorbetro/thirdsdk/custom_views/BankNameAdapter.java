package com.dorbetro.thirdsdk.custom_views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorbetro.thirdsdk.resource.ColorRes;

/**
 * The banks of ShouXin's bank Spinner.
 */
public class BankNameAdapter extends ArrayAdapter<String> {

	public BankNameAdapter(Context context, String[] names) {
		super(context, android.R.layout.simple_spinner_item, names);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/** The chosen bank, in the screen's text colour (the application theme's spinner text is light). */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setTextColor(getContext().getResources().getColor(ColorRes.getColorId("loftThirdSDKMoneyColor")));
		return view;
	}
}
