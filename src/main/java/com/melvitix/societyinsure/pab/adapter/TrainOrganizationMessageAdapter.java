/*
 * Lists TrainOrganizationMessage records in the item_activity_bringin_meet_message layout, which
 * TrainStartMessageAdapter also uses. getView caches four of that layout's text views in a holder
 * stored in the row's tag. It fills them from three fields of the record, writing AAB004 to two of
 * them. getCount and getItem treat a null list as empty.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.TrainOrganizationMessage;

import java.util.List;

public class TrainOrganizationMessageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<TrainOrganizationMessage> names;
    private Context context;

    public TrainOrganizationMessageAdapter(Context context,
                                           List<TrainOrganizationMessage> names) {
        this.names = names;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }


    static class ViewHolder {

        /**
         * Holder field names differ from the layout ids they are bound to below; the id, not the
         * field name, decides where each value appears.
         */
        TextView tv_obtain_query__unit_name;
        TextView tv_obtain_query_unit_place;
        TextView tv_meet_release_place;
        TextView tv_obtain_query_district;
        TextView tv_item1;
        TextView tv_item2;
        TextView tv_obtain_query_train_unit;
        TextView tv_item3;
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

        final TrainOrganizationMessage companyInsure = names.get(position);
        if (companyInsure == null) {
            return null;
        }
        // On first inflation the unit, post-name, release-time and release-place views are looked
        // up once and cached. A recycled row brings its holder back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_activity_bringin_meet_message, null);
            holder.tv_obtain_query__unit_name = (TextView) convertView.findViewById(R.id.tv_meet_release_unit);
            holder.tv_obtain_query_unit_place = (TextView) convertView.findViewById(R.id.tv_meet_post_name);
            holder.tv_obtain_query_district = (TextView) convertView.findViewById(R.id.tv_meet_release_time);
            holder.tv_meet_release_place = (TextView) convertView.findViewById(R.id.tv_meet_release_place);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // AAB004 fills both the release-unit view and the release-place view; BCB325 goes to the
        // post-name view and BHD109 to the release-time view.
        holder.tv_obtain_query__unit_name.setText(companyInsure.getAAB004());
        holder.tv_meet_release_place.setText(companyInsure.getAAB004());
        holder.tv_obtain_query_unit_place.setText(companyInsure.getBCB325());
        holder.tv_obtain_query_district.setText(companyInsure.getBHD109());

        return convertView;
    }

}
