/*
 * Binds PushItem records to the listitem_push row, copying each record's SENDTIME, title and
 * content fields into the time, title and content text views. New rows are inflated and their
 * views cached in a Hol holder on the tag; reused rows take the holder back and only have their
 * texts replaced.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.PushItem;

import java.util.List;

public class PushItemAdapter extends MyBaseAdapter<PushItem> {

    public PushItemAdapter(Activity cxt, List<PushItem> dataList) {
        super(cxt, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hol holder = null;

        if (convertView == null) {
            convertView = inflator.inflate(R.layout.listitem_push, null,
                    false);
            holder = new Hol(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Hol) convertView.getTag();
        }

        // The three fields are read straight from the record with no formatting; a null field
        // leaves its view empty.
        holder.time.setText(dataList.get(position).SENDTIME);
        holder.title.setText(dataList.get(position).title);
        holder.content.setText(dataList.get(position).content);
        return convertView;
    }

    static class Hol {
        TextView title;
        TextView time;
        TextView content;

        public Hol(View container) {
            title = (TextView) container.findViewById(R.id.title);
            time = (TextView) container.findViewById(R.id.time);
            content = (TextView) container.findViewById(R.id.content);
        }
    }

}
