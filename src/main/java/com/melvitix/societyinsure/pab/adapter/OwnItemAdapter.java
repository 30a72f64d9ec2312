/*
 * Binds OwnBean rows to the item_own layout, showing a month, an amount and the label
 * KeyMap.repayType gives for the XZLX code, plus a checkbox. The checkbox writes its state back
 * into the bean, so the data list holds which rows are selected, and getData hands that same list
 * to callers.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.OwnBean;
import com.melvitix.societyinsure.pab.utils.KeyMap;

import java.util.ArrayList;
import java.util.List;

public class OwnItemAdapter extends MyBaseAdapter<OwnBean> {

    public OwnItemAdapter(Activity cxt, List<OwnBean> dataList) {
        super(cxt, dataList);
    }

    /**
     * Returns the adapter's own list, so selection flags set by the checkboxes are visible to the
     * caller; the cast requires the list given to the constructor to be an ArrayList, or it throws
     * ClassCastException.
     */
    public ArrayList<OwnBean> getData() {
        return (ArrayList<OwnBean>) dataList;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        H h = null;
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.item_own, null, false);
            h = new H(convertView);
            convertView.setTag(h);
        } else {
            h = (H) convertView.getTag();
        }
        OwnBean ownBean = dataList.get(position);
        h.tvMonth.setText(ownBean.getQFNY());
        h.tvType.setText(KeyMap.repayType.get(ownBean.getXZLX()));
        h.tvThisMonth.setText(ownBean.getBYQFHJ());
        // Restores the stored flag on each bind, because a recycled row still carries the previous
        // item's checkbox state.
        h.cbCheck.setChecked(ownBean.isCheck());
        // A new listener replaces the old one on every bind, so it toggles the bean at this row's
        // current position rather than the one the recycled view showed before.
        h.cbCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dataList.get(position).isCheck()) {
                    dataList.get(position).setCheck(false);
                } else {
                    dataList.get(position).setCheck(true);
                }
            }
        });
        return convertView;
    }

    static class H {
        TextView tvMonth;
        TextView tvType;
        TextView tvThisMonth;
        CheckBox cbCheck;

        public H(View container) {
            tvThisMonth = (TextView) container.findViewById(R.id.tvThisMonth);
            tvType = (TextView) container.findViewById(R.id.tvType);
            tvMonth = (TextView) container.findViewById(R.id.tvMonth);
            cbCheck = (CheckBox) container.findViewById(R.id.cbCheck);
        }
    }

}
