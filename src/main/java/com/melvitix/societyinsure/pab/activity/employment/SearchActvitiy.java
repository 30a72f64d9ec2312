/*
 * Lets the user pick one entry from a server-side list and returns the pick to the caller. The
 * launching intent's from extra chooses between job types and training specialties. onCreate sets
 * the mode and loads the first page with no keyword. A search tap clears the list, resets paging
 * and queries with the typed keyword, and a pull-up asks for the next page with the same keyword.
 * Here currentIndex is a row offset moving in steps of 10, and each successful reply sets
 * recordNumber and appends rows to showList, which the ArrayAdapter displays; tapping a row sends
 * its GZ back and closes the screen.
 */
package com.melvitix.societyinsure.pab.activity.employment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.GZ;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.TipUtilities;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 列表数据搜索视图
 * @ClassName: SearchActvitiy
 */
public class SearchActvitiy extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    /**
     * Holds the activity through a SoftReference so queued progress messages cannot keep it alive.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * The ArrayAdapter shows each GZ through its toString in a simple_list_item_1 row.
     */
    private ArrayAdapter<GZ> adapter;
    private List<GZ> showList = new ArrayList<>();
    private PullToRefreshListView listView;
    private EditText keyword;
    private ImageButton search;
    /**
     * Value of the "from" extra that marks the training-intent caller. A missing extra (-1) or any
     * other value means job-type selection (type gz).
     */
    private final static int fromPersonTrainApplyActivity = 1;
    /**
     * Stays -1 unless the training caller was detected; both query and parseData branch on it.
     */
    private int from = -1;
    /**
     * Keyword of the last search tap; it is null before any search, and query then sends an empty
     * name.
     */
    private String myKeyword;
    /**
     * Row offset of the page to fetch: 0, 10, 20 and so on.
     */
    private int currentIndex = 0;
    private int recordNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        //判断发起者,是否是培训意向的选择
        if (getIntent().getIntExtra("from", -1) == fromPersonTrainApplyActivity) {
            setTitleAndBtn("培训专业意向", true, false);
            from = fromPersonTrainApplyActivity;
        } else {
            // The other caller is RequestJobActivity, picking a job type (type gz).
            setTitleAndBtn("选择工种", true, false);
        }
        initView();
        // myKeyword is still null here, so the first page is requested without a name filter.
        query(this.myKeyword);
    }

    private void initView() {
        listView = (PullToRefreshListView) getView(this, R.id.listView);
        keyword = (EditText) getView(this, R.id.keyword);
        search = (ImageButton) getView(this, R.id.search);
        listView.setOnRefreshListener(this);
        ListView actualListView = listView.getRefreshableView();
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setPackage(getPackageName());
                // The chosen GZ goes back to the caller under "back" with result code 10000000.
                // Row 0 of the list is the pull-to-refresh header.
                intent.putExtra("back", showList.get(position - 1));
                //传递值给上一个
                setResult(10000000, intent);
                finish();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, showList);
        actualListView.setAdapter(adapter);
        //搜索时候的点击事件
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box shows a toast and keeps the current list and paging as they were.
                if (TextUtils.isEmpty(keyword.getText().toString())) {
                    Common.ToastCsii(SearchActvitiy.this, "请输入关键字");
                    return;
                }
                // The list and the paging are reset before the new query, so rows for the old
                // keyword are not mixed in and paging restarts at offset 0.
                showList.clear();
                adapter.notifyDataSetChanged();
                currentIndex = 0;
                recordNumber = 0;
                // Saved so that later pull-up pages use the same keyword.
                myKeyword = keyword.getText().toString();
                query(myKeyword);
            }
        });
    }

    private void query(String keyword) {
        myHandler.sendEmptyMessage(MyHandler.SHOW_ROGRESSDIALOG_JT);
        RequestParams params = new RequestParams();
        // The type value follows the mode: zy for training specialties, gz for job types.
        if (from == fromPersonTrainApplyActivity) {
            params.put("type", "zy");
        } else {
            params.put("type", "gz");
        }
        params.put("currentIndex", currentIndex + "");
        // A null or empty keyword is sent as an empty string.
        params.put("name", TextUtils.isEmpty(keyword) ? "" : keyword);
        HttpUtils.execute(this, "PublicDataQuery.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject result) {
                //获取到服务端的记录数量
                recordNumber = Integer.valueOf(JSONUtil.getString(result, "recordNumber"));
                parseData(result);
                myHandler.sendEmptyMessage(MyHandler.HIDE_PROGRESSDIALOG_HT);
            }

            @Override
            public void fail(String errorCode) {
                // Steps back the 10 added in onRefresh so the failed offset is requested again on
                // the next pull-up; offset 0 stays 0.
                if (currentIndex > 0) {
                    currentIndex -= 10;
                }
                myHandler.sendEmptyMessage(MyHandler.HIDE_PROGRESSDIALOG_HT);
            }
        });
    }


    /**
     * Two entry shapes are handled. For job-type selection, GZ is built from the whole object.
     * For training intent, name comes from PXYXZYMC and number from PXYXZYDM.
     */
    private void parseData(JSONObject result) {
        JSONArray array = JSONUtil.getJSONArray(result, "List");
        // A missing or empty List array adds nothing, but the adapter is still notified below.
        if (array != null && array.length() != 0) {
            if (from != fromPersonTrainApplyActivity) {
                List<GZ> tempList = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    tempList.add(new GZ(JSONUtil.getJSONObject(array, i)));
                }
                showList.addAll(tempList);
            } else {
                List<GZ> tempList = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    GZ gz = new GZ();
                    gz.name = JSONUtil.getString(array, i, "PXYXZYMC");
                    gz.number = JSONUtil.getString(array, i, "PXYXZYDM");
                    tempList.add(gz);
                }
                showList.addAll(tempList);
            }
        }
        adapter.notifyDataSetChanged();
    }

    //实现刷新的方法
    @Override
    public void onRefresh() {
        if (listView.getRefreshType() == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
            // Example: with recordNumber 23, offsets 10 and 20 are fetched; the next pull makes 30
            // >= 23 and shows the no-more-data toast instead.
            currentIndex += 10;
            if (currentIndex >= recordNumber) {
                TipUtilities.showNoMoreDataToast(this);
            } else {
                query(this.myKeyword);
            }
        }
        // Called for every gesture, so a pull-down only ends the animation.
        listView.onRefreshComplete();
    }

    private static class MyHandler extends Handler {
        private SoftReference<SearchActvitiy> activitySRF;
        //加载进行条
        static final int SHOW_ROGRESSDIALOG_JT = 1544;
        //取消加载进度条
        static final int HIDE_PROGRESSDIALOG_HT = 1545;

        public MyHandler(SearchActvitiy activity) {
            activitySRF = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected are dropped.
            if (activitySRF != null && activitySRF.get() != null) {
                SearchActvitiy activity = activitySRF.get();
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
