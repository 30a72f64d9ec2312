/*
 * Shows the name of each TwoMenuPublic entry in a single title view. It reuses recycled rows but
 * looks the title view up again on every bind.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.TwoMenuPublic;

import java.util.List;

public class ThirdListViewAdapter extends MyBaseAdapter<TwoMenuPublic> {

    public ThirdListViewAdapter(Activity activity, List<TwoMenuPublic> data_list) {
        super(activity, data_list);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        if (v == null) {
            // Inflating against the parent without attaching lets the row's layout params come
            // from the list, while the list view adds the row itself.
            v = inflator.inflate(R.layout.item_third_listview, parent, false);
        }

        TextView title = (TextView) v.findViewById(R.id.title);

        title.setText(dataList.get(position).getName());
        return v;
    }

}
