/*
 * Lists RetirePayQuery records through a plain BaseAdapter that keeps its own list and inflater.
 * getCount and getItem treat a null list as empty. getView fills four text views from the record,
 * using a holder cached in each row's tag. The last value is the total, shown as coloured HTML and
 * followed by 元.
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
import com.melvitix.societyinsure.pab.model.RetirePayQuery;

import java.util.List;

public class RetirePayQueryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<RetirePayQuery> names;

    public RetirePayQueryAdapter(Context context, List<RetirePayQuery> names) {
        this.names = names;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Caches the four value views of one row.
     */
    static class ViewHolder {

        TextView tv_personnal_insure_ffssyf;
        TextView tv_personnal_insure_zffs;
        TextView tv_personnal_insure_zfzt;
        TextView tv_personnal_insure_ffhj;


    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view makes no getView calls for it.
        return names != null ? names.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the record itself. A position outside the list still throws from List.get.
        return names != null ? names.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        final RetirePayQuery companyInsure = names.get(position);
        if (companyInsure == null) {
            return null;
        }

        // The first use of a row inflates the layout and resolves the four text views once; later
        // binds take them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_fragment_retire_pay_query, null);

            holder.tv_personnal_insure_ffssyf = (TextView) convertView
                    .findViewById(R.id.tv_personnal_insure_ffssyf);

            holder.tv_personnal_insure_zffs = (TextView) convertView
                    .findViewById(R.id.tv_personnal_insure_zffs);
            holder.tv_personnal_insure_zfzt = (TextView) convertView.findViewById(R.id.tv_personnal_insure_zfzt);
            holder.tv_personnal_insure_ffhj = (TextView) convertView.findViewById(R.id.tv_personnal_insure_ffhj);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_personnal_insure_ffssyf.setText(companyInsure.getZFSJ());
        holder.tv_personnal_insure_zffs.setText(companyInsure.getDYFFFS());
        holder.tv_personnal_insure_zfzt.setText(companyInsure.getDYZFZT());
        // The total is wrapped in a font tag, so Html.fromHtml colours only the number. For a
        // total of 1200.50 the row reads 1200.50 元, with the digits coloured.
        holder.tv_personnal_insure_ffhj.setText(Html.fromHtml("<font color='#FFD700'>" + companyInsure.getJEHJ() + "</font> 元"));
        return convertView;
    }

}
