/*
 * Shows a fixed menu of five entries in a pull-to-refresh list. When an entry is tapped, the host
 * activity gets a Bundle whose "type" int, and for most entries a "string_type" string, says what
 * to open. The entries are added once in onCreate. initView runs from onActivityCreated and from
 * every pull: it sends 1544, then on a ThreadPool thread posts the adapter setup back through
 * mHandler and sends 1545. mHandler forwards 1544 and 1545 to the activity as type 1281 and type
 * 1282 bundles, so every call to the activity goes through the callBack set in onAttach.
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
 * 查询保险明细
 */
public class ItemInsureQueryDetailsFragment extends PagesFragment {

    private CallBack callBack;// 回调函数
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    /**
     * Filled only in onCreate, so it holds the same five labels for the life of the fragment; each
     * initView builds a new adapter over it.
     */
    private List<String> mainList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The labels must be in place before onActivityCreated calls initView, which hands
        // mainList to the adapter.
        initAddMain();
        Logger.i("ItemInsureQueryFragment", "ItemInsureQueryFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.item_fragment_public_listview, container,
                false);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.fragment_lv_policyrule);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
        // mListView is taken from the wrapper that onCreateView found, and initView's posted
        // Runnable relies on it being set first.
        mListView = mPullRefreshListView.getRefreshableView();
        initView();
    }

    /**
     * 数据
     */
    private void initAddMain() {
        mainList.add("养老");
        mainList.add("医疗");
        mainList.add("工伤");
        mainList.add("生育");
        mainList.add("失业");
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // mHandler passes this on to the activity as a type 1281 callback before any work starts
        // on the pool thread.
        mHandler.sendEmptyMessage(1544);
        ThreadPool.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // If showList throws, the trace is printed and 1545 is never
                        // sent.
                        try {
                            // showList only posts a Runnable to mHandler. Because that post
                            // happens on this thread before 1545 is sent, the Looper runs the
                            // adapter setup first, and the activity's type 1282 callback arrives
                            // after the list has been filled.
                            showList();
                            mHandler.sendEmptyMessage(1545);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    private void showList() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on mHandler's Looper thread; each refresh replaces the
                                // adapter and the click listener with new ones.
                                BeCurrentAdapter adapter = new BeCurrentAdapter(getActivity(), mainList);
                                mListView.setAdapter(adapter);
                                //ItemClick监听

                                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Bundle bundle;
                                        // Position 0, or any position above 5, matches no case and
                                        // sends nothing. Positions 1 and 3 to 5 all send type
                                        // 69637 and differ only in string_type ("3", "2", "5",
                                        // "6"), while position 2 sends 69636 with no string_type.
                                        switch (position) {
                                            case 1:
                                                bundle = new Bundle();
                                                bundle.putInt("type", 69637);
                                                bundle.putString("string_type", "3");
                                                callBack.callback(bundle);
                                                break;
                                            case 2:
                                                bundle = new Bundle();
                                                bundle.putInt("type", 69636);
                                                callBack.callback(bundle);
                                                break;
                                            case 3://工伤
                                                bundle = new Bundle();
                                                bundle.putInt("type", 69637);
                                                bundle.putString("string_type", "2");
                                                callBack.callback(bundle);
                                                break;
                                            case 4://生育
                                                bundle = new Bundle();
                                                bundle.putInt("type", 69637);
                                                bundle.putString("string_type", "5");
                                                callBack.callback(bundle);
                                                break;
                                            case 5:
                                                bundle = new Bundle();
                                                bundle.putInt("type", 69637);
                                                bundle.putString("string_type", "6");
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
     * 刷新
     */
    PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            int type = mPullRefreshListView.getRefreshType();
            if (type == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {
                initView();
            }
            if (type == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
                initView();
            }
            // Both pull directions just run initView again, and the indicator is closed at once
            // without waiting for the posted adapter work.
            mPullRefreshListView.onRefreshComplete();
        }
    };



    /**
     * handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The no-argument Handler constructor binds mHandler to the Looper of the thread that
        // builds the fragment. It turns the private codes 1544 and 1545 into type 1281 and 1282
        // bundles and ignores other codes. Each call needs callBack, so it must run after
        // onAttach.
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle;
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
            }
        }
    };

    /**
     * Null args leave the fragment without arguments; this class never calls getArguments.
     */
    public static ItemInsureQueryDetailsFragment getInstance(Bundle args) {
        ItemInsureQueryDetailsFragment gatherFragment = new ItemInsureQueryDetailsFragment();
        if (args != null)
            gatherFragment.setArguments(args);
        return gatherFragment;
    }

    /**
     * 赋值
     */
    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement CallBack, or this cast throws ClassCastException; every
        // item click and every lock message goes through it.
        callBack = (CallBack) activity;
        super.onAttach(activity);
    }

}
