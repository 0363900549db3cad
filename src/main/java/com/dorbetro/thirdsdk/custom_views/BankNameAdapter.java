package com.dorbetro.thirdsdk.custom_views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The banks of ShouXin's bank Spinner.
 */
public class BankNameAdapter extends BaseAdapter {

	private final Context context;
	private final String[] names;

	public BankNameAdapter(Context context, String[] names) {
		this.context = context;
		this.names = names;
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
		row.setPadding(16, 16, 16, 16);
		return row;
	}
}
