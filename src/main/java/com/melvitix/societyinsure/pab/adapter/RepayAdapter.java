/*
 * Shows RepayBean rows in the item_repay layout: the month and amount fields are copied as they
 * are, while the XZLX and YJLX codes appear as the labels KeyMap.repayType and KeyMap.shouldDoType
 * give for them. Views are looked up once per inflated row and kept in a Hold on the tag.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.RepayBean;
import com.melvitix.societyinsure.pab.utils.KeyMap;

import java.util.List;

public class RepayAdapter extends MyBaseAdapter<RepayBean> {

    public RepayAdapter(Activity cxt, List<RepayBean> dataList) {
        super(cxt, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Hold hold = null;
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.item_repay, null, false);
            hold = new Hold(convertView);
            convertView.setTag(hold);
        } else {
            hold = (Hold) convertView.getTag();
        }
        RepayBean item = dataList.get(position);
        hold.tvOwnMonth.setText(item.QFNY);
        // Each code is passed to its own map's get, so the row shows the mapped label rather than
        // the raw code.
        hold.tvOwnType.setText(KeyMap.repayType.get(item.XZLX));
        hold.tvOwnThis.setText(item.BYQFJE);
        hold.tvOwnRetype.setText(KeyMap.shouldDoType.get(item.YJLX));

        return convertView;
    }

    static class Hold {
        TextView tvOwnMonth;// 缴费月份
        TextView tvOwnType;// 险种类型
        TextView tvOwnThis;// 本月欠费金额
        TextView tvOwnRetype;// 应缴类型

        public Hold(View container) {
            this.tvOwnMonth = (TextView) container
                    .findViewById(R.id.tvOwnMonth);
            this.tvOwnType = (TextView) container.findViewById(R.id.tvOwnType);
            this.tvOwnThis = (TextView) container.findViewById(R.id.tvOwnThis);
            this.tvOwnRetype = (TextView) container
                    .findViewById(R.id.tvOwnRetype);
        }
    }

}
