package com.dorbetro.thirdsdk.custom_views;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The banks of ShouXin's bank Spinner.
 */
public class BankNameAdapter extends ArrayAdapter<String> {

	public BankNameAdapter(Context context, String[] names) {
		super(context, android.R.layout.simple_spinner_item, names);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
