/*
 * Shows PublicNews items in the item_fragment_public_news row, the same layout PersonNewsAdapter
 * uses, putting getTITLE into the title view and getSENDTIME into the time view. A null list
 * counts as empty, a null item gives a null view, and found views live in a ViewHolder on the
 * row's tag.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.PublicNews;

import java.util.List;

/*公示公告*/
public class PublicNewsAdapter extends BaseAdapter {

	private List<PublicNews> names;
	private LayoutInflater mInflater;

	public PublicNewsAdapter(Context context, List<PublicNews> names) {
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reading names without a null check relies on getCount being zero when names is null.
		PublicNews pn = names.get(position);
		if (pn == null) {
			return null;
		}
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Three views are looked up here; tv_meet_release_unit holds the title view and
			// tv_meet_release_time the time view, whatever their names suggest.
			convertView = mInflater.inflate(R.layout.item_fragment_public_news, null);
			viewHolder.tv_meet_release_unit = (TextView) convertView.findViewById(R.id.tv_public_news_title);
			viewHolder.tv_meet_post_name = (TextView) convertView.findViewById(R.id.tv_public_news_name);
			viewHolder.tv_meet_release_time = (TextView) convertView.findViewById(R.id.tv_public_news_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_meet_release_unit.setText(pn.getTITLE());
		viewHolder.tv_meet_release_time.setText(pn.getSENDTIME());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_meet_release_unit;
		TextView tv_meet_post_name;
		TextView tv_meet_release_time;
		TextView tv_meet_release_place;
	}
}
