/*
 * Shows a pull-to-refresh list of TwoMenuPublic rows for the menu entry passed in the "public"
 * extra, paged ten rows at a time by currentIndex, and opens SocialInsuranceActivity for a tapped
 * row. initData fills showList either from the first page passed in the intent or through
 * HttpUtils.execute, with parseData turning each response's "List" array into gsonInfo. search
 * replaces the rows with keyword results, and later page requests reuse that keyword. onRefresh
 * restarts from index 0 on a pull-down or advances one page on a pull-up, and MyHandler turns
 * message codes into showLock, hideLock or dialog calls.
 */
package com.melvitix.societyinsure.pab.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.policyrule.SocialInsuranceActivity;
import com.melvitix.societyinsure.pab.adapter.ThirdListViewAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.TwoMenuPublic;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.IMEUtil;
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

public class ThirdActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
    /**
     * Holds only the latest response's rows; parseData clears it and callers copy it into
     * showList.
     */
    private List<TwoMenuPublic> gsonInfo = new ArrayList<TwoMenuPublic>();
    private PullToRefreshListView pullList;
    private ThirdListViewAdapter adapter;
    private MyHandler myHandler = new MyHandler(this);
    private ListView listView;
    /**
     * The displayed rows; the adapter wraps this same list object, so changes become visible after
     * a new adapter or a notify.
     */
    private List<TwoMenuPublic> showList = new ArrayList<TwoMenuPublic>();
    private TwoMenuPublic menuPublic;
    private EditText keyword;
    /** The keyword of the search results shown: pull-up pages carry it, pull-down drops it. */
    private String myKeyword;

    /**
     * Offset of the requested page, stepping by 10: 0, 10, 20 and so on.
     */
    private int currentIndex = 0;
    /**
     * Total row count from the intent or the last response; pull-up paging stops once currentIndex
     * reaches it.
     */
    private int recordNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is read from the intent's "public" extra again on every resume.
        setTitleAndBtn(((TwoMenuPublic) getIntent().getSerializableExtra("public")).getName(), true, false);
    }

    private void initData() {
        menuPublic = (TwoMenuPublic) getIntent().getSerializableExtra("public");
        // A positive "recordNumber" plus a non-null "list" shows the passed rows (the first page)
        // with no request. A missing extra gives -1 and forces a request, as do later pages.
        int flag = getIntent().getIntExtra("recordNumber",-1);
        // The currentIndex check limits the shortcut to the first page; a pull-down refresh resets
        // currentIndex to 0, so it takes this branch again and shows the passed rows without a
        // request.
        if(flag>0 && currentIndex == 0){
            List<TwoMenuPublic> temp = (List<TwoMenuPublic>) getIntent().getSerializableExtra("list");
            recordNumber = flag;
            if(temp!=null){
                showList.addAll(temp);
                setListAdapter();
                return ;
            }
        }

        myHandler.sendEmptyMessage(1544);
        // queryType and id go in the URL; the params carry currentIndex and a search's title.
        String url = "SocialSerurityQuery.do" + "?queryType="+menuPublic.getNextQueryType() + "&id="+ menuPublic.getId();

        RequestParams params = new RequestParams();
        params.put("currentIndex",currentIndex+"");
        if (myKeyword != null) {
            params.put("title", myKeyword);
        }
        HttpUtils.execute(getApplicationContext(), url, params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject object) {
                //查询类型
                String nextQueryType = JSONUtil.getString(object, "nextQueryType");
                String entryType = JSONUtil.getString(object, "entryType");
                recordNumber = JSONUtil.getInt(object,"recordNumber");
                parseData(object,nextQueryType,entryType);
                // Page results are appended, and a new adapter is set over the grown showList.
                showList.addAll(gsonInfo);
                setListAdapter();

                myHandler.sendEmptyMessage(1545);
            }

            @Override
            public void fail(String error) {
                // Undoes the pull-up step, for example 20 back to 10, so the next pull-up asks for
                // the same page again; a failed first page stays at 0.
                if (currentIndex > 0) {
                    currentIndex -= 10;
                }
                //隐藏加载
                myHandler.sendEmptyMessage(1545);
            }
        });
    }

    /**
     * Only ename, id and name come from each array element; entryType and nextQueryType are copied
     * onto every row from the response's top level.
     */
    private void parseData(JSONObject object,String nextQueryType,String entryType) {
        JSONArray jsonArray = JSONUtil.getJSONArray(object, "List");
        gsonInfo.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            TwoMenuPublic temp = new TwoMenuPublic();
            temp.setEname(JSONUtil.getString(jsonArray, i, "ename"));
            temp.setId(JSONUtil.getString(jsonArray, i, "id"));
            temp.setName(JSONUtil.getString(jsonArray, i, "name"));
            temp.setEntryType(entryType);
            temp.setNextQueryType(nextQueryType);
            gsonInfo.add(temp);
        }
    }

    private void setListAdapter() {
        adapter = new ThirdListViewAdapter(this, showList);
        listView.setAdapter(adapter);
    }

    public void search(View v) {
        String word = keyword.getText().toString();
        // Empty input shows a toast and sends no request.
        if (TextUtils.isEmpty(word)) {
            Common.ToastCsii(this, "请输入的关键字");
            return;
        }

        IMEUtil.closeIME(this,keyword);

        //显示加载框
        myHandler.sendEmptyMessage(1544);


        RequestParams params = new RequestParams();
        params.put("queryType",menuPublic.getNextQueryType());
        params.put("id",menuPublic.getId());
        params.put("title",word);

        // The list is cleared when the search results arrive, so they replace the current rows
        // instead of adding to them.
        // Search sends queryType, id and title as params, with no currentIndex.
        HttpUtils.execute(this, "SocialSerurityQuery.do"+"?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject object) {

                //隐藏加载
                myHandler.sendEmptyMessage(1545);

                //查询类型
                String nextQueryType = JSONUtil.getString(object, "nextQueryType");
                String entryType = JSONUtil.getString(object, "entryType");
                recordNumber = JSONUtil.getInt(object,"recordNumber");
                parseData(object,nextQueryType,entryType);
                // Keyword and index are set only on success, so a failed search leaves the current
                // paging unchanged; later pull-ups then send this keyword as "title".
                myKeyword = word;
                currentIndex = 0;
                showList.clear();
                showList.addAll(gsonInfo);
                // An existing adapter still wraps showList, so a notify is enough then.
                if (adapter == null) {
                    setListAdapter();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String error) {
                //隐藏加载
                myHandler.sendEmptyMessage(1545);
            }
        });
    }

    private void initView() {
        pullList = (PullToRefreshListView) findViewById(R.id.listView);
        keyword = (EditText) findViewById(R.id.keyword);
        listView = pullList.getRefreshableView();
        //设置为下拉刷新和上拉加载
        pullList.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List view positions run one ahead of showList, so position 1 maps to showList
                // index 0.
                TwoMenuPublic temp = showList.get(position - 1);
                Intent intent = new Intent(ThirdActivity.this, SocialInsuranceActivity.class);
                // The next screen gets the row's nextQueryType under the "menuUser" key.
                intent.putExtra("menuUser", temp.getNextQueryType());
                intent.putExtra("menuId", temp.getId());
                intent.putExtra("menuName", temp.getName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        int type = pullList.getRefreshType();
        // 1: 下拉刷新
        if(type == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN){
            // Pull-down drops the rows and the search keyword, then reloads from index 0.
            showList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            currentIndex = 0;
            myKeyword = null;
            initData();
        }
        // 2: 上拉加载
        if(type == PullToRefreshBase.REFRESH_TYPE_PULL_UP){
            // For example, with recordNumber 25, pull-ups request offsets 10 and 20; the next step
            // gives 30, which is not below 25, so only the no-more-data toast is shown.
            currentIndex = currentIndex + 10;
            if(currentIndex <recordNumber){
                //显示加载
                myHandler.sendEmptyMessage(1544);
                initData();
            }else{
                TipUtilities.showNoMoreDataToast(this);
            }
        }
        // The pull indicator is reset here in every case, without waiting for any request started
        // above.
        pullList.onRefreshComplete();
    }

    /**
     * Static and holding only a soft reference, so it keeps no strong hold on the activity; a
     * message that arrives after the activity is gone is dropped by the null check.
     */
    private static class MyHandler extends Handler {
        private SoftReference<ThirdActivity> activitySRF;

        public MyHandler(ThirdActivity activity) {
            activitySRF = new SoftReference<ThirdActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activitySRF == null || activitySRF.get() == null) {
                return;
            }
            final ThirdActivity activity = activitySRF.get();
            switch (msg.what) {
                //显示加载框
                case 1544:
                    activity.showLock();
                    break;
                //隐藏加载框
                case 1545:
                    activity.hideLock();
                    break;
                //返回失败
                case 257:
                    activity.hideLock();
                    activity.showFunctionDialogTwo(activity.getString(R.string.function_study_net_fail), true);
                    return;
                //服务器错误
                case 260:
                    activity.showFunctionDialogTwo(activity.getString(R.string.function_study_net_json), true);
                    return;
                //暂不开发
                case 262:
                    activity.showFunctionDialogTwo(activity.getString(R.string.function_study_not_json), true);
                    return;
            }
        }
    }
}
