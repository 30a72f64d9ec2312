/*
 * Shows LocationDrugstore entries as rows with two texts, name and address. A null list counts as
 * empty. getView reads the entry first, inflates item_fragment_lacation_item or reuses a tagged
 * row, and writes both texts each time. The holder fields keep meet-message names, but they hold
 * this layout's views.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.LocationDrugstore;

import java.util.List;

public class LocationDetailItemAdapter extends BaseAdapter {
    private List<LocationDrugstore> names;
    private LayoutInflater mInflater;

    public LocationDetailItemAdapter(Context context, List<LocationDrugstore> names) {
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
        // A null entry returns before any row is inflated or recycled.
        final LocationDrugstore locationDrugstore = names.get(position);
        if (locationDrugstore == null) {
            return null;
        }
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_fragment_lacation_item, null);
            // The field named tv_meet_release_unit holds the tv_public_news_title view and later
            // shows the name. tv_meet_post_name holds tv_location_name and shows the address.
            holder.tv_meet_release_unit = (TextView) convertView.findViewById(R.id.tv_public_news_title);
            holder.tv_meet_post_name = (TextView) convertView.findViewById(R.id.tv_location_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, so a reused row never shows the previous entry's name
        // or address.
        holder.tv_meet_release_unit.setText(locationDrugstore.getName());
        holder.tv_meet_post_name.setText(locationDrugstore.getAddress());

        return convertView;
    }

    /**
     * Caches a row's views on its tag; only the first and second fields are filled when the row is
     * inflated.
     */
    static class ViewHolder {
        TextView tv_meet_release_unit;

        TextView tv_meet_post_name;
        TextView tv_meet_release_time;


    }
}
