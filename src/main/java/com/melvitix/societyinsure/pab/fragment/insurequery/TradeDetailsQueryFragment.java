/*
 * Shows a paged list of records for a date range and query type, loading more on pull-up and
 * reloading on pull-down. The arguments start, stop and zhxfmx set the dates and the queryType of
 * each POST. Each successful reply updates the paging counters and appends its list to gsonList.
 * initAdd then binds the adapter on the first load and refreshes it on later loads. Tapping a row
 * hands that row's getJZJLH() to the host through CallBack with type 1114132.
 */
package com.melvitix.societyinsure.pab.fragment.insurequery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.adapter.TradeDetailsQueryAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.TradeDetailsQuery;
import com.melvitix.societyinsure.pab.model.TradeDetailsQueryInfo;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TradeDetailsQueryFragment extends PagesFragment {
    private CallBack callBack;
    private TradeDetailsQueryAdapter bringAdapter;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    /**
     * The adapter is built over this list, and both refresh paths add to or clear it in place.
     */
    private List<TradeDetailsQuery> gsonList = new ArrayList<>();
    /**
     * pageNumber, pageSize, currentIndex and pageNo are replaced from every successful reply. The
     * next request's offset is currentIndex + pageSize, and pull-up stops once pageNo equals
     * pageNumber.
     */
    private long pageNumber = 0;
    private long pageSize = 0;
    private long currentIndex = 0;
    private long pageNo = 0;
    private Boolean isActive = true;
    /**
     * Equals 1 only until the first successful reply, so the adapter is created and attached once.
     */
    private int refreshOne = 1;
    private String start;
    private String stop;
    private String zhxfmx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getString returns null for a missing key, so each of these three fields is ""
        // only when there are no arguments at all.
        start = getArguments() != null ? getArguments().getString("start") : "";
        stop = getArguments() != null ? getArguments().getString("stop") : "";
        zhxfmx = getArguments() != null ? getArguments().getString("zhxfmx") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list_public_item_refresh,
                container, false);
        mPullRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.pullrefresh);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /** 上拉刷新下拉加载 */
        mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);

        // mListView must be set before initHttp, because initAdd attaches the adapter to it when
        // the reply arrives.
        mListView = mPullRefreshListView.getRefreshableView();
        initHttp();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1544:
                    showLock();
                    break;

                case 1545:
                    hideLock();
                    break;

            }
        }

        ;
    };
    /**
     * 刷新监听
     */
    PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
        public void onRefresh() {
            // A refresh type other than pull-down or pull-up starts no request but still completes
            // the refresh below.
            int refreshType = mPullRefreshListView.getRefreshType();
            if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {
                // Zeroing both counters makes the next offset 0, so the reload starts from the
                // first record and the cleared list is refilled from scratch.
                currentIndex = 0;
                pageSize = 0;
                gsonList.clear();
                if (bringAdapter != null) {
                    bringAdapter.notifyDataSetChanged();
                }
                initHttp();
                Common.ToastCsii(getActivity(), "刷新最新十条数据");
            }
            if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
                // With a reply of pageNo 2 and pageNumber 3 another page is fetched; when the two
                // are equal, only a toast is shown.
                if (pageNo != pageNumber) {
                    initHttp();
                } else {
                    Common.ToastCsii(getActivity(), "已经没有数据了");
                }
            }
            // Called right away, not when the reply arrives, so the pull indicator closes while
            // the lock covers the pending request.
            mPullRefreshListView.onRefreshComplete();
        }
    };


    /**
     * 查询数据
     */
    private void initHttp() {
        mHandler.sendEmptyMessage(1544);
        // zhxfmx is appended to the URL as the queryType, so this fragment can run different
        // queries with the same paging.
        String url = "SocialSerurityUserQuery.do?queryType=" + zhxfmx;
        RequestParams params = new RequestParams();
        // With currentIndex 10 and pageSize 10 from the last reply, this sends "20"; after a
        // pull-down reset it sends "0".
        params.put("currentIndex", String.valueOf(currentIndex + pageSize));

        params.put("beginDate", start);
        params.put("endDate", stop);

        HttpUtils.post(getActivity(), url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, JSONObject arg1) {
                super.onSuccess(arg0, arg1);
                if (isActive) {
                    Logger.i("FilesMessageFragment", "json=" + arg1.toString());
                    JSONObject obj = addHttpReturnCode(arg1);
                    if (obj != null) {
                        Gson gson = new Gson();
                        TradeDetailsQueryInfo info = gson.fromJson(obj.toString(),TradeDetailsQueryInfo.class);
                        String pageNumberText = info.getPageNumber();
                        String pageSizeText = info.getPageSize();
                        String currentIndexText = info.getCurrentIndex();
                        String pageNoText = info.getPageNo();
                        // Each counter is parsed as a long, so a missing or non-numeric value
                        // throws NumberFormatException out of this callback before the list is
                        // appended.
                        pageNumber = Long.parseLong(pageNumberText);
                        pageSize = Long.parseLong(pageSizeText);
                        currentIndex = Long.parseLong(currentIndexText);
                        pageNo = Long.parseLong(pageNoText);
                        List<TradeDetailsQuery> list = info
                                .getList();
                        // New rows are appended after the existing ones, so pull-up pages
                        // accumulate in reply order.
                        for (int i = 0; i < list.size(); i++) {
                            gsonList.add(list.get(i));
                        }
                        initAdd();
                    }

                    mHandler.sendEmptyMessage(1545);
                }
            }

            @Override
            public void onFailure(Throwable arg0) {
                super.onFailure(arg0);
                if (isActive) {
                    mHandler.sendEmptyMessage(1545);
                    showFunctionDialogJson(getActivity().getString(R.string.function_study_net_fail), true);
                }
            }
        });
    }

    private void initAdd() {
        Logger.i("FilesMessageFragment", "initAdd=" + gsonList.size());
        // Later calls skip this block and only notify the existing adapter that gsonList changed.
        if (refreshOne == 1) {
            refreshOne++;
            bringAdapter = new TradeDetailsQueryAdapter(getActivity(), gsonList, callBack);
            mListView.setAdapter(bringAdapter);
        }
        bringAdapter.notifyDataSetChanged();
        // The listener is set again on every load, replacing the previous one.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Logger.i("FilesMessageFragment", "position=" + position);
                // The code treats position 1 as the first entry of gsonList, shifting each
                // position down by one.
                TradeDetailsQuery query = gsonList.get(position - 1);
                Logger.i("com.melvitix.societyinsure.pab", position + "");
                Bundle args = new Bundle();
                args.putInt("type", 1114132);
                args.putSerializable("data", query.getJZJLH());
                callBack.callback(args);
            }
        });
    }

    /**
     * 创建实例
     */
    public static TradeDetailsQueryFragment getInstance(Bundle args) {
        // Unlike the details fragment, this keeps no static reference, so each call returns an
        // independent instance.
        TradeDetailsQueryFragment gatherFragment = new TradeDetailsQueryFragment();
        if (args != null) {
            gatherFragment.setArguments(args);
        }
        return gatherFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        callBack = (CallBack) activity;
        super.onAttach(activity);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Here the flag is cleared after super.onDestroy, and any later reply then skips parsing
        // and lock handling.
        isActive = false;
    }
}
