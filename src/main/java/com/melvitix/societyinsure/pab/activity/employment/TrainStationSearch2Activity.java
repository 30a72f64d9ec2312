/*
 * Shows the training institutions found by the search screen and loads further pages of the same
 * search on pull-up; picking one stores it in Constant.gz and closes the screen. initView hides
 * the search bar. When the data extra holds the first reply, initView creates the adapter, reads
 * recordNumber and shows the first rows. onResume turns the target extra, key=value pairs joined
 * by &, back into RequestParams. query reuses those params for every later page, changing only
 * gltPageNumber1, and rows from each page are appended to dataList.
 */
package com.melvitix.societyinsure.pab.activity.employment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.model.GZ;
import com.melvitix.societyinsure.pab.utils.Constant;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.ProgressHandler;
import com.melvitix.societyinsure.pab.utils.TipUtilities;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索的结果返回
 * @ClassName: TrainStationSearch2Activity
 */
public class TrainStationSearch2Activity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    private ProgressHandler mHandler = new ProgressHandler(this);
    private LinearLayout ll_top;
    private PullToRefreshListView listView;
    private ArrayAdapter<GZ> adapter;
    private List<GZ> dataList;
    /**
     * Built from the target extra in onResume; while it is null, query sends nothing.
     */
    private RequestParams params;
    /**
     * Zero-based page number; onRefresh raises it before a request and the fail callback lowers
     * it.
     */
    private int currentIndex = 0;
    private int recordNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitleAndBtn("培训机构", true, false);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The params are rebuilt from the same extra on each resume, replacing the previous
        // instance.
        String target = getIntent().getStringExtra("target");
        if (!TextUtils.isEmpty(target)) {
            params = new RequestParams();
            parse2HashMap(target);
        }
    }

    private void parse2HashMap(String target) {
        // Example: "TrsId=TrainInSearch&JGBH=" gives TrsId with its value and JGBH with an empty
        // value, because "JGBH=".split("=") yields a single part.
        String[] temp = target.split("&");
        for (int i = 0; i < temp.length; i++) {
            String[] str = temp[i].split("=");
            // A part holding more than one = keeps only the text between the first and the second
            // as its value.
            if (str.length > 1) {
                params.put(str[0], str[1]);
            } else if (str.length == 1) {
                params.put(str[0], "");
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initView() {
        ll_top = (LinearLayout) getView(this, R.id.ll_top);
        listView = (PullToRefreshListView) getView(this, R.id.listView);
        // The keyword bar of the shared activity_search layout is not used on this screen.
        ll_top.setVisibility(View.GONE);
        listView.setOnRefreshListener(this);
        ListView actualListView = listView.getRefreshableView();
        dataList = new ArrayList<>();
        String data = getIntent().getStringExtra("data");
        // The adapter is created and the first reply is shown only when the data extra is present.
        if (!TextUtils.isEmpty(data)) {
            adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dataList);
            actualListView.setAdapter(adapter);
            JSONObject json = JSONUtil.getJSONObject(data);
            // The total is read only from this first reply; query does not update it.
            recordNumber = JSONUtil.getInt(json, "recordNumber");
            JSONArray array = JSONUtil.getJSONArray(json, "gltData1");
            parseData(array);
        }

        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is handed back through the static Constant.gz, not a result
                // intent, and then the screen finishes. Row 0 is the pull-to-refresh header.
                Constant.gz = dataList.get(position - 1);
                finish();
            }
        });
    }

    private void query() {
        if (params == null) {
            return;
        }
        mHandler.sendEmptyMessage(ProgressHandler.SHOW);
        // Overwrites the page number in the reused params; every other search field stays as it
        // came in target.
        params.put("gltPageNumber1", currentIndex + "");
        HttpUtils.execute(this, "MobileLabourQuery.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject result) {
                mHandler.sendEmptyMessage(ProgressHandler.HIDE);
                JSONArray array = JSONUtil.getJSONArray(result, "gltData1");
                parseData(array);
            }

            @Override
            public void fail(String errorCode) {
                mHandler.sendEmptyMessage(ProgressHandler.HIDE);
                // Undoes the increment from onRefresh so the same page is requested on the next
                // pull-up.
                currentIndex--;
            }
        });
    }

    private void parseData(JSONArray array) {
        if (array == null || array.length() == 0) {
            return;
        }
        List<GZ> tempList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            GZ gz = new GZ();
            JSONObject json = JSONUtil.getJSONObject(array, i);
            // The institution name and number fill the GZ that the list shows and that a tap hands
            // back.
            gz.name = JSONUtil.getString(json, "JGMC");
            gz.number = JSONUtil.getString(json, "JGBH");
            tempList.add(gz);
        }
        dataList.addAll(tempList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        if (listView.getRefreshType() == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
            // Page index rises by one per load-more pull; its first row (10 a page) is checked
            // against recordNumber, the total the first reply reported.
            currentIndex++;
            if (currentIndex * 10 >= recordNumber) {
                TipUtilities.showNoMoreDataToast(this);
            } else {
                query();
            }
        }
        listView.onRefreshComplete();
    }
}
