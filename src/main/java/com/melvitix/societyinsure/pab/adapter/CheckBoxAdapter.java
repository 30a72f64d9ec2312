/*
 * Lists InterruptBean records, each with a check box, and keeps each record's checked flag in step
 * with taps. Row texts are built from fixed labels followed by the record's values. The type text
 * depends on XZLX. The box is set from bean.checked on every bind, and its click listener flips
 * that flag on the record. The selection therefore lives in the data list, not in the views, and
 * survives row recycling.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.InterruptBean;

import java.util.List;

public class CheckBoxAdapter extends MyBaseAdapter<InterruptBean> {
    public CheckBoxAdapter(Activity context, List<InterruptBean> data) {

        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.item_interrupt_repay, null, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final InterruptBean bean = dataList.get(position);
        // Each value is appended to a fixed label, so a null field shows as the label followed by
        // "null".
        holder.tvName.setText("姓名："+bean.XM);
        holder.tvIdno.setText("证件号："+bean.GMSFZHM);
        holder.tvTime.setText("中断年月："+bean.ZDNY);
        // Only XZLX "10" and "50" set a type text. For any other value this bind leaves the type
        // view as the layout or an earlier bind left it.
        if(bean.XZLX.equals("10")){
            holder.tvType.setText("险种类型：基本养老");
        }else if(bean.XZLX.equals("50")){
            holder.tvType.setText("险种类型：基本医疗");
        }
        // The box is set before the listener is attached, and it uses a click listener rather than
        // a change listener. Setting the state here from code therefore never flips the flag.
        holder.cbCheck.setChecked(bean.checked);
        // A new listener is attached on each bind and captures the current position, so a recycled
        // box always acts on the record it now shows.
        holder.cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the record's flag. For example, a record with checked false becomes true
                // on the first tap and false again on the second. The box itself changes on its
                // own, so the two stay in step.
                if(dataList.get(position).checked){
                    dataList.get(position).checked = false;
                }else{
                    dataList.get(position).checked = true;
                }
            }
        });
        return convertView;
    }

    static class Holder {
        TextView tvType;
        TextView tvSocietyNo;
        TextView tvIdno;
        TextView tvName;
        TextView tvTime;
        CheckBox cbCheck;

        /**
         * Looks up the type, id number, name, time and check box views once per inflated row.
         */
        public Holder(View v) {
            tvType = (TextView) v.findViewById(R.id.tvType);
            tvIdno = (TextView) v.findViewById(R.id.tvIdNo);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            cbCheck = (CheckBox) v.findViewById(R.id.cbCheck);
        }
    }
}
