/*
 * Shows a fixed menu of six query entries in a pull-to-refresh list and reports a tap to the host
 * activity as a Bundle with a "type" code and, for two entries, an "id". onCreate fills mainList
 * once, onCreateView inflates the list, and onActivityCreated attaches the refresh listener and
 * calls initView, which builds the adapter. A pull in either direction reruns initView over the
 * same mainList, so the menu never changes. The host activity must implement CallBack, since
 * onAttach casts it and every handled tap goes through callBack.
 */
package com.melvitix.societyinsure.pab.fragment.obtainquery;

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

public class ItemObtainQueryFragment extends PagesFragment {
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private CallBack callBack;
	private List<String> mainList = new ArrayList<String>();
	/**
	 * Message code 1544 shows the lock overlay and 1545 hides it, but nothing in this class sends
	 * either code, so the handler is used only for its post in initView.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i("ItemObtainQueryFragment", "ItemObtainQueryFragment");
		initAddMain();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.item_fragment_public_listview, 
				container, false);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.fragment_lv_policyrule);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		mListView = mPullRefreshListView.getRefreshableView();
		initView();
	}

	/**
	 * Called only from onCreate, so the six entries are added once per instance; the position
	 * switch in initView relies on this order.
	 */
	private void initAddMain() {
		mainList.add("招聘岗位信息");
		mainList.add("招聘会信息");
		mainList.add("培训开班信息");
		mainList.add("技能培训机构");
		mainList.add("创业培训机构");
		mainList.add("档案信息"); // 8453: the host's 档案信息 branch, whose back leads to this menu
	}

	private void initView() {
		// Runs on a ThreadPool worker, but showList only posts to mHandler, so the adapter and
		// click listener are set on the looper the handler was created on, not on the worker. An
		// exception thrown while posting is printed and the list is left as it was.
		ThreadPool.getInstance().execute(new Runnable() {
			public void run() {
				try {
					showList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private void showList() {
				mHandler.post(new Runnable() {
					public void run() {
						// A new adapter replaces the old one on every call, so a refresh rebuilds
						// the menu from the same six entries.
						BeCurrentAdapter adapter = new BeCurrentAdapter(getActivity(),
								mainList);
						mListView.setAdapter(adapter);
						mListView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									public void onItemClick(AdapterView<?> parent,
											View itemView, int position, long rowId) {
										// Positions 1 to 6 each send their own type code. Any
										// other position sends nothing.
										switch (position) {
										case 1:
											Bundle bundle1 = new Bundle();
											bundle1.putInt("type", 8449);
											callBack.callback(bundle1);
											break;
										case 2:
											Bundle bundle2 = new Bundle();
											bundle2.putInt("type", 8450);
											callBack.callback(bundle2);
											break;
										case 3:
											Bundle bundle3 = new Bundle();
											bundle3.putInt("type", 8451);
											callBack.callback(bundle3);
											break;
										case 4:
											Bundle bundle4 = new Bundle();
											// The "id" values "01" and "02" are what
											// TrainOrganizationMessageFragment reads in onCreate
											// and compares in its item click to choose its detail
											// type.
											bundle4.putInt("type", 135233);
											bundle4.putString("id", "01");
											callBack.callback(bundle4);
											break;
										case 5:
											Bundle bundle5 = new Bundle();
											bundle5.putInt("type", 135234);
											bundle5.putString("id", "02");
											callBack.callback(bundle5);
											break;
										case 6:
											Bundle bundle6 = new Bundle();
											bundle6.putInt("type", 8453);
											callBack.callback(bundle6);
											break;
										}
									}
								});
					}
				});
			}
		});
	}
	
	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
		public void onRefresh() {
			// Both pull directions do the same thing here; onRefreshComplete runs right after
			// initView returns, before the posted adapter work has run.
			int refreshType = mPullRefreshListView.getRefreshType();
			if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {
				initView();
			}
			if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
				initView();
			}
			mPullRefreshListView.onRefreshComplete();
		}
	};

	/**
	 * A null arg leaves the fragment with no arguments, which this class never reads.
	 */
	public static ItemObtainQueryFragment getInstance(Bundle arg) {
		ItemObtainQueryFragment gatherFragment = new ItemObtainQueryFragment();
		if (arg != null) {
			gatherFragment.setArguments(arg);
		}
		return gatherFragment;
	}
	
	/**
	 * Casts the host activity to CallBack; a host that does not implement it fails here with
	 * ClassCastException.
	 */
	public void onAttach(Activity activity) {
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}
	
}
