/*
 * Shows the user's submitted job applications as a paged list that loads more rows on a pull-up
 * gesture. onCreate builds the list and its adapter, then requests page 0 of the JobQuery
 * transaction. Each reply appends its rows to dataList, which the adapter shares, and updates
 * recordNumber. onRefresh advances the page index and requests the next page only while rows
 * remain, and a failed request steps the index back so the same page is asked for again. MyHandler
 * turns two message codes into showing or hiding the screen's progress lock.
 */
package com.melvitix.societyinsure.pab.activity.employment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Spinner;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.adapter.ResumeQryAdapter;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.TipUtilities;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已投递简历查看
 * @ClassName: ResumeQryActivity
 */
public class ResumeQryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    /**
     * Zero-based page number sent as gltPageNumber1; onRefresh raises it before a request and the
     * fail callback lowers it again, never below 0.
     */
    private int currentIndex = 0;
    /**
     * Total rows the server reports; onRefresh compares the next page's first row (10 a page)
     * against it before it requests another page.
     */
    private int recordNumber = 0;
    /**
     * Holds the activity only through a SoftReference, so a message handled after the activity is
     * gone does nothing.
     */
    private MyHandler myHandler = new MyHandler(this);
    private Spinner spResumeType;
    private PullToRefreshListView pullView;
    private ListView listView;
    /**
     * Backing list shared with the adapter; rows are only appended, so each new page is added
     * below the rows already shown.
     */
    private List<HashMap<String, String>> dataList;
    private ResumeQryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_qry);
        //设置标题为   已投递简历查看
        setTitleAndBtn("已投递简历查看", true, false);
        initView();
        initData();
    }

    private void initData() {
        myHandler.sendEmptyMessage(MyHandler.SHOW_ROGRESSDIALOG_JT);
        RequestParams params = new RequestParams();
        params.put("TrsId", "JobQuery");
        params.put("CZLX", "1");
        // Sends the current page number; after two successful pull-ups this is 2.
        params.put("gltPageNumber1", currentIndex + "");
        HttpUtils.execute(this, "MobileLabourQuery.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject result) {
                myHandler.sendEmptyMessage(MyHandler.HIDE_PROGRESSDIALOG_HT);
                // The total is refreshed on every successful page, so onRefresh checks against the
                // latest figure.
                recordNumber = JSONUtil.getInt(result, "recordNumber");
                JSONArray array = JSONUtil.getJSONArray(result, "gltData1");
                parseData(array);
            }

            @Override
            public void fail(String errorCode) {
                // Undoes the increment from onRefresh so the failed page is requested again on the
                // next pull-up; on the first page the index stays 0.
                if (currentIndex > 0) {
                    currentIndex--;
                }
                myHandler.sendEmptyMessage(MyHandler.HIDE_PROGRESSDIALOG_HT);
            }
        });
    }

    /**
     * 解析获取到的数据
     * @param array
     */
    private void parseData(JSONArray array) {
        // A missing or empty array leaves the list and the adapter untouched.
        if (array == null || array.length() == 0) {
            return;
        }
        List<HashMap<String, String>> tempList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            HashMap<String, String> map = new HashMap<>();
            // Server fields are stored under the keys the adapter reads, for example ZWMC becomes
            // GWMC and GSMC becomes DWMC.
            map.put("GWMC", JSONUtil.getString(array, i, "ZWMC"));
            map.put("DWMC", JSONUtil.getString(array, i, "GSMC"));
            map.put("GZDD", JSONUtil.getString(array, i, "GZDD"));
            map.put("YXFW", JSONUtil.getString(array, i, "YXYQ") + "以上");
            map.put("SQSJ", JSONUtil.getString(array, i, "JLTDSJ"));
            tempList.add(map);
        }
        dataList.addAll(tempList);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        spResumeType = (Spinner) getView(this, R.id.spResumeType);
        pullView = (PullToRefreshListView) getView(this, R.id.pullView);
        listView = pullView.getRefreshableView();
        dataList = new ArrayList<>();
        adapter = new ResumeQryAdapter(this, dataList);
        listView.setAdapter(adapter);
        // 设置监听
        pullView.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        if (pullView.getRefreshType() == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
            currentIndex++;
            // Example: with recordNumber 25, pulls raise the index to 1 (row 10) and 2 (row 20)
            // and both load; the third gives 30 >= 25 and shows the no-more-data toast instead of
            // a request.
            if (currentIndex * 10 >= recordNumber) {
                TipUtilities.showNoMoreDataToast(this);
            } else {
                myHandler.sendEmptyMessage(MyHandler.SHOW_ROGRESSDIALOG_JT);
                initData();
            }
        }
        // Runs for every gesture, including pull-down, which loads nothing here and only ends the
        // refresh animation.
        pullView.onRefreshComplete();
    }

    private static class MyHandler extends Handler {
        private SoftReference<ResumeQryActivity> activitySRF;
        static final int SHOW_ROGRESSDIALOG_JT = 1544;
        static final int HIDE_PROGRESSDIALOG_HT = 1545;

        public MyHandler(ResumeQryActivity activity) {
            activitySRF = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activitySRF != null && activitySRF.get() != null) {
                ResumeQryActivity activity = activitySRF.get();
                switch (msg.what) {
                    case SHOW_ROGRESSDIALOG_JT:
                        activity.showLock();
                        break;
                    case HIDE_PROGRESSDIALOG_HT:
                        activity.hideLock();
                        break;
                }
            }
        }
    }

}
