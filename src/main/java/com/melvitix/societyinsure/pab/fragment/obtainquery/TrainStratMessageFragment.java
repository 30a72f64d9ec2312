/*
 * Shows a paged, searchable list of training entries loaded from the server. initHttp posts the
 * next offset, and on success the page is parsed with Gson and appended to gsonList. initAdd then
 * binds gsonList through the adapter and hands a tapped entry to the host activity through
 * CallBack. Pull-down and the search button reset the paging fields and clear the list before
 * loading again, and pull-up loads the next page until pageNo reaches pageNumber. The host
 * activity must implement CallBack, and isActive stops responses that arrive after onDestroy from
 * touching the view.
 */
package com.melvitix.societyinsure.pab.fragment.obtainquery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.adapter.TrainStartMessageAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.TrainStartMessage;
import com.melvitix.societyinsure.pab.model.TrainStartMessageInfo;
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

public class TrainStratMessageFragment extends PagesFragment {

	private ListView mListView;
	private PullToRefreshListView mPullRefreshListView;
	private EditText keyword;
	private ImageButton submit;
	private TrainStartMessageAdapter adapter;
	/**
	 * The adapter is built over this same list, so clearing it or appending to it shows up once
	 * notifyDataSetChanged is called.
	 */
	private List<TrainStartMessage> gsonList = new ArrayList<TrainStartMessage>();
	private CallBack callBack;
	/**
	 * These four fields hold the paging values from the last response; the next request's offset
	 * is currentIndex + pageSize.
	 */
	private long pageNumber = 0;
	private long pageSize = 0;
	private long currentIndex = 0;
	private long pageNo = 0;
	private Boolean isActive = true;
	/**
	 * Set to true only by the search button and never cleared here, so every load after the first
	 * search, including pull-down refreshes, sends the keyword.
	 */
	private boolean isQry = false;
	/**
	 * Starts at 1 so the first initAdd builds the adapter; after that initAdd reuses it.
	 */
	private int refreshOne = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list_public_item_other,
				container, false);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pullrefresh);
		keyword = (EditText) view.findViewById(R.id.keyword);
		submit = (ImageButton) view.findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty keyword only shows a toast and sends no request.
				if(TextUtils.isEmpty(keyword.getText().toString())){
					Common.ToastCsii(getActivity(), "请输入关键字");
					return;
				}
				
				// Zeroing both offsets makes the next request send "0", so search results start
				// from the first page and replace the cleared list.
				currentIndex = 0;
				pageSize = 0;
				isQry = true;
				gsonList.clear();
				if(adapter != null)adapter.notifyDataSetChanged();
				initHttp();
				
			} 
		});
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener and mListView are set before the first load because initAdd needs mListView
		// when the response arrives.
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		mListView = mPullRefreshListView.getRefreshableView();
		initHttp();
		
	}
	
	private void initHttp() {
		
		// 1544 shows the lock here and 1545 hides it. Every response path below sends 1545 while
		// isActive is true.
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		// The offset is derived from the last response, for example currentIndex 0 and pageSize 10
		// give "10", which asks for the second page.
		params.put("currentIndex", String.valueOf(currentIndex + pageSize));  
		if(isQry)params.put("search", keyword.getText().toString());
		HttpUtils.post(getActivity(), "SocialSerurityQuery.do?queryType=pxkb", params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, JSONObject jsoncompany) {
						super.onSuccess(statusCode, jsoncompany);
						// Once onDestroy clears isActive, a late response is ignored and leaves the
						// view alone.
						if(isActive){
						Logger.i("FilesMessageFragment", "json="+jsoncompany.toString());
						// A null result skips parsing and appending, but the lock below is still
						// hidden.
						JSONObject json = addHttpReturnCode(jsoncompany);
						if(json != null) {
							Gson gson = new Gson();
							TrainStartMessageInfo info = gson.fromJson(json.toString(), TrainStartMessageInfo.class);
							String pageNumber = info.getPageNumber();
							String pageSize = info.getPageSize();
							String currentIndex = info.getCurrentIndex();
							String pageNo = info.getPageNo();
							// Long.parseLong throws on a null or non-numeric string, so each of
							// the four paging fields must come back as a number.
							TrainStratMessageFragment.this.pageNumber = Long.parseLong(pageNumber);
							TrainStratMessageFragment.this.pageSize = Long.parseLong(pageSize);
							TrainStratMessageFragment.this.currentIndex = Long.parseLong(currentIndex);
							TrainStratMessageFragment.this.pageNo = Long.parseLong(pageNo);
							List<TrainStartMessage> list = info.getList();
							// The page is appended rather than replacing the list; callers that
							// want a fresh list clear it before calling initHttp.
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
						Logger.i("FilesMessageFragment", " 获取网络异常1");
						mHandler.sendEmptyMessage(1545);
						showFunctionDialogJson(getActivity().getString(R.string.function_study_net_fail), true);
						}
					}
				});
	}
	
	private void initAdd() {
		if(refreshOne == 1){
		refreshOne ++;
		adapter = new TrainStartMessageAdapter(getActivity(), gsonList);
		mListView.setAdapter(adapter);
		}
		
		adapter.notifyDataSetChanged();
		// The click listener is set again on every call, and each new one replaces the last.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position is taken as one greater than the list index, so position 1 maps to
				// gsonList entry 0.
				TrainStartMessage item = gsonList.get(position - 1);

				Logger.i("com.melvitix.societyinsure.pab", position + "");
				Bundle bundle = new Bundle();
				// The host receives type code 8452 together with the selected entry as a
				// Serializable.
				bundle.putInt("type", 8452);
				bundle.putSerializable("data", item);
				callBack.callback(bundle);

			}
		});
	}
	

	public static TrainStratMessageFragment getInstance(Bundle arguments) {
		TrainStratMessageFragment gatherFragment = new TrainStratMessageFragment();
		if (arguments != null) {
			// Null arguments are left unset, so getArguments later returns null.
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
			// Pull-down clears the list and zeroes the offset, then reloads from the first page.
			if(refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN){
				
				currentIndex = 0;
				pageSize = 0;
				gsonList.clear();
				if(adapter != null)adapter.notifyDataSetChanged();
				initHttp();
				Common.ToastCsii(getActivity(), "刷新最新十条数据");
				
			}
			if(refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_UP){
				// Pull-up stops once the page counters match, for example pageNo 3 of pageNumber 3
				// shows the "no more data" toast instead of requesting.
				if(pageNo != pageNumber){
					initHttp();
				}else{
					Common.ToastCsii(getActivity(), "已经没有数据了");
				}
				
			}
			// This runs as soon as the request is sent, without waiting for its response.
			mPullRefreshListView.onRefreshComplete();
			
		}
	};
	
	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host activity does not implement CallBack.
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set to false after teardown so that any pending response is ignored.
		isActive = false;
	}
}
