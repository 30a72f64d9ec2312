/*
 * Shows a fixed list of three medical-detail entries and passes taps on them to the host activity
 * as Bundles. onCreate fills mainList once. onActivityCreated and every refresh call initView,
 * which sends a "type" 1281 Bundle to the host, hops to a pool thread, and from there queues the
 * adapter setup back onto the main thread. After that it sends a "type" 1282 Bundle. A tap on a
 * handled row sends "type" 69638 with a "string_type" code.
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
import com.melvitix.societyinsure.pab.adapter.BeCurrentAdapter;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.utils.ThreadPool;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 社保查询-->医疗明细查询
 */
public class ItemInsureQueryMedicalDetailsFragment extends PagesFragment {


    /**
     * Set in onAttach; every Bundle this fragment produces, from mHandler or from a row tap, goes
     * to this host.
     */
    private CallBack callBack;

    private ListView mListView;

    /** 下拉刷新控件 **/
    private PullToRefreshListView mPullRefreshListView;

    /**
     * Filled only by initAddMain, so each adapter built by initView shows the same three entries
     * in the same order.
     */
    private List<String> mainList = new ArrayList<String>();


    /**
     * Turns the two internal message codes into the type values sent to the host; any other what
     * value is ignored. Because the handler is created on the main thread, the host's callback
     * runs there too.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        // 子类必须重写此方法,接受数据
        @Override
        public void handleMessage(Message msg) {
            // 此方法在UI线程运行
            Bundle bundle = null;
            switch (msg.what) {
                case 1544:
                    bundle = new Bundle();
                    bundle.putInt("type", 1281);
                    callBack.callback(bundle);
                    break;

                case 1545:
                    bundle = new Bundle();
                    bundle.putInt("type", 1282);
                    callBack.callback(bundle);
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * initAddMain runs here, once per fragment instance, so mainList is full before
     * onActivityCreated first builds the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAddMain();
        Logger.i("ItemInsureQueryFragment", "ItemInsureQueryFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold a PullToRefreshListView with this id, because onActivityCreated
        // calls it without a null check.
        view = inflater.inflate(R.layout.item_fragment_public_listview,container, false);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.fragment_lv_policyrule);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 下拉刷新监听
        mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
        // The inner ListView, not the pull wrapper, receives the adapter and the item-click
        // listener.
        mListView = mPullRefreshListView.getRefreshableView();
        initView();
    }

    // 下拉刷新监听
    PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
        public void onRefresh() {
            // Both pull directions just rebuild the same fixed list. onRefreshComplete runs as
            // soon as initView returns, which is before the pool task has attached the new
            // adapter.
            int refreshType = mPullRefreshListView.getRefreshType();
            if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {
                // 下拉刷新操作
                initView();
            }
            if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
                // 上拉加载更多操作
                initView();
            }
            // 刷新数据完成
            mPullRefreshListView.onRefreshComplete();
        }
    };


    /**
     * 初始化列表项
     */
    private void initAddMain() {
        mainList.add("基本医疗");
        mainList.add("大额医疗");
        mainList.add("公务员补助医疗");
    }

    private void initView() {

        // Sent before the pool task is queued, so the host sees type 1281 before anything else
        // from this refresh.
        mHandler.sendEmptyMessage(1544);

        // The pool thread only queues work back onto mHandler. The adapter itself is created and
        // attached on the main thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // showList posts its Runnable before message 1545 is sent. Both go onto the
                    // main looper with no delay, so the adapter is set before the host receives
                    // type 1282.
                    showList();
                    // 在主线程中更新UI
                    mHandler.sendEmptyMessage(1545);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * 在主线程中设置列表适配器和点击监听
             */
            private void showList() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A new adapter is built over the same mainList on every refresh.
                        BeCurrentAdapter mAdapter = new BeCurrentAdapter(
                                getActivity(), mainList);
                        // Each call replaces the previous adapter and click listener, so repeated
                        // refreshes don't stack listeners.
                        mListView.setAdapter(mAdapter);
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Bundle bundle = null;
                                // Positions 1, 2 and 3 map to string_type "4", "1" and "7". Any
                                // other position, including 0, sends nothing. For example, a tap
                                // at position 2 sends type 69638 with string_type "1".
                                switch (position) {
                                    // 基本医疗
                                    case 1:
                                        bundle = new Bundle();
                                        bundle.putInt("type", 69638);
                                        bundle.putString("string_type", "4");
                                        callBack.callback(bundle);

                                        break;
                                    // 大额医疗
                                    case 2:
                                        bundle = new Bundle();
                                        bundle.putInt("type", 69638);
                                        bundle.putString("string_type", "1");
                                        callBack.callback(bundle);
                                        break;
                                    // 公务员补助医疗
                                    case 3:
                                        bundle = new Bundle();
                                        bundle.putInt("type", 69638);
                                        bundle.putString("string_type", "7");
                                        callBack.callback(bundle);
                                        break;
                                }
                            }
                        });
                    }
                });
            }

        });

    }

    /**
     * When a Bundle is given, it becomes the fragment's arguments.
     */
    public static ItemInsureQueryMedicalDetailsFragment getInstance(Bundle bundle) {
        // A null bundle leaves the arguments unset.
        ItemInsureQueryMedicalDetailsFragment gatherFragment = new ItemInsureQueryMedicalDetailsFragment();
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
}
