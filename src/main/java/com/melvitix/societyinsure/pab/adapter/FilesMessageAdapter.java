/*
 * Shows FilesMessage records as rows of four text views, one row per record. A null list counts as
 * empty. getView reads the record at the position, inflates a row only when no recycled view is
 * given, and keeps its text views in a ViewHolder tag. It always rewrites the four texts, so
 * reused rows do not show stale values.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.model.FilesMessage;

import java.util.List;

/**
 * 档案查询表的Adapter
 */
public class FilesMessageAdapter extends BaseAdapter {
    private List<FilesMessage> names;
    private LayoutInflater mInflater;

    public FilesMessageAdapter(Context context, List<FilesMessage> names) {
        this.names = names;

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
        // Reading the record before any view work lets a null entry return early without inflating
        // a row or touching a recycled one.
        final FilesMessage filesMessage = names.get(position);
        if (filesMessage==null){
            return  null;
        }
        // View lookup happens only for freshly inflated rows; the tag carries the holder to later
        // binds of the same view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_fragment_files_message, null);
            holder.tv_obtain_query_name = (TextView) convertView.findViewById(R.id.tv_obtain_query_name);
            // The view id has a double underscore, and the holder field copies it exactly; both
            // must stay the same as the layout.
            holder.tv_obtain_query__identity_card = (TextView) convertView.findViewById(R.id.tv_obtain_query__identity_card);
            holder.tv_obtain_query_files_deposit = (TextView) convertView.findViewById(R.id.tv_obtain_query_files_deposit);
            holder.tv_obtain_query_files_state = (TextView) convertView.findViewById(R.id.tv_obtain_query_files_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getAAC003 fills the name view, getAAC002 the identity card view, getBAD076 the deposit
        // view and getBAD056 the state view. All four are set on every bind.
        holder.tv_obtain_query_name.setText(filesMessage.getAAC003());
        holder.tv_obtain_query__identity_card.setText(filesMessage.getAAC002());
        holder.tv_obtain_query_files_deposit.setText(filesMessage.getBAD076());
        holder.tv_obtain_query_files_state.setText(filesMessage.getBAD056());
        return convertView;
    }

    /**
     * Holds one row's four text views so binding needs no findViewById calls.
     */
    static class ViewHolder {
        TextView tv_obtain_query_name;
        TextView tv_obtain_query__identity_card;
        TextView tv_obtain_query_files_deposit;
        TextView tv_obtain_query_files_state;


    }
}
