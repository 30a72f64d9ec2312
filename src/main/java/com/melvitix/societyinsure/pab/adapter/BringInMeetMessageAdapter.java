/*
 * Binds BringInMeetMessage records to list rows, each row showing four of the record's values in
 * four text views. The list is held by reference and a null list counts as empty. getView fetches
 * the record first, then inflates or recycles a row, and always rewrites all four texts. A
 * ViewHolder kept in the row's tag saves the view lookups on reuse.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.BringInMeetMessage;

import java.util.List;

/**
 * 招聘会列表的Adapter
 */
public class BringInMeetMessageAdapter extends BaseAdapter {
    private List<BringInMeetMessage> names;
    private LayoutInflater mInflater;
    private Context context;
    public BringInMeetMessageAdapter(Context context, List<BringInMeetMessage> names) {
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
        // The record is read before any view work, so a null entry leaves the method without
        // inflating or touching a recycled row.
        final BringInMeetMessage bringInMeetMessage = names.get(position);
        if (bringInMeetMessage==null){
            return  null;
        }
        // A fresh row is inflated and its four text views are found once; the holder is then
        // tagged on the row for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_activity_bringin_meet_message, null);
            holder.tv_meet_release_unit = (TextView) convertView.findViewById(R.id.tv_meet_release_unit);
            holder.tv_meet_release_place = (TextView) convertView.findViewById(R.id.tv_meet_release_place);
            holder.tv_meet_post_name = (TextView) convertView.findViewById(R.id.tv_meet_post_name);
            holder.tv_meet_release_time = (TextView) convertView.findViewById(R.id.tv_meet_release_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four texts are rewritten on every bind. getACB331 goes to the unit view, getBCD020
        // to place, getAAB045 to post name and getACB333 to time, so a reused row carries nothing
        // over from its previous record.
        holder.tv_meet_release_unit.setText(bringInMeetMessage.getACB331());
        holder.tv_meet_release_place.setText(bringInMeetMessage.getBCD020());
        holder.tv_meet_post_name.setText(bringInMeetMessage.getAAB045());
        holder.tv_meet_release_time.setText(bringInMeetMessage.getACB333());
        return convertView;
    }

    /**
     * Caches one row's four text views so findViewById runs once per inflated row, not once per
     * bind.
     */
    static class ViewHolder {
        TextView tv_meet_release_unit;
        TextView tv_meet_release_place;
        TextView tv_meet_post_name;
        TextView tv_meet_release_time;


    }
}
