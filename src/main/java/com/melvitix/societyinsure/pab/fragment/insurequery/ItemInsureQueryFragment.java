/*
 * Shows a fixed menu of seven query entries. When one is tapped, the host activity gets a Bundle
 * carrying a "type" int for that entry. Loading follows the same sequence as
 * ItemInsureQueryDetailsFragment: onCreate fills mainList, and initView sends 1544. A ThreadPool
 * thread then posts the adapter setup through mHandler and sends 1545. mHandler passes these to
 * the activity as type 1281 and type 1282 bundles through callBack.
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
 * 查询保险
 */
public class ItemInsureQueryFragment extends PagesFragment {

	private CallBack callBack;// 回调函数
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private List<String> mainList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs once per instance, before onActivityCreated hands mainList to the adapter; initView
		// never adds to the list, so refreshes do not add duplicate entries.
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
		mListView = mPullRefreshListView.getRefreshableView();
		initView();
	}

	/**
	 * 数据
	 */
	private void initAddMain() {
		mainList.add("个人基本资料");
		mainList.add("个人参保信息");
		mainList.add("参保缴费明细查询");
		mainList.add("卡状态查询及挂失");
		mainList.add("医保交易明细查询及余额查询");
		mainList.add("在职人员养老账户余额查询");
		mainList.add("退休待遇查询及支付情况");
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Reaches the activity as a type 1281 callback through mHandler, before the pool thread
		// starts.
		mHandler.sendEmptyMessage(1544);
		ThreadPool.getInstance().execute(
				new Runnable() {
					@Override
					public void run() {
						try {
							// If showList throws, the trace is printed and 1545 is never sent.
							// Otherwise the posted adapter Runnable is queued ahead of 1545 on the
							// same Looper, so the list is set before the activity receives type
							// 1282.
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
								BeCurrentAdapter adapter = new BeCurrentAdapter(getActivity(), mainList);
								// Each refresh builds a new adapter and a new click listener over
								// the same mainList.
								mListView.setAdapter(adapter);

								mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										Bundle bundle;
										// Positions 1 to 7 each send one distinct type code and no
										// other extras; position 0, or anything above 7, matches
										// no case and sends nothing.
										switch (position) {
											case 1:
												bundle = new Bundle();
												bundle.putInt("type", 69633);
												callBack.callback(bundle);
												break;
											case 2:
												// 个人参保信息
												bundle = new Bundle();
												bundle.putInt("type", 69634);
												callBack.callback(bundle);
												break;
											case 3:
												bundle = new Bundle();
												bundle.putInt("type", 69635);
												callBack.callback(bundle);
												break;
											case 4://卡状态查询
												bundle = new Bundle();
												bundle.putInt("type", 69641);
												callBack.callback(bundle);
												break;
											case 5://医保交易
												bundle = new Bundle();
												bundle.putInt("type", 1114133);
												callBack.callback(bundle);
												break;
										case 6://在职人员
											bundle = new Bundle();
											bundle.putInt("type", 1114134);
											callBack.callback(bundle);
											break;
											case 7://退休待遇
												bundle = new Bundle();
												bundle.putInt("type", 1114135);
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
			// Both pull directions run initView again, and the indicator closes at once rather
			// than after the posted work.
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
			// Needs callBack from onAttach; message codes other than 1544 and 1545 are ignored.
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

	public static ItemInsureQueryFragment getInstance(Bundle args) {
		ItemInsureQueryFragment gatherFragment = new ItemInsureQueryFragment();
		if (args != null)
			gatherFragment.setArguments(args);
		return gatherFragment;
	}

	/**
	 * 赋值
	 */
	@Override
	public void onAttach(Activity activity) {
		// If the activity does not implement CallBack, this cast throws ClassCastException; all
		// clicks and lock messages depend on callBack.
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}

}
