/*
 * Binds a list of ResumeBean records to rows of the item_resume layout, using the data list,
 * inflater, activity and handler inherited from MyBaseAdapter. Each row shows two dates, the
 * school, the major and a grade label looked up in KeyMap.gradeLevels. The modify button opens
 * ResumeDetailActivity with the row's bean. The remove button only posts a message carrying the
 * position to the handler, so any change to the list is left to whoever owns that handler.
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
import com.melvitix.societyinsure.pab.model.ResumeBean;
import com.melvitix.societyinsure.pab.utils.KeyMap;

import java.util.List;

public class ResumeManagerAdapter extends MyBaseAdapter<ResumeBean> {
    public ResumeManagerAdapter(Activity cxt, List<ResumeBean> dataList) {
        super(cxt, dataList);
    }

    /**
     * Only this constructor sets the handler that the remove buttons post to; the two-argument
     * constructor does not set it.
     */
    public ResumeManagerAdapter(Activity cxt, List<ResumeBean> dataList, Handler mHandler) {
        this(cxt, dataList);
        this.mHandler = mHandler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in its tag, so findViewById runs only once for
        // each inflated row.
        Hold hold = null;
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.item_resume, null, false);
            hold = new Hold(convertView);
            convertView.setTag(hold);
        } else hold = (Hold) convertView.getTag();
        ResumeBean bean = dataList.get(position);
        hold.tvBeginDay.setText(bean.getKSNY());
        hold.tvEndDay.setText(bean.getJZNY());
        hold.tvSchool.setText(bean.getXX());
        hold.tvMajor.setText(bean.getZY());
        // The grade is shown as its label from KeyMap.gradeLevels rather than as the raw code held
        // by the bean.
        hold.tvGrade.setText(KeyMap.gradeLevels.get(bean.getXL()));
        // Listeners are set again on every bind, so the buttons of a recycled row act on the
        // position it now shows, not the one it was first built for.
        hold.modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(cxt, ResumeDetailActivity.class);
                // The bean goes in as an extra, so ResumeBean must be Serializable or Parcelable
                // for putExtra to accept it.
                intent.putExtra("data", dataList.get(position));
                intent.putExtra("target", 0x0);//学历
                cxt.startActivity(intent);
            }
        });

        hold.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obj carries the row position boxed as an Integer, and the handler recognises the
                // message by its what code; this adapter changes nothing in dataList itself.
                Message message = Message.obtain();
                message.what = 10000000;
                message.obj = position;
                mHandler.sendMessage(message);
            }
        });
        return convertView;
    }


    /**
     * Caches the seven child views of one row, so binding only sets text and listeners.
     */
    static class Hold {
        TextView tvBeginDay;
        TextView tvEndDay;
        TextView tvSchool;
        TextView tvMajor;
        TextView tvGrade;
        Button modify;
        Button remove;

        public Hold(View convertView) {
            tvBeginDay = (TextView) convertView.findViewById(R.id.tvBeginDay);
            tvEndDay = (TextView) convertView.findViewById(R.id.tvEndDay);
            tvSchool = (TextView) convertView.findViewById(R.id.tvSchool);
            tvMajor = (TextView) convertView.findViewById(R.id.tvMajor);
            tvGrade = (TextView) convertView.findViewById(R.id.tvGrade);
            modify = (Button) convertView.findViewById(R.id.modify);
            remove = (Button) convertView.findViewById(R.id.remove);
        }
    }
}
