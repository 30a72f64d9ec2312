/*
 * Shows each TwoMenuPublic name in the single text view of the item_public_list_activity layout,
 * and logs the name each time a row is bound. Rows reuse a holder kept in their tag. A null list
 * counts as empty.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.TwoMenuPublic;
import com.melvitix.societyinsure.pab.utils.Logger;

import java.util.List;

public class TwoBeCurrentAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<TwoMenuPublic> names;

    public TwoBeCurrentAdapter(Context context, List<TwoMenuPublic> names) {
        this.names = names;
        this.mInflater = LayoutInflater.from(context);
    }


    static class ViewHolder {

        TextView name;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        final TwoMenuPublic companyInsure = names.get(position);
        // Logs under the tag PolicyRuleActivity on every bind, so scrolling writes one log line
        // for each row shown.
        Logger.i("PolicyRuleActivity", companyInsure.getName());
        // The single text view is looked up only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_public_list_activity, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_be_current);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Setting the name on every bind keeps a recycled row from showing its previous entry.
        holder.name.setText(companyInsure.getName());

        return convertView;
    }

}
