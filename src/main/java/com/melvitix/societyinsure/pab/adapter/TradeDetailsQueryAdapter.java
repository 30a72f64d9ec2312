/*
 * Lists TradeDetailsQuery records in rows of the trade-details layout through a plain BaseAdapter.
 * The adapter holds its own list and inflater, and stores a CallBack. getCount and getItem treat a
 * null list as empty. getView fills five text views from five fields of the record and caches them
 * in a holder stored in each row's tag.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.model.TradeDetailsQuery;

import java.util.List;

public class TradeDetailsQueryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<TradeDetailsQuery> names;
    private com.melvitix.societyinsure.pab.fragment.CallBack callBack;

    public TradeDetailsQueryAdapter(Context context, List<TradeDetailsQuery> names, CallBack callBack) {
        this.callBack = callBack;
        this.names = names;
        this.mInflater = LayoutInflater.from(context);
    }


    /**
     * Caches the views of one row by the ids of the trade-details layout.
     */
    static class ViewHolder {

        TextView tv_personnal_insure_trade_jysj;
        TextView tv_personnal_insure_trade_jzlb;
        TextView tv_personnal_insure_trade_zhbdye;
        TextView tv_personnal_insure_trade_zhbdhye;
        TextView tv_personnal_insure_trade_shouru_xfqje;
        Button bt_trade_details;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return names != null ? names.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the record at a position. A null list gives null rather than an exception.
        return names != null ? names.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        final TradeDetailsQuery companyInsure = names.get(position);
        if (companyInsure == null) {
            return null;
        }

        // Only a freshly inflated row resolves its five text views; the holder is then kept in the
        // view's tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_fragment_trade_details_query, null);

            holder.tv_personnal_insure_trade_jysj = (TextView) convertView
                    .findViewById(R.id.tv_personnal_insure_trade_jysj);
            holder.tv_personnal_insure_trade_jzlb = (TextView) convertView
                    .findViewById(R.id.tv_personnal_insure_trade_jzlb);
            holder.tv_personnal_insure_trade_zhbdye = (TextView) convertView.findViewById(R.id.tv_personnal_insure_trade_zhbdye);
            holder.tv_personnal_insure_trade_zhbdhye = (TextView) convertView.findViewById(R.id.tv_personnal_insure_trade_zhbdhye);
            holder.tv_personnal_insure_trade_shouru_xfqje = (TextView) convertView.findViewById(R.id.tv_personnal_insure_trade_shouru_xfqje);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind rewrites every text view, so a recycled row shows nothing left over from the
        // record it held before.
        holder.tv_personnal_insure_trade_jysj.setText(companyInsure.getJSRQ());
        holder.tv_personnal_insure_trade_jzlb.setText(companyInsure.getJZLB());
        holder.tv_personnal_insure_trade_zhbdye.setText(companyInsure.getZHBDJE());
        holder.tv_personnal_insure_trade_zhbdhye.setText(companyInsure.getXFHZHYE());
        holder.tv_personnal_insure_trade_shouru_xfqje.setText(companyInsure.getXFQZHYE());
        return convertView;
    }

}
