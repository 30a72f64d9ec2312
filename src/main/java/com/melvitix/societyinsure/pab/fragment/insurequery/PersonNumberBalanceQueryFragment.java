/*
 * Loads personal-account balance records page by page from the server and shows them in a
 * pull-to-refresh list. initHttp posts the next start offset. Each reply overwrites the paging
 * fields and appends its records to gsonList, which the single adapter reads. Pulling down resets
 * the paging state and reloads from the start. Pulling up requests another page only while the
 * last reply's pageNo and pageNumber differ. Messages 1544 and 1545 on mHandler show and hide the
 * lock around each request.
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
import com.melvitix.societyinsure.pab.adapter.PersonNumberBalanceAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.PersonNumberBalance;
import com.melvitix.societyinsure.pab.model.PersonNumberBalanceInfo;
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
 * 类描述:社保查询-->个人帐户余额查询
 */
public class PersonNumberBalanceQueryFragment extends PagesFragment {

    private CallBack callBack;
    /**
     * 下拉刷新控件
     **/
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Null until the first reply reaches addView. It is built over gsonList itself, so clearing or
     * appending to that list and then calling notifyDataSetChanged is enough to update the rows.
     */
    private PersonNumberBalanceAdapter bringAdapter;
    private List<PersonNumberBalance> gsonList = new ArrayList<PersonNumberBalance>();
    private Boolean isActive = true;

    /**
     * These four values are copied from the last successful reply. All start at 0, so a pull-up
     * before any reply finds pageNo equal to pageNumber and only shows the no-more-data toast.
     */
    private long pageNumber = 0;
    private long pageSize = 0;
    private long currentIndex = 0;
    private long pageNo = 0;
    private ListView mListView;
    /**
     * Stays 1 until the first addView call, which builds the adapter and raises it to 2 so that
     * later pages only notify.
     */
    private int refreshOne = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        // 子类必须重写此方法,接受数据
        @Override
        public void handleMessage(Message msg) {
            // 此方法在UI线程运行
            switch (msg.what) {
                // showLock and hideLock come from PagesFragment. Going through mHandler makes them
                // run on the main thread.
                case 1544:
                    showLock();
                    break;

                case 1545:
                    hideLock();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain a PullToRefreshListView with id pullrefresh; onActivityCreated
        // uses it without a null check.
        view = inflater.inflate(R.layout.fragment_list_public_item_refresh, container, false);
        mPullRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.pullrefresh);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
        mListView = mPullRefreshListView.getRefreshableView();
        // The first page is requested only after mListView is set, because addView attaches the
        // adapter to it.
        initHttp();
    }

    // 下拉刷新监听
    PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
        public void onRefresh() {
            int refreshType = mPullRefreshListView.getRefreshType();
            if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {
                // 下拉刷新操作
                currentIndex = 0;
                // With both currentIndex and pageSize at zero, the next request sends offset "0".
                pageSize = 0;
                // The rows are cleared and the adapter is notified before the request goes out, so
                // old rows disappear at once instead of mixing with the new first page. The null
                // check covers a pull-down before any reply has built the adapter.
                gsonList.clear();
                if (bringAdapter != null) bringAdapter.notifyDataSetChanged();
                initHttp();
                Common.ToastCsii(getActivity(), "刷新最新十条数据");
            }
            // pageNo and pageNumber both come from the last reply; while they differ, another page
            // is requested.
            if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
                // 上拉加载更多操作
                if (pageNo != pageNumber) {
                    initHttp();
                } else {
                    Common.ToastCsii(getActivity(), "已经没有数据了");
                }
            }
            // 刷新数据完成
            mPullRefreshListView.onRefreshComplete();
        }
    };


    /**
     * 请求网络
     */
    private void initHttp() {

        // 1544 shows the lock. Every response that passes the isActive check sends 1545 to hide it.
        mHandler.sendEmptyMessage(1544);

        RequestParams params = new RequestParams();
        // The offset is the last reply's currentIndex plus its pageSize. For example, a reply with
        // currentIndex 10 and pageSize 10 makes the next pull-up send "20".
        params.put("currentIndex", String.valueOf(currentIndex + pageSize));
        HttpUtils.post(getActivity(), "SocialSerurityUserQuery.do?queryType=ylgrzh",
                params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject json) {
                        super.onSuccess(statusCode, json);
                        // isActive turns false in onDestroy. Responses arriving after destroy are
                        // then ignored and touch neither the views nor the lock.
                        if (isActive) {
                            Logger.i("FilesMessageFragment", "json=" + json.toString());
                            // addHttpReturnCode is inherited. When it returns null, nothing is
                            // parsed or appended, but the lock is still hidden below.
                            JSONObject mjson = addHttpReturnCode(json);
                            if (mjson != null) {

                                Gson gson = new Gson();
                                // 获得Gson的实例
                                PersonNumberBalanceInfo models = gson.fromJson(
                                        mjson.toString(),
                                        PersonNumberBalanceInfo.class);

                                String pageNumberText = models.getPageNumber();
                                String pageSizeText = models.getPageSize();
                                String currentIndexText = models.getCurrentIndex();
                                String pageNoText = models.getPageNo();
                                // Each paging field must be decimal text, because Long.parseLong
                                // throws NumberFormatException on anything else, including null.
                                pageNumber = Long.parseLong(pageNumberText);
                                pageSize = Long.parseLong(pageSizeText);
                                currentIndex = Long.parseLong(currentIndexText);
                                pageNo = Long.parseLong(pageNoText);

                                // Records are appended, not replaced, so pages accumulate until a
                                // pull-down clears gsonList.
                                List<PersonNumberBalance> models1 = models.getList();
                                for (int i = 0; i < models1.size(); i++) {
                                    gsonList.add(models1.get(i));
                                }

                                addView();

                            }
                            mHandler.sendEmptyMessage(1545);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        // A failed request leaves the paging values and gsonList unchanged, so the
                        // next pull-up asks for the same offset again.
                        if (isActive) {
                            mHandler.sendEmptyMessage(1545);
                            showFunctionDialogJson(getActivity().getString(R.string.function_study_net_fail), true);
                        }
                    }
                });

    }

    /**
     * 创建界面数据
     */
    private void addView() {
        Logger.i("FilesMessageFragment", "initAdd=" + gsonList.size());
        // Only the first call builds the adapter and attaches it. Later calls reuse it because it
        // already holds gsonList.
        if (refreshOne == 1) {
            refreshOne += 1;
            bringAdapter = new PersonNumberBalanceAdapter(getActivity(), gsonList);
            mListView.setAdapter(bringAdapter);
        }
        // Runs on every reply, including the first, so the rows always match gsonList after each
        // page is added.
        bringAdapter.notifyDataSetChanged();
    }

    /**
     * 获取fragment实例
     */
    public static PersonNumberBalanceQueryFragment getInstance(Bundle bundle) {
        // A null bundle leaves the arguments unset.
        PersonNumberBalanceQueryFragment gatherFragment = new PersonNumberBalanceQueryFragment();
        // When a Bundle is given, it becomes the fragment's arguments.
        if (bundle != null) {
            gatherFragment.setArguments(bundle);
        }
        return gatherFragment;
    }


    /**
     * The cast runs before super.onAttach and throws ClassCastException if the host activity does
     * not implement CallBack.
     */
    @Override
    public void onAttach(Activity activity) {
        // 重写onAttach实现可以判断宿主是否实现了回调接口 否则会出错
        callBack = (CallBack) activity;
        super.onAttach(activity);
    }

    /**
     * In-flight requests are not cancelled here. Their callbacks still arrive but find isActive
     * false.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
    }
}
