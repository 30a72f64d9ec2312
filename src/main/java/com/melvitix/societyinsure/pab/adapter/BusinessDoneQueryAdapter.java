/*
 * Shows BusinessDone records as rows of six text views, one row per record. The count, the
 * dataList field and the inflateView helper come from SIBaseAdapter. getView inflates through that
 * helper or reuses a tagged row, then copies the record's public fields straight into the views.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.BusinessDone;

import java.util.List;

/**
 * 已办业务查询适配器
 */

public class BusinessDoneQueryAdapter extends SIBaseAdapter<BusinessDone> {
    public BusinessDoneQueryAdapter(Activity context, List<BusinessDone> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusinessDoneViewHolder viewHolder;
        if(convertView==null){
            convertView = inflateView(R.layout.item_business_info);
            viewHolder = new BusinessDoneViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (BusinessDoneViewHolder) convertView.getTag();
        }
        // The record is read from the inherited dataList on each bind. All six texts are rewritten
        // so that a reused row reflects the current position.
        BusinessDone item = dataList.get(position);
        // YWLX, YWSXH, DQHJ, GJXX, JBRQ and SPJG are read as fields, not through getters, and each
        // goes to the view of matching name.
        viewHolder.tvType.setText(item.YWLX);
        viewHolder.tvNum.setText(item.YWSXH);
        viewHolder.tvDQHJ.setText(item.DQHJ);
        viewHolder.tvGJXX.setText(item.GJXX);
        viewHolder.tvDate.setText(item.JBRQ);
        viewHolder.tvResult.setText(item.SPJG);
        return convertView;
    }

    static class BusinessDoneViewHolder{
        TextView tvType;
        TextView tvNum;
        TextView tvDQHJ;
        TextView tvGJXX;
        TextView tvDate;
        TextView tvResult;

        /**
         * Runs once per inflated row, finding all six views so later binds need no lookups.
         */
        public BusinessDoneViewHolder(View convertView) {
            tvType = (TextView) convertView.findViewById(R.id.tvType);
            tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            tvDQHJ= (TextView) convertView.findViewById(R.id.tvDQHJ);
            tvGJXX = (TextView) convertView.findViewById(R.id.tvGJXX);
            tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            tvResult = (TextView) convertView.findViewById(R.id.tvResult);
        }
    }
}
