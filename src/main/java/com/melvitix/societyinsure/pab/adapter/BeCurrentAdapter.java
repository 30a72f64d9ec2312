/*
 * Shows a list of strings, one row each, in a single text view. A null list counts as empty.
 * getView inflates the row layout only when no recycled view is passed in. Otherwise it reuses the
 * holder stored in that view's tag.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.societyinsure.R;

import java.util.List;

public class BeCurrentAdapter extends BaseAdapter {
    private List<String> names;
    private LayoutInflater mInflater;

    public BeCurrentAdapter(Context context, List<String> names) {
        this.names = names;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Every later call to getItem and getView relies on this count, so with a null list the
        // adapter shows no rows.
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

        // Only a new row pays for inflation and the findViewById lookup; a recycled row brings its
        // holder back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_public_list_activity, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_be_current);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every call, so a recycled row always shows the string for its current
        // position.
        holder.name.setText(names.get(position));
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView  name;
    }
}
