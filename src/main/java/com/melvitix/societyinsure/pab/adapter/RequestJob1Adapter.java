/*
 * Lists RequestJob records in the item_request_job1 row, each with a modify and a remove button.
 * Modify opens RequestJobActivity with the record in a Bundle; remove runs two chained HttpUtils
 * requests against MobileLabourQuery.do, and only after both succeed drops the record from
 * dataList and refreshes the list. Progress goes to the owner through the Handler from the
 * three-argument constructor: 1544 before the first request, 1545 after every outcome.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.employment.RequestJobActivity;
import com.melvitix.societyinsure.pab.model.RequestJob;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

public class RequestJob1Adapter extends MyBaseAdapter<RequestJob> {

    /**
     * Receives the 1544 and 1545 messages; only the three-argument constructor sets it, and remove
     * needs it.
     */
    private Handler mHandler;

    @SuppressWarnings("unchecked")
    public RequestJob1Adapter(Activity cxt, List<RequestJob> dataList,
                              Handler mHandler) {
        // Delegates to the two-argument constructor so MyBaseAdapter sets up the activity and list
        // before the handler is stored.
        this(cxt, dataList);

        this.mHandler = mHandler;
    }

    public RequestJob1Adapter(Activity cxt, List<RequestJob> dataList) {
        super(cxt, dataList);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        H h = null;
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.item_request_job1, null,
                    false);
            h = new H(convertView);
            convertView.setTag(h);
        } else {
            h = (H) convertView.getTag();
        }
        final RequestJob requestJob = dataList.get(position);
        h.tvRegisteTime.setText(requestJob.AAE043);
        // The ACC201 code is shown through KeyMap.sendRegisterType, while ACC201NAME is shown
        // as-is in the next field.
        h.tvRegisteType.setText(KeyMap.sendRegisterType.get(requestJob.ACC201));
        h.tvWorkType.setText(requestJob.ACC201NAME);
        h.tvAvailableTime.setText(requestJob.ACE014);
        h.tvWorkName.setText(requestJob.BCC279);
        h.tvWorkDescription.setText(requestJob.BCE055);
        h.tvUnitRequire.setText(requestJob.ACC211);
        h.tvWallet.setText(requestJob.BCC277NAME);

        // Listeners are set again on every bind, so a recycled row's buttons act on the record now
        // at this position.
        h.modify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bd = new Bundle();
                // The record goes in under the key data as a Serializable, and cxt then starts
                // RequestJobActivity with that bundle as extras.
                bd.putSerializable("data", dataList.get(position));

                Intent it = new Intent(cxt, RequestJobActivity.class);
                it.putExtras(bd);
                cxt.startActivity(it);
            }
        });

        h.remove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                remove(position);
            }
        });

        return convertView;
    }

    /*
     * 删除求职意向,先删除内容，再删除头信息
     */
    private void remove(final int position) {
        // Each path below ends by sending 1545: after the second delete succeeds, or when either
        // request fails.
        mHandler.sendEmptyMessage(1544);

        RequestParams params = new RequestParams();
        // The first request names the JobSEPurposeDelete transaction and identifies the entry by
        // both ACC200 and ACC210.
        params.put("TrsId", "JobSEPurposeDelete");
        params.put("ACC200", dataList.get(position).ACC200);
        params.put("ACC210", dataList.get(position).ACC210);

        HttpUtils.execute(
                cxt,
                "MobileLabourQuery.do?",
                params,
                new HttpUtils.IHttpListener() {
                    @Override
                    public void success(JSONObject json) {
                        // The second request, JobSEDelete, starts only after the first succeeds
                        // and identifies the entry by ACC200 alone; if the first fails it never
                        // runs and the row stays.
                        RequestParams params = new RequestParams();
                        params.put("TrsId", "JobSEDelete");
                        params.put("ACC200", dataList.get(position).ACC200);

                        HttpUtils.execute(
                                cxt,
                                "MobileLabourQuery.do?",
                                params, new HttpUtils.IHttpListener() {
                                    @Override
                                    public void success(JSONObject json) {

                                        // The row leaves the local list only once both deletes
                                        // have succeeded; notifyDataSetChanged then redraws, and
                                        // every later row moves up one position.
                                        dataList.remove(position);
                                        notifyDataSetChanged();
                                        mHandler.sendEmptyMessage(1545);
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        mHandler.sendEmptyMessage(1545);

                                    }
                                });

                    }

                    @Override
                    public void fail(String msg) {
                        mHandler.sendEmptyMessage(1545);

                    }
                });
    }

    /**
     * A non-static inner holder that caches the eight text views and two buttons of a freshly
     * inflated row.
     */
    class H {
        TextView tvRegisteTime;// 登记时间
        TextView tvRegisteType;// 登记类型
        TextView tvWorkType;// 工作类型
        TextView tvAvailableTime;// 可工作时间
        TextView tvWorkName;// 工作名称
        TextView tvWorkDescription;// 工作描述
        TextView tvUnitRequire;// 用人单位要求
        TextView tvWallet;// 补贴对象
        Button modify;// 修改
        Button remove;// 删除

        public H(View container) {
            this.tvRegisteTime = (TextView) container
                    .findViewById(R.id.tvRegisteTime);
            this.tvRegisteType = (TextView) container
                    .findViewById(R.id.tvRegisteType);
            this.tvWorkType = (TextView) container
                    .findViewById(R.id.tvWorkType);
            this.tvAvailableTime = (TextView) container
                    .findViewById(R.id.tvAvailableTime);
            this.tvWorkName = (TextView) container
                    .findViewById(R.id.tvWorkName);
            this.tvWorkDescription = (TextView) container
                    .findViewById(R.id.tvWorkDescription);
            this.tvUnitRequire = (TextView) container
                    .findViewById(R.id.tvUnitRequire);
            this.tvWallet = (TextView) container.findViewById(R.id.tvWallet);
            this.modify = (Button) container.findViewById(R.id.modify);
            this.remove = (Button) container.findViewById(R.id.remove);
        }
    }
}
