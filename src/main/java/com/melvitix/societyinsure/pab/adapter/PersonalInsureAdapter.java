/*
 * Lists PersonalInsure records, one item_fragment_personal_insure row each, filling four text
 * views straight from getXZLX, getGRCBNY, getSJJFYS and getGRCBZT with no lookup or formatting. A
 * null data list counts as zero rows and getItem then returns null; a null record makes getView
 * return null. Found views are cached in a ViewHolder on the row's tag.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.PersonalInsure;

import java.util.List;

public class PersonalInsureAdapter extends BaseAdapter {

	private List<PersonalInsure> datas;
	private LayoutInflater mInflater;

	public PersonalInsureAdapter(Context context, List<PersonalInsure> datas) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every position, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonalInsure personalInsure = datas.get(position);
		if (personalInsure == null) {
			return null;
		}
		ViewHolder viewHolder = null;
		// Inflation and the four findViewById calls happen only for a fresh row; recycled rows
		// take the holder back from their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_fragment_personal_insure, null);

			viewHolder.tv_personnal_insure_type = (TextView) convertView.findViewById(R.id.tv_personnal_insure_type);
			viewHolder.tv_personnal_insure_startmonth = (TextView) convertView.findViewById(R.id.tv_personnal_insure_startmonth);
			viewHolder.tv_personnal_insure_addupmonth = (TextView) convertView.findViewById(R.id.tv_personnal_insure_addupmonth);
			viewHolder.tv_personnal_insure_state = (TextView) convertView.findViewById(R.id.tv_personnal_insure_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All four texts are set on every bind, so no value from the row's earlier record survives
		// reuse.
		viewHolder.tv_personnal_insure_type.setText(personalInsure.getXZLX());
		viewHolder.tv_personnal_insure_startmonth.setText(personalInsure.getGRCBNY());
		viewHolder.tv_personnal_insure_addupmonth.setText(personalInsure.getSJJFYS());
		viewHolder.tv_personnal_insure_state.setText(personalInsure.getGRCBZT());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_personnal_insure_type;
		TextView tv_personnal_insure_startmonth;
		TextView tv_personnal_insure_addupmonth;
		TextView tv_personnal_insure_state;
	}
}
