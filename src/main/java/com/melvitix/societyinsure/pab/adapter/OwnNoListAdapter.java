/*
 * Fills the item_own_no_list_info row layout with seven text fields copied straight from each
 * OwnNolistDone record's public fields, with no lookups or formatting. Views are found once per
 * inflated row and kept in an H holder on the row's tag, so recycled rows skip findViewById.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.OwnNolistDone;

import java.util.List;

public class OwnNoListAdapter extends SIBaseAdapter<OwnNolistDone> {

    public OwnNoListAdapter(Activity mcontext, List<OwnNolistDone> list) {
        super(mcontext, list);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        H h;
        if (v == null) {
            // inflateView comes from SIBaseAdapter; a new row is built only when the list offers
            // no recycled view.
            v = inflateView(R.layout.item_own_no_list_info);
            h = new H(v);
            v.setTag(h);
        } else {
            h = (H) v.getTag();
        }

        // Every text is reassigned on each bind, since a reused row still shows the previous
        // record's values.
        OwnNolistDone info = dataList.get(position);
        h.tvBSDJH.setText(info.BSDJH);
        h.tvPDH.setText(info.PDH);
        h.tvYLBXBQYS.setText(info.YLBXBQYS);
        h.tvYLBXBQZE.setText(info.YLBXBQZE);
        h.tvYILBXBQYS.setText(info.YILBXBQYS);
        h.tvYILBXBQZE.setText(info.YILBXBQZE);
        h.tvJEHJ.setText(info.JEHJ);


        return v;
    }

    static class H {
        TextView tvBSDJH;
        TextView tvPDH;
        TextView tvYLBXBQYS;
        TextView tvYLBXBQZE;
        TextView tvYILBXBQYS;
        TextView tvYILBXBQZE;
        TextView tvJEHJ;

        public H(View v) {
            tvBSDJH = (TextView) v.findViewById(R.id.tvBSDJH);
            tvPDH = (TextView) v.findViewById(R.id.tvPDH);
            tvYLBXBQYS = (TextView) v.findViewById(R.id.tvYLBXBQYS);
            tvYLBXBQZE = (TextView) v.findViewById(R.id.tvYLBXBQZE);
            tvYILBXBQYS = (TextView) v.findViewById(R.id.tvYILBXBQYS);
            tvYILBXBQZE = (TextView) v.findViewById(R.id.tvYILBXBQZE);
            tvJEHJ = (TextView) v.findViewById(R.id.tvJEHJ);

        }
    }
}
