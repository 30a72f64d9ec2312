/*
 * Binds WorkResume entries to rows of item_work_resume, building on SIBaseAdapter and the data
 * list, inflater, activity and handler it inherits. Each row shows the start and end dates, the
 * description, the job and the unit, plus two buttons. Modify opens ResumeDetailActivity with the
 * entry and a target extra of 1. Remove posts the row position to the handler for its owner to act
 * on.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.employment.ResumeDetailActivity;
import com.melvitix.societyinsure.pab.model.WorkResume;

import java.util.List;

public class WorkResumeAdapter extends SIBaseAdapter<WorkResume> {
    public WorkResumeAdapter(Activity cxt, List<WorkResume> dataList) {
        super(cxt, dataList);
    }

    /**
     * Only this constructor sets the handler used by the remove buttons.
     */
    public WorkResumeAdapter(Activity cxt, List<WorkResume> dataList, Handler mHandler) {
        this(cxt, dataList);
        this.mHandler = mHandler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row gives back its holder from the tag, so the seven child views are looked
        // up once for each inflation.
        Hold hold = null;
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.item_work_resume, null, false);
            hold = new Hold(convertView);
            convertView.setTag(hold);
        } else hold = (Hold) convertView.getTag();
        WorkResume bean = dataList.get(position);
        hold.tvBeginDay.setText(bean.getKSNY());
        hold.tvEndDay.setText(bean.getJZNY());
        hold.tvJobDescription.setText(bean.getGZMS());
        hold.tvJob.setText(bean.getZW());
        hold.tvUnit.setText(bean.getDW());
        // Listeners are replaced on every bind, so the buttons of a reused row act on the position
        // it now shows.
        hold.modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(cxt, ResumeDetailActivity.class);
                // ResumeDetailActivity receives the same data and target extras as from
                // ResumeManagerAdapter, except that target is 1 where that adapter sends 0.
                intent.putExtra("data", dataList.get(position));
                intent.putExtra("target", 0x1);//工作简历
                cxt.startActivity(intent);
            }
        });
        hold.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This what code differs from ResumeManagerAdapter's, which lets a handler
                // receiving both messages tell the two lists apart. obj is the boxed row position.
                Message message = Message.obtain();
                message.what = 10000001;
                message.obj = position;
                mHandler.sendMessage(message);
            }
        });
        return convertView;
    }


    static class Hold {
        TextView tvBeginDay;
        TextView tvEndDay;
        TextView tvUnit;
        TextView tvJob;
        TextView tvJobDescription;
        Button modify;
        Button remove;

        public Hold(View convertView) {
            tvBeginDay = (TextView) convertView.findViewById(R.id.tvBeginDay);
            tvEndDay = (TextView) convertView.findViewById(R.id.tvEndDay);
            tvUnit = (TextView) convertView.findViewById(R.id.tvUnit);
            tvJob = (TextView) convertView.findViewById(R.id.tvJob);
            tvJobDescription = (TextView) convertView.findViewById(R.id.tvJobDescription);
            modify = (Button) convertView.findViewById(R.id.modify);
            remove = (Button) convertView.findViewById(R.id.remove);
        }
    }
}
