/*
 * Shows JobApply records as rows of five text views. The count, the dataList field and inflateView
 * are inherited from SIBaseAdapter. getView inflates item_job_apply through that helper, or reuses
 * a row whose tag holds a JobApplyViewHolder, then writes the record's values.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.JobApply;

import java.util.List;

/**
 * 应聘列表适配器
 */

public class JobApplyAdapter extends SIBaseAdapter<JobApply>{
    public JobApplyAdapter(Activity context, List<JobApply> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JobApplyViewHolder viewHolder;
        if(convertView==null){
            convertView = inflateView(R.layout.item_job_apply);
            viewHolder = new JobApplyViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (JobApplyViewHolder) convertView.getTag();
        }
        // The record comes straight from the inherited list on every bind, and all five texts are
        // rewritten for it.
        JobApply jobApply = dataList.get(position);
        // getZWMC goes to job name, getGSMC to company, getYXYQ to the wallet view, getGSWZ to
        // address and getZPSJ to post time.
        viewHolder.tvJobName.setText(jobApply.getZWMC());
        viewHolder.tvComName.setText(jobApply.getGSMC());
        viewHolder.tvWallet.setText(jobApply.getYXYQ());
        viewHolder.tvAddr.setText(jobApply.getGSWZ());
        viewHolder.tvPostTime.setText(jobApply.getZPSJ());
        return convertView;
    }

    static class JobApplyViewHolder{
        TextView tvJobName;
        TextView tvComName;
        TextView tvWallet;
        TextView tvPostTime;
        TextView tvAddr;
        /**
         * Finds all five views once for each inflated row, so binding only sets text.
         */
        public JobApplyViewHolder(View convertView){
            tvJobName = (TextView) convertView.findViewById(R.id.tvJobName);
            tvComName = (TextView) convertView.findViewById(R.id.tvComName);
            tvWallet = (TextView) convertView.findViewById(R.id.tvWallet);
            tvPostTime = (TextView) convertView.findViewById(R.id.tvPostTime);
            tvAddr = (TextView) convertView.findViewById(R.id.tvAddr);
        }
    }
}
