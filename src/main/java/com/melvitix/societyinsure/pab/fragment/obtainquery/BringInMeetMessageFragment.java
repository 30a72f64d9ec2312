/*
 * Lists BringInMeetMessage records fetched page by page from the server, with keyword search,
 * pull-down refresh, pull-up paging and a tap that opens a record's detail. onActivityCreated
 * starts the first load. initHttp posts the paging offset, plus the keyword once a search has run,
 * and its success handler parses the reply, takes the paging fields from the server and appends to
 * gsonList, which initAdd shows through an adapter. Search and pull-down both clear gsonList and
 * reset the offset before calling initHttp, while pull-up calls it only while pageNo differs from
 * pageNumber.
 */
package com.melvitix.societyinsure.pab.fragment.obtainquery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.adapter.BringInMeetMessageAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.BringInMeetMessage;
import com.melvitix.societyinsure.pab.model.BringInMeetMessageInfo;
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
 * 招聘会信息列表
 */
public class BringInMeetMessageFragment extends PagesFragment {
    private PullToRefreshListView mPullRefreshListView;// 刷新控件

    private EditText keyword;// 编辑框 查询关键字

    private ImageButton submit;// 确定查询

    private ListView mListView;// ListView 展示信息

    private BringInMeetMessageAdapter bringAdapter;// 数据适配器

    private CallBack callBack;// 跳转其他页面

    /**
     * 是否查询
     */
    private boolean isQry = false;

    /**
     * 显示条目
     */
    private List<BringInMeetMessage> gsonList = new ArrayList<BringInMeetMessage>();

    /**
     * 总页数
     */
    private long pageNumber = 0;

    /**
     * 每页条数
     */
    private long pageSize = 0;
    /**
     * 当前条数
     */
    private long currentIndex = 0;
    /**
     * 当前页数
     */
    private long pageNo = 0;

    /**
     * 是否在此页面
     */
    private Boolean isActive = true;
    /**
     * Compared with 1 in initAdd; nothing in this class changes it.
     */
    private int refreshOne = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 获取布局文件
        view = inflater.inflate(R.layout.fragment_list_public_item_other,
                container, false);
        mPullRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.pullrefresh);
        keyword = (EditText) view
                .findViewById(R.id.keyword);
        submit = (ImageButton) view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取输入文本框数据
                if (TextUtils.isEmpty(keyword.getText().toString())) {
                    // An empty keyword only shows a toast; no request is sent and the list is left
                    // as it is.
                    Common.ToastCsii(getActivity(), "请输入关键字");
                } else {
                    // Zeroing both paging fields makes the next request start at offset 0, and
                    // clearing gsonList before notifying the adapter empties the screen before the
                    // search results arrive.
                    currentIndex = 0;
                    pageSize = 0;
                    isQry = true;
                    gsonList.clear();
                    if (bringAdapter != null) bringAdapter.notifyDataSetChanged();
                    // 请求服务器数据
                    initHttp();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置刷新模式
        mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
        // 获取子View
        mListView = mPullRefreshListView.getRefreshableView();
        // 初始化加载数据
        initHttp();
    }

    @SuppressLint("HandlerLeak")
    /**
     * 传递消息进行相关操作
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1544 shows the lock and 1545 hides it; any other code is ignored.
            switch (msg.what) {
                case 1544:
                    showLock();
                    break;
                case 1545:
                    hideLock();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 请求网络数据
     */
    private void initHttp() {
        // The lock goes up before the request. Success and failure both send 1545 to take it down,
        // but only while isActive is still true.
        mHandler.sendEmptyMessage(1544);
        // The start offset sent is currentIndex + pageSize from the last reply. After a reply with
        // currentIndex 0 and pageSize 10, the next request asks from 10; after a search or
        // pull-down reset both are 0, so it asks from 0.
        RequestParams params = new RequestParams();
        // isQry turns true on the first accepted search, and nothing here sets it back. Every
        // later request, refreshes and paging included, then sends whatever text the keyword box
        // holds at that moment.
        if (isQry) {
            // 传递的关键字
            params.put("search", keyword.getText().toString());
        }
        // 传递的起始条数
        params.put("currentIndex", String.valueOf(currentIndex + pageSize));
        HttpUtils.post(getActivity(), "SocialSerurityQuery.do?queryType=zph", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject json) {
                        super.onSuccess(statusCode, json);
                        // isActive turns false in onDestroy. Skipping the body then keeps a late
                        // response from touching views, the adapter or getActivity() once the
                        // fragment is gone.
                        if (isActive) {
                            Logger.i("FilesMessageFragment",
                                    "json=" + json.toString());
                            // 处理返回解析报文
                            JSONObject jsonObject = addHttpReturnCode(json);
                            // A null result from addHttpReturnCode skips parsing and adding, but
                            // the lock is still taken down below.
                            if (jsonObject != null) {
                                // 获取实例对象
                                Gson gson = new Gson();
                                BringInMeetMessageInfo gsonInfo = gson.fromJson(
                                        jsonObject.toString(),
                                        BringInMeetMessageInfo.class);
                                // A missing or non-numeric value makes Long.parseLong throw.
                                String pageNumbers = gsonInfo.getPageNumber();
                                String pageSizes = gsonInfo.getPageSize();
                                String currentIndexs = gsonInfo.getCurrentIndex();
                                String pageNos = gsonInfo.getPageNo();
                                // 传递数据
                                pageNumber = Long.parseLong(pageNumbers);
                                pageSize = Long.parseLong(pageSizes);
                                currentIndex = Long.parseLong(currentIndexs);
                                pageNo = Long.parseLong(pageNos);
                                // 存储返回数据
                                List<BringInMeetMessage> listMaps = gsonInfo
                                        .getList();
                                // 展示数据
                                for (int i = 0; i < listMaps.size(); i++) {
                                    // Items are appended rather than replaced, so pull-up pages
                                    // pile up; only a search or pull-down clears gsonList first.
                                    gsonList.add(listMaps.get(i));
                                }
                                initAdd();
                            }
                            mHandler.sendEmptyMessage(1545);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        // On failure gsonList and the paging fields stay as they were, so a later
                        // pull-up asks for the same offset again.
                        if (isActive) {
                            Logger.i("FilesMessageFragment", getActivity()
                                    .getString(R.string.function_study_net_fail));
                            mHandler.sendEmptyMessage(1545);
                            // 弹出网络异常信息
                            showFunctionDialogJson(getActivity().getString(
                                    R.string.function_study_net_fail), true);
                        }
                    }
                });
    }

    /**
     * 创建实例并设置参数
     *
     * @param bundle
     *            数据封装类
     * @return 新实例
     */
    public static BringInMeetMessageFragment getInstance(Bundle bundle) {
        // A null bundle leaves the fragment without arguments.
        BringInMeetMessageFragment gatherFragment = new BringInMeetMessageFragment();
        if (bundle != null) {
            gatherFragment.setArguments(bundle);
        }
        return gatherFragment;
    }

    /***
     * 加载列表数据并设置条目点击事件
     */
    private void initAdd() {
        Logger.i("FilesMessageFragment", "initAdd=" + gsonList.size());
        // Because refreshOne stays 1, each successful reply builds a new adapter over the shared
        // gsonList and sets it on the list before notifyDataSetChanged redraws it.
        if (refreshOne == 1) {
            // 加载适配器
            bringAdapter = new BringInMeetMessageAdapter(getActivity(), gsonList);
            mListView.setAdapter(bringAdapter);
        }
        bringAdapter.notifyDataSetChanged();
        // 添加item点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // The listener is set again on every load. It reads gsonList at click time, so it also
            // sees items appended after it was set.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position - 1 maps a list row to a gsonList index: the row at position 1 is
                // gsonList.get(0).
                BringInMeetMessage gsonList2 = gsonList
                        .get(position - 1);
                Logger.i("com.melvitix.societyinsure.pab", "" + position);
                // "data" is the key BringInMeetMessageDetailsFragment reads in onCreate. callBack
                // is the host activity stored in onAttach.
                Bundle bundle = new Bundle();
                // 招聘会详情页面
                bundle.putInt("type", 2163217);
                bundle.putSerializable("data", gsonList2);
                callBack.callback(bundle);
            }
        });
    }

    /**
     * 刷新数据
     */
    PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            int refreshType = mPullRefreshListView.getRefreshType();
            // 下拉刷新
            if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {
                // Pull-down resets the offset to 0 and clears the list, so the first page replaces
                // what was shown.
                currentIndex = 0;
                pageSize = 0;
                gsonList.clear();
                if (bringAdapter != null) bringAdapter.notifyDataSetChanged();
                // 请求服务器
                initHttp();
                Common.ToastCsii(getActivity(), "刷新最新十条数据");
            }

            // 上拉加载更多
            if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
                // Pull-up loads only while the server's pageNo differs from its pageNumber. For
                // example, pageNo 3 with pageNumber 3 shows the no-more-data toast instead.
                if (pageNo != pageNumber) {
                    initHttp();
                } else {
                    Common.ToastCsii(getActivity(), "已经没有数据了");
                }
            }
            // initHttp only sends the request and returns, so the refresh indicator closes as soon
            // as the request is sent, not when its reply arrives.
            mPullRefreshListView.onRefreshComplete();
        }
    };
    /**
     * The host activity must implement CallBack or the cast throws ClassCastException; the item
     * click handler passes the detail bundle to it.
     */
    @Override
    public void onAttach(Activity activity) {
        // 获取CallBack传递对象
        callBack = (CallBack) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
    }
}
