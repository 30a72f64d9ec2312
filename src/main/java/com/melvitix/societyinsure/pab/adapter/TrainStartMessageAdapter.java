/*
 * Lists TrainStartMessage records in the meet-message item layout it shares with
 * TrainOrganizationMessageAdapter. getView keeps four of the layout's text views in a holder
 * stored in the row's tag. It fills each view from one field of the record. getCount and getItem
 * treat a null list as empty.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.TrainStartMessage;

import java.util.List;

public class TrainStartMessageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<TrainStartMessage> names;
    private Context context;

    public TrainStartMessageAdapter(Context context,
                                    List<TrainStartMessage> names) {
        this.names = names;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }


    static class ViewHolder {

        /**
         * The holder's field names follow the training data, while the ids they point to come from
         * the meet-message layout; the id decides where each value lands.
         */
        TextView tv_obtain_query_train_nuit_name;
        TextView tv_obtain_query_train_unit_person;
        TextView tv_item1;
        TextView tv_item2;
        TextView tv_obtain_query_train_unit_major;
        TextView tv_item3;
        TextView tv_obtain_query_train_unit_release_time;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        final TrainStartMessage companyInsure = names.get(position);
        if (companyInsure == null) {
            return null;
        }
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_activity_bringin_meet_message, null);
            holder.tv_obtain_query_train_nuit_name = (TextView) convertView.findViewById(R.id.tv_meet_release_unit);
            holder.tv_obtain_query_train_unit_person = (TextView) convertView.findViewById(R.id.tv_meet_release_place);
            holder.tv_obtain_query_train_unit_major = (TextView) convertView.findViewById(R.id.tv_meet_post_name);
            holder.tv_obtain_query_train_unit_release_time = (TextView) convertView.findViewById(R.id.tv_meet_release_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // BHE036 goes to the release-unit view, AAE004 to the release-place view, BCC279 to the
        // post-name view and BOD278 to the release-time view.
        holder.tv_obtain_query_train_nuit_name.setText(companyInsure.getBHE036());
        holder.tv_obtain_query_train_unit_person.setText(companyInsure.getAAE004());
        holder.tv_obtain_query_train_unit_major.setText(companyInsure.getBCC279());
        holder.tv_obtain_query_train_unit_release_time.setText(companyInsure.getBOD278());

        return convertView;
    }

}
