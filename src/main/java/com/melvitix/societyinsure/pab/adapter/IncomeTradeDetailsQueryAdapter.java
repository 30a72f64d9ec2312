/*
 * Shows IncomeBringInMeetMessage records as rows of five text views. A null list counts as empty.
 * The constructor also takes a CallBack and keeps it in a field alongside the list and inflater.
 * getView reads the record first, then inflates item_fragment_income_trade_details_query or reuses
 * a tagged row. It then writes all five values into the cached views, so a recycled row always
 * shows its current record.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.model.IncomeBringInMeetMessage;

import java.util.List;

public class IncomeTradeDetailsQueryAdapter extends BaseAdapter {
    private List<IncomeBringInMeetMessage> names;
    private LayoutInflater mInflater;
    /**
     * Set once in the constructor; nothing in this class calls it.
     */
    private CallBack callBack;
    public IncomeTradeDetailsQueryAdapter(Context context, List<IncomeBringInMeetMessage> names,CallBack callBack) {
        this.callBack=callBack;
        this.names = names;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With a null list the count is zero, so the list asks for no rows at all.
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
        // The record is read before inflation so a null entry returns at once and no row is built
        // or changed.
        final IncomeBringInMeetMessage incomeBringInMeetMessage = names.get(position);
        if (incomeBringInMeetMessage==null){
            return  null;
        }
        // Fresh rows are inflated and their five views found once; recycled rows bring the holder
        // back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_fragment_income_trade_details_query, null);
            holder.tv_personnal_insure_trade_shouru_fyfsrq = (TextView) convertView.findViewById(R.id.tv_personnal_insure_trade_shouru_fyfsrq);
            holder.tv_personnal_insure_trade_shouru_fylx = (TextView) convertView.findViewById(R.id.tv_personnal_insure_trade_shouru_fylx);
            holder.tv_personnal_insure_trade_shouru_zhbdje = (TextView) convertView.findViewById(R.id.tv_personnal_insure_trade_shouru_zhbdje);

            holder.tv_personnal_insure_trade_shouru_zhbdhye = (TextView) convertView.findViewById(R.id.tv_personnal_insure_trade_shouru_zhbdhye);

            holder.tv_personnal_insure_trade_shouru_hrqje = (TextView) convertView.findViewById(R.id.tv_personnal_insure_trade_shouru_hrqje);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The mapping is fixed by order: getJSRQ to fyfsrq, getFYLX to fylx, getXFJE to zhbdje,
        // getXFHZHYE to zhbdhye and getXFQZHYE to hrqje. Swapping two lines would put values under
        // the wrong column.
        holder.tv_personnal_insure_trade_shouru_fyfsrq.setText(incomeBringInMeetMessage.getJSRQ());
        holder.tv_personnal_insure_trade_shouru_fylx.setText(incomeBringInMeetMessage.getFYLX());
        holder.tv_personnal_insure_trade_shouru_zhbdje.setText(incomeBringInMeetMessage.getXFJE());
        holder.tv_personnal_insure_trade_shouru_zhbdhye.setText(incomeBringInMeetMessage.getXFHZHYE());
        holder.tv_personnal_insure_trade_shouru_hrqje.setText(incomeBringInMeetMessage.getXFQZHYE());
        return convertView;
    }

    /**
     * Caches the five text views of one inflated row; its field names match the layout ids one for
     * one.
     */
    static class ViewHolder {
        TextView tv_personnal_insure_trade_shouru_fyfsrq;
        TextView tv_personnal_insure_trade_shouru_fylx;
        TextView tv_personnal_insure_trade_shouru_zhbdje;

        TextView tv_personnal_insure_trade_shouru_zhbdhye;
        TextView tv_personnal_insure_trade_shouru_hrqje;


    }
}
