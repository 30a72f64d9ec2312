/*
 * Binds BringInPostMessage records to list rows, putting four of each record's values into four
 * text views. A null list counts as empty. getView reads the record at the position first, then
 * inflates or recycles a row, and finally writes all four texts. A ViewHolder stored in the row's
 * tag keeps the view lookups to one per inflated row.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.BringInPostMessage;

import java.util.List;

/**
 * 就业信息查询列表的Adapter
 */
public class BringInPostMessageAdapter extends BaseAdapter {
    private List<BringInPostMessage> names;
    private LayoutInflater mInflater;
    private Context context;
    public BringInPostMessageAdapter(Context context, List<BringInPostMessage> names) {
        this.names = names;
        this.context= context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
        // Fetching the record first lets a null entry return before any layout is inflated or any
        // recycled row is changed.
        final BringInPostMessage bringInPostMessage = names.get(position);
        if (bringInPostMessage==null){
            return  null;
        }
        // Only this branch inflates and searches the layout; a recycled row gives back its holder
        // through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_activity_bringin_post_message, null);
            holder.tv_release_unit = (TextView) convertView.findViewById(R.id.tv_release_unit);
            holder.tv_work_place = (TextView) convertView.findViewById(R.id.tv_work_place);
            holder.tv_post_name = (TextView) convertView.findViewById(R.id.tv_post_name);

            holder.tv_release_time = (TextView) convertView.findViewById(R.id.tv_release_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The texts are set on every call, with getAAB004 to unit, getBAA314 to work place,
        // getBCB563 to post name and getBOD278 to release time. This keeps recycled rows from
        // showing an earlier record.
        holder.tv_release_unit.setText(bringInPostMessage.getAAB004());
        holder.tv_work_place.setText(bringInPostMessage.getBAA314());
        holder.tv_post_name.setText(bringInPostMessage.getBCB563());
        holder.tv_release_time.setText(bringInPostMessage.getBOD278());
        return convertView;
    }

    /**
     * Holds the four looked-up text views of one row, attached to that row as its tag.
     */
    static class ViewHolder {
        TextView tv_release_unit;
        TextView tv_work_place;
        TextView tv_post_name;

        TextView tv_release_time;


    }
}
