/*
 * Shows a paged list of personal messages loaded from the server, using pull-down to reload and
 * pull-up to fetch the next page. initHttp posts the offset currentIndex + pageSize, and on
 * success the page is parsed with Gson, appended to gsonList and shown through initAdd. Tapping an
 * entry sends it to the host activity through CallBack. isActive is set in onStart and cleared in
 * onStop, so responses that arrive while the fragment is stopped are dropped, including the
 * lock-hiding message.
 */
package com.melvitix.societyinsure.pab.fragment.personnews;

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
import com.melvitix.societyinsure.pab.adapter.PersonNewsAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.PersonNews;
import com.melvitix.societyinsure.pab.model.PersonNewsInfo;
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

public class PersonNewsFragment extends PagesFragment {

	private ListView mListView;
	private PullToRefreshListView mPullRefreshListView;
	private PersonNewsAdapter bringAdapter;
	/**
	 * This list is shared with bringAdapter, and clearing or appending to it shows once
	 * notifyDataSetChanged runs.
	 */
	private List<PersonNews> gsonList = new ArrayList<PersonNews>();
	private CallBack callBack;
	/**
	 * These hold the paging values from the last response; the next offset is currentIndex +
	 * pageSize, so currentIndex 10 and pageSize 10 request "20".
	 */
	private long pageNumber = 0;
	private long pageSize = 0;
	private long currentIndex = 0;
	private long pageNo = 0;
	private Boolean isActive = true;
	/**
	 * Starts at 1 so only the first initAdd creates the adapter and attaches it to the list.
	 */
	private int  refreshOne = 1;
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
		// mListView is assigned here, before the first load, because initAdd relies on it.
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		mListView = mPullRefreshListView.getRefreshableView();
		initHttp();
	}
	
	private void initHttp() {
		// 1544 shows the lock. Both response paths send 1545 to hide it, but only while isActive is
		// true.
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("currentIndex", String.valueOf(currentIndex + pageSize));  
		HttpUtils.post(getActivity(), "SocialSerurityUserQuery.do?queryType=grxx", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, JSONObject jsoncompany) {
						super.onSuccess(statusCode, jsoncompany);
						// onStop clears isActive, so a response that arrives after the fragment
						// stops leaves the view alone.
						if(isActive){
						Logger.i("FilesMessageFragment", "json="+jsoncompany.toString());
						// A null result skips parsing, but 1545 is still sent so the lock is
						// hidden.
						JSONObject json = addHttpReturnCode(jsoncompany);
						if(json != null) {
							Gson gson = new Gson();
							PersonNewsInfo info = gson.fromJson(json.toString(), PersonNewsInfo.class);
							String pageNumber = info.getPageNumber();
							String pageSize = info.getPageSize();
							String currentIndex = info.getCurrentIndex();
							String pageNo = info.getPageNo();
							// Long.parseLong throws on a null or non-numeric string, so all four
							// paging fields must come back as numbers.
							PersonNewsFragment.this.pageNumber = Long.parseLong(pageNumber);
							PersonNewsFragment.this.pageSize = Long.parseLong(pageSize);
							PersonNewsFragment.this.currentIndex = Long.parseLong(currentIndex);
							PersonNewsFragment.this.pageNo = Long.parseLong(pageNo);
							List<PersonNews> list = info.getList();
							// Entries are appended; pull-down empties the list before it asks for
							// the first page again.
							for( int i = 0 ; i < list.size() ; i ++ ){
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
						if(isActive){
						// getActivity is only used after the isActive check, which is cleared in
						// onStop.
						Logger.i("FilesMessageFragment", getActivity().getString(R.string.function_study_net_fail));
						showFunctionDialogJson(getActivity().getString(R.string.function_study_net_fail), true);
						mHandler.sendEmptyMessage(1545);
						}
					}
			});
	}
	

	public static PersonNewsFragment getInstance(Bundle arguments) {
		PersonNewsFragment gatherFragment = new PersonNewsFragment();
		if (arguments != null) {
			gatherFragment.setArguments(arguments);
		}
		return gatherFragment;
	}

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
			}
		};
	};
	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {

		@Override
		public void onRefresh() {
			int refreshType = mPullRefreshListView.getRefreshType();
			// Pull-down clears the list, notifies the adapter if it exists, and restarts from
			// offset 0.
			if(refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN){
				
				currentIndex = 0;
				pageSize = 0;
				gsonList.clear();
				if(bringAdapter != null){
					bringAdapter.notifyDataSetChanged();
				}
				initHttp();
				Common.ToastCsii(getActivity(), "刷新最新十条数据");
				
			}
			if(refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_UP){
				// Pull-up requests only while pageNo differs from pageNumber; when they are equal
				// it shows the "no more data" toast.
				if(pageNo != pageNumber){
					initHttp();
				}else{
					Common.ToastCsii(getActivity(), "已经没有数据了");
				}
				
			}
			// The pull indicator is ended straight away, before any response arrives.
			mPullRefreshListView.onRefreshComplete();
			
		}
	};
	
	private void initAdd() {
		Logger.i("FilesMessageFragment", "initAdd="+gsonList.size());
		if(refreshOne == 1){
			refreshOne ++;
			bringAdapter = new PersonNewsAdapter(getActivity(), gsonList);
			mListView.setAdapter(bringAdapter);
		}
		
		bringAdapter.notifyDataSetChanged();
		// Re-registered on every load, so the newest listener replaces the older one.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Treats list position 1 as gsonList index 0.
				PersonNews item = gsonList.get(position - 1);

				Logger.i("com.melvitix.societyinsure.pab", position + "");
				Bundle bundle = new Bundle();
				// The bundle gives the host type code 200706 and the selected entry as a
				// Serializable.
				bundle.putInt("type", 200706);
				bundle.putSerializable("data", item);
				callBack.callback(bundle);

			}
		});
	}
	
	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement CallBack or this cast throws ClassCastException.
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}
	@Override
	public void onStart() {
		super.onStart();
		// This re-enables response handling when the fragment becomes visible again.
		isActive = true;
	}
	@Override
	public void onStop() {
		// Cleared before super.onStop so responses that arrive later skip all view work.
		isActive = false;
		super.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
