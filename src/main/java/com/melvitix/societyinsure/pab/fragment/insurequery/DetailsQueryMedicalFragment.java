/*
 * Lists medical-insurance contribution records page by page in a pull-to-refresh ListView, using
 * the "string_type" argument as the insurance type. Each initHttp posts the offset currentIndex +
 * pageSize. The counters are then replaced from the response, and its records are appended to
 * gsonList, the list the adapter wraps. A pull-down zeroes the offset and reloads. A pull-up
 * requests more only while pageNo differs from pageNumber. Tapping a row passes the record to the
 * host activity's CallBack under type 69640.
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
import com.melvitix.societyinsure.pab.adapter.DetailsQueryAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.DetailsQuery;
import com.melvitix.societyinsure.pab.model.DetailsQueryInfo;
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

//医疗保险
public class DetailsQueryMedicalFragment extends PagesFragment{

	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private CallBack callBack;

	private List<DetailsQuery> gsonList = new ArrayList<DetailsQuery>();
	private DetailsQueryAdapter bringAdapter;

	/**
	 * The server's paging state; every successful response overwrites all four. The next offset is
	 * currentIndex + pageSize.
	 */
	private long pageNumber = 0;//总页
	private long pageSize = 0;//每页条数
	private long currentIndex = 0;//当前下标
	private long pageNo = 0;//当前页数
	/**是否未退出*/
	private Boolean isActive = true;
	/**只允许加载一次*/
	private int refreshOne = 1;
	
	/**加载*/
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
	//刷新下拉监听
	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Only the head and foot refresh types are handled; any other value skips both
			// branches.
			int refreshType = mPullRefreshListView.getRefreshType();
			//头部刷新
			if(refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN){
				// With both counters at 0 the next offset is 0. The list is emptied and the
				// adapter notified before the reload returns.
				currentIndex = 0;
				pageSize = 0;
				gsonList.clear();
				// On a pull-down before the first successful load the adapter does not exist yet.
				if(bringAdapter != null){
					bringAdapter.notifyDataSetChanged();
				}
				initHttp();
				Common.ToastCsii(getActivity(), "刷新最新十条数据");
			}
			//底部刷新
			if(refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_UP){
				// Equal page numbers mean the last page is loaded. Both start at 0, so a pull-up
				// before any response only shows the no-data toast.
				if(pageNo != pageNumber){
					initHttp();
				}else{
					Common.ToastCsii(getActivity(), "已经没有数据了");
				}
			}
			// The indicator is closed immediately, not when the response arrives.
			mPullRefreshListView.onRefreshComplete();
		}
	};
	private String type = "1";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This overrides the "1" default. Missing arguments leave type null, which is concatenated
		// into the URL as "null".
		type = getArguments() != null ? getArguments().getString("string_type") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list_public_item_refresh, container, false);
		mPullRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pullrefresh);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before initHttp, since initAdd needs mListView set.
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		mListView = mPullRefreshListView.getRefreshableView();
		initHttp();
	}

	private void initHttp() {
		mHandler.sendEmptyMessage(1544);
		String url = "SocialSerurityUserQuery.do?queryType=jfxxcx&xzlx=" + type;
		RequestParams params = new RequestParams();
		// For example, after a response with currentIndex 10 and pageSize 10, this sends "20" to
		// fetch the third page.
		params.put("currentIndex", String.valueOf((currentIndex + pageSize)));
		HttpUtils.post(getActivity(), url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject json) {
				super.onSuccess(statusCode, json);
				if(isActive){
					Logger.i("FilesMessageFragment", "json="+json.toString());
					json = addHttpReturnCode(json);
					if(json!=null){
						Gson gson = new Gson();
						DetailsQueryInfo gsonInfo = gson.fromJson(json.toString(),DetailsQueryInfo.class);
						String numberPage = gsonInfo.getPageNumber();
						String pageSizeInfo = gsonInfo.getPageSize();
						String currentIndexInfo = gsonInfo.getCurrentIndex();
						String pageNoInfo = gsonInfo.getPageNo();
						// Each paging string must parse as a long; a non-numeric or null value
						// makes Long.parseLong throw.
						pageNumber = Long.parseLong(numberPage);
						pageSize = Long.parseLong(pageSizeInfo);
						currentIndex = Long.parseLong(currentIndexInfo);
						pageNo = Long.parseLong(pageNoInfo);
						List<DetailsQuery> list = gsonInfo.getList();
						// Records are appended, so successive pages accumulate until the next
						// pull-down clears gsonList.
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
				if(isActive){
					mHandler.sendEmptyMessage(1545);
					showFunctionDialogJson(getActivity().getString(R.string.function_study_net_fail), true);
				}
			}
		});
	}
	
	/**适配器加入数据*/
	private void initAdd(){
		Logger.i("FilesMessageFragment","initAdd="+gsonList.size());
		// refreshOne becomes 2 here, so the adapter is constructed only once per instance.
		if(refreshOne==1){
			refreshOne += 1;
			bringAdapter = new DetailsQueryAdapter(getActivity(), gsonList);
			mListView.setAdapter(bringAdapter);
		}
		bringAdapter.notifyDataSetChanged();
		// The click listener is set again on each load and replaces the earlier one.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// position is offset by the list header
				DetailsQuery gsonDetailsQuery = gsonList.get((position-1));
				Logger.i("com.melvitix.societyinsure.pab", ""+position);
				Bundle mBundle = new Bundle();
				// 69640 marks this bundle as coming from the medical list, while the general list
				// sends 69639.
				mBundle.putInt("type", 69640);
				mBundle.putSerializable("data", gsonDetailsQuery);
				callBack.callback(mBundle);
			}
		});
	}
	
	public static DetailsQueryMedicalFragment getInstance(Bundle data) {
		DetailsQueryMedicalFragment gatherFragment = new DetailsQueryMedicalFragment();
		if (data != null) {
			gatherFragment.setArguments(data);
		}
		return gatherFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast requires the host activity to implement CallBack and throws ClassCastException
		// otherwise.
		callBack = (CallBack)activity;
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this, any pending response skips the lock, the list and the failure dialog.
		isActive = false;
	}

}
