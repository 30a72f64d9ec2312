/*
 * Shows a paged list of IncomeBringInMeetMessage records fetched by POST from
 * SocialSerurityUserQuery.do, using the query type, begin date and end date read from the fragment
 * arguments. onActivityCreated wires up the pull-to-refresh list and makes the first request. Each
 * reply is parsed with Gson, its paging fields are stored, its rows are appended to gsonList, and
 * initAdd shows them. Pulling down clears the list and starts again from offset zero; pulling up
 * asks for the next page until pageNo equals pageNumber. mHandler turns messages 1544 and 1545
 * into showLock and hideLock around each request.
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
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.adapter.IncomeTradeDetailsQueryAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.IncomeBringInMeetMessage;
import com.melvitix.societyinsure.pab.model.IncomeBringInMeetMessageInfo;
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

/**
 * Income Bring In Meet
 */
public class IncomeBringInMeetMessageFragment extends PagesFragment {

    private CallBack callBack;// 回调函数
    private ListView mListView;
    private PullToRefreshListView mPullRefreshListView;
    private IncomeTradeDetailsQueryAdapter bringAdapter;
    /**
     * Collects the rows of every page loaded since the last pull-down and is the list handed to
     * the adapter; pull-down empties it in place with clear().
     */
    private List<IncomeBringInMeetMessage> gsonList = new ArrayList<IncomeBringInMeetMessage>();
    private String start;
    private String stop;
    private String zhxfmxsr;
    /**
     * Paging state copied from the latest reply: pageNo is compared with pageNumber to decide
     * whether pull-up may fetch more, and currentIndex plus pageSize gives the offset of the next
     * request.
     */
    private long pageNumber = 0;
    private long pageSize = 0;
    private long currentIndex = 0;
    private long pageNo = 0;
    private Boolean isActive = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each argument falls back to an empty string only when no Bundle was set (getInstance
        // with null args); if a Bundle exists but lacks the key, Bundle.getString returns null
        // instead.
        start = getArguments() != null ? getArguments().getString("start")
                : "";
        stop = getArguments() != null ? getArguments().getString("stop")
                : "";
        zhxfmxsr = getArguments() != null ? getArguments().getString("zhxfmxsr")
                : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.fragment_list_public_item_refresh, container, false);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullrefresh);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and refresh listener are set before initHttp so the first response can fill
        // mListView.
        mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
        mListView = mPullRefreshListView.getRefreshableView();
        initHttp();
    }


    /**
     * 加载数据
     */
    private void initHttp() {
        // 1544 makes mHandler call showLock; onSuccess and onFailure send 1545 to call hideLock
        // once the reply arrives while the fragment is still active.
        mHandler.sendEmptyMessage(1544);
        String URL = "SocialSerurityUserQuery.do?queryType=" + zhxfmxsr;
        Logger.i("FilesMessageFragment", "URL=" + URL);
        final RequestParams params = new RequestParams();
        // Offset of the page to request: after a pull-down both fields are 0, so "0" is sent; a
        // reply with currentIndex 0 and pageSize 10 makes the next pull-up send "10", and a reply
        // with currentIndex 10 then gives "20".
        params.put("currentIndex", String.valueOf(currentIndex + pageSize));
        params.put("beginDate", start);
        params.put("endDate", stop);
        HttpUtils.post(getActivity(), URL, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(
                            int statusCode,
                            JSONObject response) {
                        super.onSuccess(statusCode, response);
                        // isActive turns false in onDestroy, so replies that arrive after the
                        // fragment is gone are dropped.
                        if (isActive) {
                            Logger.i("FilesMessageFragment", "json=" + response.toString());
                            // addHttpReturnCode comes from PagesFragment; only a non-null result
                            // is parsed, and 1545 is sent afterwards in either case.
                            JSONObject json = addHttpReturnCode(response);
                            if (json != null) {
                                Gson gson = new Gson();
                                IncomeBringInMeetMessageInfo inReceipt = gson.fromJson(json.toString(),
                                        IncomeBringInMeetMessageInfo.class);
                                String pages = inReceipt.getPageNumber();
                                String size = inReceipt.getPageSize();
                                String index = inReceipt.getCurrentIndex();
                                String No = inReceipt.getPageNo();
                                // Long.parseLong throws NumberFormatException when a field is null
                                // or not a number, which ends this callback before any rows are
                                // added or 1545 is sent.
                                pageNumber = Long.parseLong(pages);
                                pageSize = Long.parseLong(size);
                                currentIndex = Long.parseLong(index);
                                pageNo = Long.parseLong(No);
                                List<IncomeBringInMeetMessage> IncomeList = inReceipt.getList();
                                // Rows are appended, so each pull-up page stacks under the earlier
                                // ones until a pull-down clears the list.
                                for (int i = 0; i < IncomeList.size(); i++) {
                                    gsonList.add(IncomeList.get(i));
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

    /**
     * 适配器只在首次加载时创建
     */
    private int refreshOne = 1;

    private void initAdd() {
        Logger.i("FilesMessageFragment", "initAdd=" + gsonList.size());
        // refreshOne starts at 1, so the adapter is built and attached to mListView only on the
        // first reply, even when that page is empty; later replies only call notifyDataSetChanged
        // on the same adapter.
        if (refreshOne == 1) {
            refreshOne++;
            bringAdapter = new IncomeTradeDetailsQueryAdapter(getActivity(), gsonList, callBack);
            mListView.setAdapter(bringAdapter);
        }
        bringAdapter.notifyDataSetChanged();
    }


    /**
     * 刷新
     */
    PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            int type = mPullRefreshListView.getRefreshType();
            if (type == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {
                // Resetting both paging fields makes initHttp request offset 0, and clearing
                // gsonList with an immediate notify stops the list from showing old rows while the
                // request is running.
                currentIndex = 0;
                pageSize = 0;
                gsonList.clear();
                if (bringAdapter != null) bringAdapter.notifyDataSetChanged();
                initHttp();
                Common.ToastCsii(getActivity(), "刷新最新十条数据");
            }
            if (type == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
                // When the reply's page number equals its page count there is nothing more to
                // load, so no request is made and a toast is shown instead.
                if (pageNo != pageNumber) {
                    initHttp();
                } else {
                    Common.ToastCsii(getActivity(), "已经没有数据了");
                }
            }
            // Runs in the same call that starts the request, so the pull indicator closes without
            // waiting for the reply.
            mPullRefreshListView.onRefreshComplete();
        }
    };

    /**
     * handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1544:
                    showLock();
                    break;
                case 1545:
                    hideLock();
                    break;
            }
        }
    };

    public static IncomeBringInMeetMessageFragment getInstance(Bundle args) {
        // Null args leave the fragment without arguments.
        IncomeBringInMeetMessageFragment gatherFragment = new IncomeBringInMeetMessageFragment();
        if (args != null)
            gatherFragment.setArguments(args);
        return gatherFragment;
    }

    /**
     * 赋值
     */
    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement CallBack, or this cast throws ClassCastException;
        // initAdd passes callBack to the adapter.
        callBack = (CallBack) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
    }
}
