/*
 * Shows job entries in rows of the item_resume_info layout, where each entry is a map from field
 * codes to strings. getView reads six keys from the row's map and writes each into its own
 * TextView, reusing a holder cached in each row. The data list and the inflater come from
 * MyBaseAdapter.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;

import java.util.HashMap;
import java.util.List;

public class ResumeQryAdapter extends MyBaseAdapter<HashMap<String, String>> {
    //GWMC:岗位名称  DWMC:单位名称  GZDD:工作地点  YXFW:月薪范围
    public ResumeQryAdapter(Activity cxt, List<HashMap<String, String>> dataList) {
        super(cxt, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in its tag, so the view lookups happen only
        // when a row is first inflated.
        ResumeInfoHolder holder;
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.item_resume_info, null, false);
            holder = new ResumeInfoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ResumeInfoHolder) convertView.getTag();
        }
        // Besides the four keys listed above, SQSJ and FBJG are also read. A missing key yields
        // null, which TextView.setText shows as empty text.
        HashMap<String, String> jobItem = dataList.get(position);
        holder.tvJobName.setText(jobItem.get("GWMC"));
        holder.tvUnitName.setText(jobItem.get("DWMC"));
        holder.tvWorkPlace.setText(jobItem.get("GZDD"));
        holder.tvSalaryRange.setText(jobItem.get("YXFW"));
        holder.tvApplyTime.setText(jobItem.get("SQSJ"));
        holder.tvPostOrg.setText(jobItem.get("FBJG"));
        return convertView;
    }


    /**
     * Holds the row's text views, each looked up once in the constructor.
     */
    static class ResumeInfoHolder {
        TextView tvJobName;
        TextView tvUnitName;
        TextView tvWorkPlace;
        TextView tvApplyTime;
        TextView tvPostOrg;
        TextView tvStatus;
        TextView tvSalaryRange;

        public ResumeInfoHolder(View convertView) {
            tvJobName = (TextView) convertView.findViewById(R.id.tvJobName);
            tvUnitName = (TextView) convertView.findViewById(R.id.tvUnitName);
            tvWorkPlace = (TextView) convertView.findViewById(R.id.tvWorkPlace);
            tvApplyTime = (TextView) convertView.findViewById(R.id.tvApplyTime);
            tvPostOrg = (TextView) convertView.findViewById(R.id.tvPostOrg);
            tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            tvSalaryRange = (TextView) convertView.findViewById(R.id.tvSalaryRange);
        }
    }
}
