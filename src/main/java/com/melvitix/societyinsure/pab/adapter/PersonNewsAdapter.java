/*
 * Renders PersonNews items in the item_fragment_public_news row, filling three text views from
 * getBt, getFbdw and getFbrq. A null list is treated as empty: getCount reports zero and getItem
 * returns null. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.PersonNews;

import java.util.List;

/*公示公告*/
public class PersonNewsAdapter extends BaseAdapter {

	private List<PersonNews> names;
	private LayoutInflater mInflater;

	public PersonNewsAdapter(Context context, List<PersonNews> names) {
		this.names = names;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return names != null ? names.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return names != null ? names.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers get no per-item identity from this adapter.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonNews pn = names.get(position);
		// A null entry in the list yields a null row view instead of a bound one.
		if (pn == null) {
			return null;
		}
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Holder field names do not match the view ids they hold; tv_meet_release_unit, for
			// instance, holds the title view.
			convertView = mInflater.inflate(R.layout.item_fragment_public_news, null);
			viewHolder.tv_meet_release_unit = (TextView) convertView.findViewById(R.id.tv_public_news_title);
			viewHolder.tv_meet_post_name = (TextView) convertView.findViewById(R.id.tv_public_news_name);
			viewHolder.tv_meet_release_time = (TextView) convertView.findViewById(R.id.tv_public_news_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_meet_release_unit.setText(pn.getBt());
		viewHolder.tv_meet_post_name.setText(pn.getFbdw());
		viewHolder.tv_meet_release_time.setText(pn.getFbrq());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_meet_release_unit;
		TextView tv_meet_post_name;
		TextView tv_meet_release_time;
		TextView tv_meet_release_place;
	}
}
