/*
 * Shows DetailsQuery records in rows of four text views. It reuses the
 * item_activity_bringin_meet_message row layout and its view ids, so the holder fields keep the
 * meet-message names while holding query values. A null list counts as empty. getView reads the
 * record, inflates or recycles a row, and rewrites all four texts.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.DetailsQuery;

import java.util.List;

public class DetailsQueryAdapter extends BaseAdapter {
    private List<DetailsQuery> names;
    private LayoutInflater mInflater;


    public DetailsQueryAdapter(Context context,List<DetailsQuery> names) {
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
        final ViewHolder holder;
        // The record is taken first so a null entry can return before a row is inflated or
        // changed.
        final DetailsQuery detailsQuery= names.get(position);
        if (detailsQuery==null){
            return  null;
        }
        if (convertView == null) {
            holder = new ViewHolder();
            // This layout is the one the meet-message list uses, so any change to that layout's
            // ids or views also changes these rows.
            convertView = mInflater.inflate(R.layout.item_activity_bringin_meet_message, null);
            holder.tv_meet_release_unit = (TextView) convertView.findViewById(R.id.tv_meet_release_unit);
            holder.tv_meet_release_place = (TextView) convertView.findViewById(R.id.tv_meet_release_place);
            holder.tv_meet_post_name = (TextView) convertView.findViewById(R.id.tv_meet_post_name);
            holder.tv_meet_release_time = (TextView) convertView.findViewById(R.id.tv_meet_release_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The values go by slot, not by field name: getXZLX into the unit view, getDWMC into
        // place, getYJLX into post name and getJFNY into time.
        holder.tv_meet_release_unit.setText(detailsQuery.getXZLX());
        holder.tv_meet_release_place.setText(detailsQuery.getDWMC());
        holder.tv_meet_post_name.setText(detailsQuery.getYJLX());
        holder.tv_meet_release_time.setText(detailsQuery.getJFNY());
        return convertView;
    }

    /**
     * Caches the four text views of the shared layout on each inflated row.
     */
    static class ViewHolder {
        TextView tv_meet_release_unit;
        TextView tv_meet_release_place;
        TextView tv_meet_post_name;
        TextView tv_meet_release_time;

    }
}
