/*
 * Shows a paged list of records fetched from SocialSerurityQuery.do with queryType=daxx. initHttp
 * posts the start offset, and the response handler overwrites the four paging fields, appends the
 * returned rows to gsonList and lets initAdd bind or refresh the adapter. Pull-down empties the
 * list and zeroes the offset before requesting, while pull-up asks for the next page as long as
 * pageNo differs from pageNumber. Each request is bracketed by messages 1544 and 1545 through
 * mHandler, which show and hide the loading lock, and a failure also opens an error dialog.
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
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.adapter.FilesMessageAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.FilesMessage;
import com.melvitix.societyinsure.pab.model.FilesMessageInfo;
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

public class FilesMessageFragment extends PagesFragment {

	private PullToRefreshListView mPullRefreshListView;
	private CallBack callBack;
	private ListView mListView;
	
	/**
	 * Stays null until initAdd runs after the first parsed response, hence the null check in
	 * onRefresh.
	 */
	private FilesMessageAdapter adapter;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 1544: 显示加载锁
			case 1544:
				showLock();
				break;
			// 1545: 隐藏加载锁
			case 1545:
				hideLock();
				break;
			}
		};
	};
	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener(){

		@Override
		public void onRefresh() {
			// No pending-request check is made here, so a gesture during a load sends another
			// request, and each response appends its own rows.
			int type = mPullRefreshListView.getRefreshType();
			// 1: 下拉刷新
			if (type == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {
				// Zeroing both offset fields makes the next request ask for currentIndex 0; the
				// list is emptied and the adapter notified first so stale rows disappear at once.
				currentIndex=0;
				pageSize=0;
				gsonList.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				initHttp();
				Common.ToastCsii(getActivity(), "刷新最新十条数据");
			}
			// 2: 上拉加载更多
			if (type == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
				// With pageNo 3 and pageNumber 3 from the last response, no request is sent;
				// before any response both are 0, so pull-up only shows the toast.
				if (pageNo != pageNumber) {
					initHttp();
				} else {
					Common.ToastCsii(getActivity(), "已经没有数据了");
				}
			}
			// The indicator is completed right away, and rows arrive later through the response
			// handler.
			mPullRefreshListView.onRefreshComplete();

		}
		
	};

	/**
	 * This is the list handed to the adapter, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	private List<FilesMessage> gsonList = new ArrayList<FilesMessage>();

	private long pageNumber = 0;
	// 当前分页长度
	private long pageSize = 0;
	// 当前数据开始的位置
	private long currentIndex = 0;
	// 当前处理的页数
	private long pageNo = 0;

	private Boolean isActive = true;
	
	/**
	 * Holds 1 until initAdd builds the adapter, then 2, and is never reset, so there is one
	 * adapter per fragment instance.
	 */
	private int refreshOne=1;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		mListView = mPullRefreshListView.getRefreshableView();
		initHttp();
	}

	private void initHttp() {
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		// After a response with currentIndex 20 and pageSize 10 the next request asks for 30;
		// after a reset both are 0 and it asks for 0.
		params.put("currentIndex", String.valueOf(currentIndex+pageSize));
		HttpUtils.post(getActivity(), "SocialSerurityQuery.do?queryType=daxx",
				params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, JSONObject json) {
						super.onSuccess(statusCode, json);
						// isActive is false after onDestroy, so late responses leave the view
						// alone.
						if(isActive){
							Logger.i("FilesMessageFragment",
									"json=" + json.toString());
							// When this returns null nothing is parsed or appended, but the lock
							// is still hidden below.
							JSONObject data = addHttpReturnCode(json);
							if (data != null) {

								FilesMessageInfo FilesMessage = new Gson()
										.fromJson(data.toString(), FilesMessageInfo.class);
								String pageNumbers = FilesMessage
										.getPageNumber();
								String pageSizes = FilesMessage.getPageSize();
								String currentIndexs = FilesMessage
										.getCurrentIndex();
								String pageNos = FilesMessage.getPageNo();
								// parseLong throws on a null or non-numeric string, so the
								// response has to supply all four paging fields as decimal
								// strings.
								pageNumber = Long.parseLong(pageNumbers);
								pageSize = Long.parseLong(pageSizes);
								currentIndex = Long.parseLong(currentIndexs);
								pageNo = Long.parseLong(pageNos);

								List<FilesMessage> list = FilesMessage
										.getList();
								
								// Appending lets pull-up extend the shown rows; pull-down clears
								// gsonList before its request instead.
								for (int i = 0; i < list.size(); i++) {
									gsonList.add(list.get(i));
								}
								initAdd();
							}
							mHandler.sendEmptyMessage(1545);
						}
					}

					@Override
					public void onFailure(Throwable e) {
						super.onFailure(e);
						// After destruction getActivity() may be null, so the dialog is shown only
						// while isActive is true.
						if(isActive){
							Logger.i("FilesMessageFragment",
									" 获取网络异常");
							// On failure the list and paging fields stay as they were; only the
							// lock is hidden and the network-failure dialog shown.
							mHandler.sendEmptyMessage(1545);
							showFunctionDialogJson(getActivity().getString(
									R.string.function_study_net_fail), true);
						}
					}
				});
	}
	
	public static FilesMessageFragment getInstance(Bundle bundle) {
		FilesMessageFragment gatherFragment = new FilesMessageFragment();
		if (null != bundle)
			gatherFragment.setArguments(bundle);
		return gatherFragment;
	}

	/**
	 * 初始化赋值
	 */
	private void initAdd(){
		// The adapter is created and attached on the first call only; later calls just notify it
		// about rows appended to gsonList.
		if (refreshOne == 1) {
			refreshOne++;
			adapter = new FilesMessageAdapter(getActivity(), gsonList);
			mListView.setAdapter(adapter);

		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException unless the host activity implements CallBack.
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isActive = false;
	}

}
