/*
 * Shows a person's job-seeking records in a list and lets them open RequestJobActivity to add one.
 * onCreate parses the JSON string in the intent extra "data", takes its "gltData1" array into
 * dataList and binds RequestJob1Adapter, which is also handed the ProgressHandler. After the
 * screen has been paused once, each later onResume sends a JobSEQuery request and refills that
 * same dataList, so the adapter only needs notifyDataSetChanged. ProgressHandler SHOW is sent
 * before the request, and HIDE is sent on both success and failure.
 */
package com.melvitix.societyinsure.pab.activity.employment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.adapter.RequestJob1Adapter;
import com.melvitix.societyinsure.pab.model.RequestJob;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.ProgressHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：个人求职列表
 */
public class RequestJobListActivity extends BaseActivity {
    /**
     * Stays false until the first onPause, so the onResume that directly follows onCreate does not
     * query again and the list built from the intent extra is shown as is. Leaving for
     * RequestJobActivity sets it, so coming back triggers a refresh.
     */
    boolean hasPaused = false;
    private RequestJob1Adapter adapter;
    private List<RequestJob> dataList;
    private ProgressHandler myHandler = new ProgressHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_job1);
        setTitleAndBtn("个人求职信息登记", true, false);
        Bundle bundle = this.getIntent().getExtras();
        String mingxi = bundle.getString("data");
        // With no "data" extra text, onCreate stops here, leaving the list without an adapter and
        // the add button without a listener.
        if (TextUtils.isEmpty(mingxi)) {
            return;
        }
        JSONObject jo = JSONUtil.getJSONObject(mingxi);
        JSONArray array = JSONUtil.getJSONArray(jo, "gltData1");
        ListView listView = (ListView) findViewById(R.id.rqListView);
        //解析返回数据
        parseData(array);
        adapter = new RequestJob1Adapter(this, dataList, myHandler);
        listView.setAdapter(adapter);

        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RequestJobListActivity.this, RequestJobActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasPaused) {
            initQuery();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hasPaused = true;
    }

    private void initQuery() {
        myHandler.sendEmptyMessage(ProgressHandler.SHOW);
        /**
         * 传入参数
         */
        RequestParams params = new RequestParams();
        params.put("TrsId", "JobSEQuery");

        HttpUtils.execute(this, "MobileLabourQuery.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject response) {
                JSONArray array = JSONUtil.getJSONArray(response, "gltData1");
                // A missing or empty gltData1 keeps the rows already shown instead of clearing
                // them; HIDE is sent in either branch.
                if (array != null && array.length() != 0) {
                    parseData(array);
                    adapter.notifyDataSetChanged();
                }
                myHandler.sendEmptyMessage(ProgressHandler.HIDE);
            }

            @Override
            public void fail(String error) {
                myHandler.sendEmptyMessage(ProgressHandler.HIDE);
            }
        });


    }

    /**
     * Refills dataList in place (the adapter holds this same list); it never appends. The array
     * must not be null.
     */
    private void parseData(JSONArray array) {
        if (dataList == null) dataList = new ArrayList<>(array.length());
        dataList.clear();
        for (int i = 0; i < array.length(); i++) {
            // Each array element is passed to the RequestJob constructor, giving one row per
            // element in array order.
            RequestJob item = new RequestJob(JSONUtil.getJSONObject(array, i));
            dataList.add(item);
        }
    }
}
