/*
 * Shows a pull-to-refresh list of public news that is fetched from the server one page at a time.
 * onActivityCreated wires the refresh listener, gets the inner ListView and requests the first
 * page. initHttp posts the next offset, parses the reply with Gson into paging counters and news
 * items, appends the items to gsonList and calls initAdd to bind or refresh the adapter. Pulling
 * down resets the offset and list before fetching again, and pulling up fetches only while more
 * pages remain. A Handler shows a lock overlay around each request, and tapping a row passes that
 * item to the host activity through CallBack.
 */
package com.melvitix.societyinsure.pab.fragment.publicnews;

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
import com.melvitix.societyinsure.pab.adapter.PublicNewsAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.PublicNews;
import com.melvitix.societyinsure.pab.model.PublicNewsInfo;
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
 * 公共消息列表Fragment
 */
public class PublicNewsFragment extends PagesFragment {
	private PullToRefreshListView mPullRefreshListView;
	private CallBack callBack;
	private ListView mListView;
	/**
	 * The one backing list for the adapter: it is passed to the adapter once, then cleared or
	 * appended to in place, with notifyDataSetChanged called after each change.
	 */
	private List<PublicNews> gsonList = new ArrayList<PublicNews>();
	/**
	 * Paging counters, all overwritten from each successful response; pageNo and pageNumber decide
	 * whether pull-up may fetch, and currentIndex plus pageSize gives the next offset.
	 */
	private long pageNumber = 0l;
	private long pageSize = 0l;
	private long currentIndex = 0l;
	private long pageNo = 0l;
	/**
	 * Set to false in onStop and back to true in onStart. While false both HTTP callbacks do
	 * nothing, so a late response never touches the stopped fragment's views.
	 */
	private Boolean isActive = true;
	/**
	 * Stays 1 until the first initAdd, which bumps it to 2, so the adapter is created once only.
	 */
	private int refreshOne = 1;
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

			default:
				break;
			}
		}
	};
	private PublicNewsAdapter bringAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view field comes from PagesFragment.
		view = inflater.inflate(R.layout.fragment_list_public_item_refresh, container, false);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullrefresh);
		return view;

	}
	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
			int type = mPullRefreshListView.getRefreshType();
			// 1: 下拉刷新
			if (type == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {
				// Zeroing both counters makes the next request send offset 0 + 0 = 0, which
				// restarts paging from the first page.
				currentIndex = 0l;
				pageSize = 0l;
				// The list is emptied and the adapter notified before the fetch, so old rows
				// vanish at once instead of being mixed with the new first page.
				gsonList.clear();
				if (bringAdapter != null) {
					bringAdapter.notifyDataSetChanged();
				}
				initHttp();
				Common.ToastCsii(getActivity(), "刷新最新十条数据");
			}
			// 2: 上拉加载更多
			if (type == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
				// Equal values mean the last page is already loaded; both start at 0, so they stay
				// equal until the first response sets them.
				if(pageNo != pageNumber){
					initHttp();
				}else{
					Common.ToastCsii(getActivity(), "已经没有数据了");
				}
			}
			// Runs as soon as the request is sent, so the refresh header closes without waiting
			// for the reply.
			mPullRefreshListView.onRefreshComplete();
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both the listener and mListView must be set before initHttp, because initAdd puts the
		// adapter on mListView when the reply arrives.
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		mListView = mPullRefreshListView.getRefreshableView();
		initHttp();
	}

	private void initHttp() {
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		// The offset is the last reply's currentIndex plus its pageSize; for example, a reply with
		// currentIndex 10 and pageSize 10 makes this request send "20".
		params.put("currentIndex", String.valueOf(currentIndex+pageSize));	
		HttpUtils.post(getActivity(), "SocialSerurityQuery.do?queryType=xxtz",
				params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						if (isActive) {
							Logger.i("FilesMessageFragment", "json=" + response.toString());
							// 解析公共部分
							response = addHttpReturnCode(response);
							if (response != null) {
								Gson gson = new Gson();
								PublicNewsInfo info = gson.fromJson(response.toString(), PublicNewsInfo.class);
								String pageNumberText = info.getPageNumber();
								String pageSizeText = info.getPageSize();
								String currentIndexText = info.getCurrentIndex();
								String pageNo = info.getPageNo();
								// These four texts must be decimal numbers, because Long.parseLong
								// throws NumberFormatException on null or any other text.
								PublicNewsFragment.this.pageNumber = Long.parseLong(pageNumberText);
								PublicNewsFragment.this.pageSize = Long.parseLong(pageSizeText);
								PublicNewsFragment.this.currentIndex = Long.parseLong(currentIndexText);
								PublicNewsFragment.this.pageNo = Long.parseLong(pageNo);

								// New items are appended after the earlier ones, so pull-up pages
								// build up in order; the reply must carry a non-null list.
								List<PublicNews> list = info.getList();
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
							Logger.i("FilesMessageFragment", getActivity().getString(R.string.function_study_net_fail));
							// Shows the network failure message in a dialog; the list and paging
							// counters stay as they were, so a later pull retries the same offset.
							showFunctionDialogJson(getActivity().getString(R.string.function_study_net_fail), true);
							mHandler.sendEmptyMessage(1545);
						}
					}

				});

	}


	/**
	 * Returns a new instance on every call; a null args leaves the arguments unset.
	 */
	public static PublicNewsFragment getInstance(Bundle args) {

		// A null args leaves the arguments unset.
		PublicNewsFragment gatherFragment = new PublicNewsFragment();

		if (args != null) {
			gatherFragment.setArguments(args);
		}
		return gatherFragment;
	}

	private void initAdd() {
		Logger.i("FilesMessageFragment", "initAdd=" + gsonList.size());
		// The adapter is set once; later pages and reloads only notify it (as PersonNewsFragment does).
		if(refreshOne==1){
			refreshOne++;
			bringAdapter = new PublicNewsAdapter(getActivity(), gsonList);
			mListView.setAdapter(bringAdapter);
		}
		
		bringAdapter.notifyDataSetChanged();
		
		// Set again on every call, and each call replaces the previous listener.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The position is shifted down by one before indexing gsonList, so position 1 maps
				// to the first item and position 0 has no item.
				PublicNews group = gsonList.get(position -1);
				Logger.i("com.melvitix.societyinsure.pab", "" + position);
				Bundle b = new Bundle();
				// PublicNewsItemFragment reads the item back from the "data" key in its onCreate.
				b.putInt("type", 200706);
				b.putSerializable("data", group);
				callBack.callback(b);
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement CallBack, or this cast throws ClassCastException.
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}

	@Override
	public void onStart() {
		super.onStart();
		isActive = true;
	}

	@Override
	public void onStop() {
		isActive = false;
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
