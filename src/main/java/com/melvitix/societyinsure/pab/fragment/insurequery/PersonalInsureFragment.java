/*
 * Lists a person's insurance contribution records as a paged pull-to-refresh list loaded from the
 * server. onActivityCreated registers the refresh listener and sends the first request. Each
 * accepted response overwrites the four paging counters, appends its rows to gsonList and calls
 * initAdd, which attaches the adapter once and afterwards only notifies it. Pull-down resets the
 * offset and empties the list before fetching again, while pull-up fetches more only while pageNo
 * differs from pageNumber. The handler shows and hides the loading lock around each request, and
 * isActive makes callbacks that arrive after onDestroy do nothing.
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
import com.melvitix.societyinsure.pab.adapter.PersonalInsureAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.PersonalInsure;
import com.melvitix.societyinsure.pab.model.PersonalInsureInfo;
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
 * Describe: 个人参保信息查询
 */
public class PersonalInsureFragment extends PagesFragment {

	private PullToRefreshListView mPullRefreshListView;
	private PersonalInsureAdapter bringAdapter;
	private ListView mListView;
	private CallBack callBack;
	/**
	 * Shared with the adapter and changed in place: rows are appended for each page and all are
	 * cleared on pull-down. Because of this, the adapter built once in initAdd keeps showing the
	 * current contents.
	 */
	private List<PersonalInsure> gsonList = new ArrayList<PersonalInsure>();

	/** 总页数 */
	private long pageNumber = 0;
	/** 每页显示条数 */
	private long pageSize = 0;
	/** 当前页第一条数据的位置 */
	private long currentIndex = 0;
	/** 页码 */
	private long pageNo = 0;
	/** 页面是否仍在显示，销毁后为 false */
	private Boolean isActive = true;

	/** 是否是第一次刷新 */
	private int refreshOne = 1;

	/**
	 * Message 1544 shows the lock overlay inherited from PagesFragment and message 1545 hides it.
	 * The no-argument Handler uses the Looper of the thread that constructs the fragment.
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
		// The listener and mListView must be set before initHttp, because a successful response
		// reaches initAdd, which uses mListView.
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		mListView = mPullRefreshListView.getRefreshableView();
		initHttp();
	}

	private void initHttp() {
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		// The offset sent is the previous reply's currentIndex plus its pageSize. For example,
		// after a reply with currentIndex 20 and pageSize 10 the request sends "30". After a
		// pull-down reset both fields are 0, so it sends "0".
		params.put("currentIndex", String.valueOf(currentIndex + pageSize));
		HttpUtils.post(getActivity(),
				"SocialSerurityUserQuery.do?queryType=grcbzl", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						// Replies that arrive after onDestroy has cleared isActive are ignored, so
						// no view or dialog is touched.
						if (isActive) {
							Logger.i("FilesMessageFragment", "json="
									+ response.toString());
							// 验证返回码
							JSONObject returnJSON = addHttpReturnCode(response);
							// addHttpReturnCode returns null for a rejected reply. In that case
							// the list and the counters stay as they were, but the lock is still
							// hidden below.
							if (returnJSON != null) {
								PersonalInsureInfo personalInsureInfo = new Gson()
										.fromJson(returnJSON.toString(),
												PersonalInsureInfo.class);
								String pageNumberStr = personalInsureInfo
										.getPageNumber();
								String pageSizeStr = personalInsureInfo
										.getPageSize();
								String currentIndexStr = personalInsureInfo
										.getCurrentIndex();
								String pageNostr = personalInsureInfo
										.getPageNo();

								// The paging values arrive as strings. They replace the counters,
								// so the next offset in initHttp and the pull-up check in
								// mOnrefreshListener both use this page's numbers.
								pageNumber = Long.parseLong(pageNumberStr);
								pageSize = Long.parseLong(pageSizeStr);
								currentIndex = Long.parseLong(currentIndexStr);
								pageNo = Long.parseLong(pageNostr);

								List<PersonalInsure> list = personalInsureInfo
										.getList();
								// Rows are appended rather than replaced, so pages build up in the
								// order their replies arrive.
								for (int i = 0; i < list.size(); i++) {
									gsonList.add(list.get(i));
								}
								initAdd();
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

	private void initAdd() {

		Logger.i("FilesMessageFragment", "initAdd=" + gsonList.size());
		// refreshOne starts at 1, so only the first call creates the adapter and sets it on
		// mListView. Later calls just notify it, because gsonList is the same object the adapter
		// holds.
		if (refreshOne == 1) {
			refreshOne++;
			bringAdapter = new PersonalInsureAdapter(getActivity(), gsonList);
			mListView.setAdapter(bringAdapter);
		}
		bringAdapter.notifyDataSetChanged();
	}

	/**
	 * Registered in onActivityCreated. getRefreshType tells a pull-down, which reloads from the
	 * start, apart from a pull-up, which loads the next page.
	 */
	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// 正在刷新，是刷新还是加载
			int type = mPullRefreshListView.getRefreshType();
			// 如果是刷新
			if (type == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {
				// Zeroing both fields makes the next request send offset 0. Clearing the list and
				// notifying empties the screen before the new reply arrives; the adapter is still
				// null if no reply has been accepted yet.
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
				// When pageNo equals pageNumber the last page has already been loaded. For
				// example, with pageNo 3 and pageNumber 3 only the toast is shown, while with
				// pageNo 2 the next page is requested.
				if (pageNo != pageNumber) {
					initHttp();
				} else {
					Common.ToastCsii(getActivity(), "\u5df2\u7ecf\u6ca1\u6709\u6570\u636e\u4e86");
				}
			}
			// Called as soon as the request is started, not when its reply arrives. The pull
			// header therefore closes while the lock overlay covers the loading.
			mPullRefreshListView.onRefreshComplete();
		}
	};

	/**
	 * @param bundle
	 *            传过来的数据
	 * @return fragment
	 */
	public static PersonalInsureFragment getInstance(Bundle bundle) {
		// Arguments are attached only when a bundle is given; with null the fragment has no
		// arguments.
		PersonalInsureFragment gatherFragment = new PersonalInsureFragment();
		if (bundle != null) {
			gatherFragment.setArguments(bundle);
		}
		return gatherFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement CallBack, otherwise this cast throws ClassCastException
		// during attach.
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Once this is false, any HTTP reply still on its way skips all of its work.
		isActive = false;
	}
}
