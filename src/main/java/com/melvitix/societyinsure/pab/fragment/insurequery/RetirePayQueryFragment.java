/*
 * Shows a retiree's payment details as a paged pull-to-refresh list, using the same flow as
 * PersonalInsureFragment but with query type txrydyzfmx. The first request is sent from
 * onActivityCreated. Each accepted reply overwrites pageNumber, pageSize, currentIndex and pageNo,
 * appends its rows to gsonList and calls addView, which attaches RetirePayQueryAdapter once.
 * Pull-down clears the list and restarts from offset 0, and pull-up loads more only while pageNo
 * differs from pageNumber. isActive, cleared in onDestroy, stops late replies from touching the
 * view.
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
import com.melvitix.societyinsure.pab.adapter.RetirePayQueryAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.RetirePayQuery;
import com.melvitix.societyinsure.pab.model.RetirePayQueryInfo;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;
import com.melvitix.societyinsure.pab.widget.SListView;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Describe: 退休人员待遇支付明细查询
 */
public class RetirePayQueryFragment extends PagesFragment {
	private CallBack callBack;

	/** 滚动的listview */
	private SListView lv_policyrule;
	/**
	 * Set to false in onDestroy; both HTTP callbacks check it before doing anything.
	 */
	private Boolean isActive = true;
	private PullToRefreshListView mPullRefreshListView;
	private RetirePayQueryAdapter bringAdapter;
	private ListView mListView;
	/**
	 * The adapter holds this same list, so it is only ever appended to or cleared, never
	 * reassigned.
	 */
	private List<RetirePayQuery> gsonList = new ArrayList<RetirePayQuery>();
	/** 总页数 */
	private long pageNumber = 0;
	/** 每页显示条数 */
	private long pageSize = 0;
	/** 当前页第一条数据的位置 */
	private long currentIndex = 0;
	/** 页码 */
	private long pageNo = 0;

	/** 是否是第一次刷新 */
	private int refreshOne = 1;

	/**
	 * Message 1544 shows the inherited lock overlay and message 1545 hides it; initHttp and its
	 * callbacks send these around each request.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1544:
				/** 转菊花 */
				showLock();
				break;
			case 1545:
				/** 停止转菊花 */
				hideLock();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.fragment_list_public_item_refresh, container,
				false);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pullrefresh);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before initHttp, because a successful response reaches addView, which needs
		// mListView.
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		mListView = mPullRefreshListView.getRefreshableView();
		initHttp();
	}

	private void initHttp() {
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		// The next offset is the last reply's start plus its page size. For example, currentIndex
		// 0 with pageSize 10 sends "10", and after a pull-down reset it sends "0".
		params.put("currentIndex", String.valueOf(currentIndex + pageSize));
		HttpUtils.post(getActivity(),
				"SocialSerurityUserQuery.do?queryType=txrydyzfmx", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						// Replies that arrive after onDestroy are dropped completely, including
						// the call that hides the lock.
						if (isActive) {
							Logger.i("FilesMessageFragment", "json="
									+ response.toString());
							// 验证返回码
							JSONObject returnJSON = addHttpReturnCode(response);
							// A null result from addHttpReturnCode means the reply was rejected.
							// The list and the counters then stay unchanged, and only the lock is
							// hidden.
							if (returnJSON != null) {
								RetirePayQueryInfo gatherPublicInfo = new Gson()
										.fromJson(returnJSON.toString(),
												RetirePayQueryInfo.class);
								String pageNumberStr = gatherPublicInfo
										.getPageNumber();
								String pageSizeStr = gatherPublicInfo
										.getPageSize();
								String currentIndexStr = gatherPublicInfo
										.getCurrentIndex();
								String pageNostr = gatherPublicInfo.getPageNo();

								// These values replace the counters that drive the next offset and
								// the pull-up end check.
								pageNumber = Long.parseLong(pageNumberStr);
								pageSize = Long.parseLong(pageSizeStr);
								currentIndex = Long.parseLong(currentIndexStr);
								pageNo = Long.parseLong(pageNostr);

								List<RetirePayQuery> list = gatherPublicInfo
										.getList();
								// Appending makes the pages build up in gsonList in the order
								// their replies arrive.
								for (int i = 0; i < list.size(); i++) {
									gsonList.add(list.get(i));
								}
								addView();
							}
							mHandler.sendEmptyMessage(1545);
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						if (isActive) {
							mHandler.sendEmptyMessage(1545);
							showFunctionDialogJson(getActivity().getString(
									R.string.function_study_net_fail), true);
						}
					}
				});
	}

	/** 刷新的回调 */
	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// 正在刷新，是刷新还是加载
			int type = mPullRefreshListView.getRefreshType();
			// 如果是刷新
			if (type == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {
				// Resetting both fields gives offset 0 on the next request. Clearing first makes
				// the list look empty until the new reply arrives.
				currentIndex = 0;
				pageSize = 0;
				gsonList.clear();
				if (bringAdapter != null) {
					bringAdapter.notifyDataSetChanged();
				}
				initHttp();
				Common.ToastCsii(getActivity(), "\u5237\u65b0\u6700\u65b0\u5341\u6761\u6570\u636e");
			}
			// 如果是加载
			if (type == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
				// Requests more only while the current page is not the last one. For example,
				// pageNo 5 of pageNumber 5 shows the end toast instead of sending a request.
				if (pageNo != pageNumber) {
					initHttp();
				} else {
					Common.ToastCsii(getActivity(), "\u5df2\u7ecf\u6ca1\u6709\u6570\u636e\u4e86");
				}
			}
			// Closes the pull header right away; the lock overlay covers the request that is still
			// running.
			mPullRefreshListView.onRefreshComplete();
		}
	};

	/**
	 * Only the first call, while refreshOne is 1, builds the adapter and sets it on mListView.
	 * Every later call just notifies it. mListView must already have been assigned in
	 * onActivityCreated.
	 */
	private void addView() {
		Logger.i("FilesMessageFragment", "initAdd=" + gsonList.size());
		if (refreshOne == 1) {
			refreshOne++;
			bringAdapter = new RetirePayQueryAdapter(getActivity(), gsonList);
			mListView.setAdapter(bringAdapter);
		}
		bringAdapter.notifyDataSetChanged();
	}

	/**
	 * @param bundle
	 *            传过来的数据
	 * @return fragment
	 */
	public static RetirePayQueryFragment getInstance(Bundle bundle) {
		RetirePayQueryFragment gatherFragment = new RetirePayQueryFragment();
		if (bundle != null) {
			gatherFragment.setArguments(bundle);
		}
		return gatherFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement CallBack, or the cast throws ClassCastException when
		// the fragment attaches.
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Turns off the isActive checks in the HTTP callbacks, so replies still on their way are
		// ignored.
		isActive = false;
	}
}
