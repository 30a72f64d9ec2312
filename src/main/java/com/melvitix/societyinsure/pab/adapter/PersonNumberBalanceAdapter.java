/*
 * Shows PersonNumberBalance records in the item_fragment_person_number_balance row: five text
 * views, four of which display an amount wrapped in HTML so the number is drawn in a fixed colour
 * followed by the 元 unit. A null data list counts as empty, a null entry gives a null view, and
 * looked-up views are kept in a ViewHolder on the row's tag.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.PersonNumberBalance;

import java.util.List;

public class PersonNumberBalanceAdapter extends BaseAdapter {

	private List<PersonNumberBalance> datas;
	private LayoutInflater mInflater;

	public PersonNumberBalanceAdapter(Context context, List<PersonNumberBalance> datas) {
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCount is zero for a null list, so a list view asks for no rows then and datas needs
		// no check here.
		PersonNumberBalance pnb = datas.get(position);
		if (pnb == null) {
			return null;
		}
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_fragment_person_number_balance, null);
			viewHolder.tv_personnal_insure_balance_grjn = (TextView) convertView.findViewById(R.id.tv_personnal_insure_balance_grjn);
			viewHolder.tv_personnal_insure_balance_hrzh = (TextView) convertView.findViewById(R.id.tv_personnal_insure_balance_hrzh);
			viewHolder.tv_personnal_insure_balance_grjnlx = (TextView) convertView.findViewById(R.id.tv_personnal_insure_balance_grjnlx);
			viewHolder.tv_personnal_insure_balance_hrzhlx = (TextView) convertView.findViewById(R.id.tv_personnal_insure_balance_hrzhlx);
			viewHolder.tv_personnal_insure_balance_grze = (TextView) convertView.findViewById(R.id.tv_personnal_insure_balance_grze);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Html.fromHtml turns the font tag into a coloured span; a value of 120.50, for example,
		// shows as 120.50 in that colour, then a space and 元. A null value is concatenated as the
		// text null.
		viewHolder.tv_personnal_insure_balance_grjn.setText(Html.fromHtml("<font color='#FFD700'>" + pnb.getHJGRJN() + "</font> 元"));
		// The HJDWHR value is set as plain text, with neither colour nor unit.
		viewHolder.tv_personnal_insure_balance_hrzh.setText(pnb.getHJDWHR());

		viewHolder.tv_personnal_insure_balance_grjnlx.setText(Html.fromHtml("<font color='#FFD700'>" + pnb.getHJJNLX() + "</font> 元"));
		viewHolder.tv_personnal_insure_balance_hrzhlx.setText(Html.fromHtml("<font color='#FFD700'>" + pnb.getHJHRLX() + "</font> 元"));
		viewHolder.tv_personnal_insure_balance_grze.setText(Html.fromHtml("<font color='#FFD700'>" + pnb.getZJZHZE() + "</font> 元"));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_personnal_insure_balance_grjn;
		TextView tv_personnal_insure_balance_hrzh;
		TextView tv_personnal_insure_balance_grjnlx;
		TextView tv_personnal_insure_balance_hrzhlx;
		TextView tv_personnal_insure_balance_grze;
	}
}
