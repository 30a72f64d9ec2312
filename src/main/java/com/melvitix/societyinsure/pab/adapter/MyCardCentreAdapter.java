/*
 * Shows a string array as single-text rows, reusing a recycled row view when the list supplies
 * one.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.societyinsure.R;

/**
 * 卡中心的服务列表：每个名称一行（item_card_centre）。CardCentreActivity 按点击的 position
 * 取同一下标的名称和地址，所以行的顺序就是数组的顺序。
 */
public class MyCardCentreAdapter extends BaseAdapter {
	private String[] names;
	private LayoutInflater inflater;

	public MyCardCentreAdapter(Activity activity, String[] names) {
		this.names = names;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so the list shows no rows.
		return names != null ? names.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated with attachToRoot false so the list attaches it itself; reused rows only get
		// new text.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_card_centre, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_card_centre_name);
		name.setText(names[position]);
		return convertView;
	}
}
