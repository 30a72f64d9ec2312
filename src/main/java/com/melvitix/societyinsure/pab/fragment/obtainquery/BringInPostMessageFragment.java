/*
 * Shows a paged list of postings fetched from SocialSerurityQuery.do with queryType=zp, which a
 * filter dialog can narrow. initHttp builds each request from the paging fields and, once the
 * dialog has been opened, from the dialog's inputs. Its success callback overwrites the four
 * paging fields from the response, appends the rows to gsonList and lets initAdd bind them to the
 * list. Pull-down and the dialog's query button both empty gsonList and zero the offset before
 * requesting, while pull-up appends the next page. Every request is bracketed by messages 1544 and
 * 1545 through mHandler, which show and hide the loading lock.
 */
package com.melvitix.societyinsure.pab.fragment.obtainquery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.adapter.BringInPostMessageAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.BringInPostMessage;
import com.melvitix.societyinsure.pab.model.BringInPostMessageInfo;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BringInPostMessageFragment extends PagesFragment {

	private PullToRefreshListView mPullRefreshListView;
	private CallBack callBack;
	private ListView mListView;
	private Dialog dialog;
	private LinearLayout ll_top;

	/**
	 * Stays null until initAdd runs after the first parsed response, hence the null checks before
	 * notifying it elsewhere.
	 */
	private BringInPostMessageAdapter bringAdapter;
	private Button btnSubmit;
	/**
	 * These point at the widgets of the most recently inflated dialog and stay null until ll_top
	 * is first tapped; initHttp reads them only after isDialog is set.
	 */
	private EditText etGZMC, etGWMC, etDWMC, etGZDD;
	private Spinner spRange, spGZXZ, spXLYQ;

	/**
	 * Built without a Looper argument, so it binds to the Looper of the thread that constructs the
	 * fragment, and the lock changes when the queued message is processed rather than inside
	 * initHttp or a callback.
	 */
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
			// pageSize stays 0 until a response is parsed, so pull gestures are ignored while such
			// a request is still waiting.
			if (pageSize != 0 || !isLoading) {
				int type = mPullRefreshListView.getRefreshType();
				// 1: 下拉刷新
				if (type == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {
					// Zeroing both offset fields makes initHttp ask for currentIndex 0, and the
					// list is emptied and the adapter notified first so old rows vanish before the
					// new page arrives.
					currentIndex=0;
					pageSize=0;
					gsonList.clear();
					if (bringAdapter != null) bringAdapter.notifyDataSetChanged();
					initHttp();
					Common.ToastCsii(getActivity(), "刷新最新十条数据");
				}
				// 2: 上拉加载更多
				if (type == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
					// Both values come from the last parsed response, so with pageNo 3 and
					// pageNumber 3 no request is sent; before any response both are 0 and pull-up
					// only shows the toast.
					if (pageNo != pageNumber) {
						initHttp();
					} else {
						Common.ToastCsii(getActivity(), "已经没有数据了");
					}
				}
			}
			// Completed even before the first page has come, so the pull indicator never sticks.
			mPullRefreshListView.onRefreshComplete();
		}
		
	};

	/**
	 * Rows accumulate here across pages; it is the list handed to the adapter, so it is cleared
	 * and refilled in place instead of being reassigned.
	 */
	private List<BringInPostMessage> gsonList = new ArrayList<BringInPostMessage>();

	private long pageNumber = 0;
	// 当前分页长度 接口 pageSize
	private long pageSize = 0;
	// 当前数据开始的位置 接口 currentIndex
	private long currentIndex = 0;
	// 当前处理的页数
	private long pageNo = 0;

	/**
	 * Holds 1 until initAdd has created the adapter, then 2, and is never reset, so the adapter is
	 * built once per fragment instance.
	 */
	private int refreshOne = 1;

	private Boolean isActive = true;
	
	// 是否已打开查询条件对话框
	private boolean isDialog=false;

	// 是否有请求正在等待响应
	private boolean isLoading = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list_public_item_zhaopin,
				container, false);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pullrefresh);
		
		ll_top = (LinearLayout)view.findViewById(R.id.ll_top);
		ll_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before showDialog so later requests carry the filters; it is never cleared,
				// so closing the dialog without querying still makes later page requests send the
				// new dialog's unchanged fields.
				isDialog=true;
				showDialog();
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener and mListView are set before initHttp because its success path calls
		// initAdd, which uses mListView.
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		mListView = mPullRefreshListView.getRefreshableView();
		initHttp();

	}

	private void initHttp() {
		// While this is true and pageSize is 0, onRefresh ignores gestures; the success and fail
		// callbacks clear it.
		isLoading = true;
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		// Once the dialog has been opened, every request (later pages too) resends the filters. Only
		// btnQuery and pull-down restart from index 0 with an emptied list.
		if(isDialog){
			params.put("gzmc", etGZMC.getText().toString());
			params.put("gwmc", etGWMC.getText().toString());
			params.put("dwmc", etDWMC.getText().toString());
			params.put("gzdd", etGZDD.getText().toString());
			String r[] = getResources().getStringArray(R.array.range);
			String s[] = getResources().getStringArray(R.array.study_level);
			String w[] = getResources().getStringArray(R.array.work_attr);
			
			// Spinner position 0 sends no parameter for that field; any other position sends the
			// entry at the same index of the matching array. A range entry is split on '-', with
			// the first part going to yx1 and the second to yx2, so each entry past position 0
			// needs a hyphen or rang[1] throws.
			if(spRange.getSelectedItemPosition()!=0){
				String rang[] = r[spRange.getSelectedItemPosition()].split("-");
				params.put("yx1", rang[0]);
				params.put("yx2", rang[1]);
			}
			
			if(spGZXZ.getSelectedItemPosition()!=0){
				params.put("gzxz", w[spGZXZ.getSelectedItemPosition()]);
			}
			if(spXLYQ.getSelectedItemPosition()!=0){
				params.put("xlyq", s[spXLYQ.getSelectedItemPosition()]);
			}
		}
		// The offset is the last response's currentIndex plus pageSize: after currentIndex 10 and
		// pageSize 10 the next request asks for 20, and after a reset it asks for 0.
		params.put("currentIndex", String.valueOf(currentIndex + pageSize));
		HttpUtils.execute(getActivity(), "SocialSerurityQuery.do?queryType=zp", params,
				new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject json) {
						isLoading = false;
						// isActive turns false in onDestroy, so a response arriving afterwards does
						// not touch the list or the lock.
						if (isActive) {
							Logger.i("FilesMessageFragment", "json="
									+ json.toString());
							// When addHttpReturnCode returns null nothing is parsed or appended,
							// but the lock is still hidden below.
							JSONObject data = addHttpReturnCode(json);
							if (data != null) {
								BringInPostMessageInfo BringIngsonInfo = new Gson()
										.fromJson(data.toString(), 
												BringInPostMessageInfo.class);
								String pageNumbers = BringIngsonInfo
										.getPageNumber();
								String pageSizes = BringIngsonInfo.getPageSize();
								String currentIndexs = BringIngsonInfo
										.getCurrentIndex();
								String pageNos = BringIngsonInfo.getPageNo();
								// parseLong throws on a null or non-numeric string, so the
								// response has to carry all four paging fields as decimal strings.
								pageNumber = Long.parseLong(pageNumbers);
								pageSize = Long.parseLong(pageSizes);
								currentIndex = Long.parseLong(currentIndexs);
								pageNo = Long.parseLong(pageNos);

								List<BringInPostMessage> list = BringIngsonInfo
										.getList();

								// Appending lets a pull-up page extend what is shown; the resets
								// clear gsonList before their request instead.
								for (int i = 0; i < list.size(); i++) {
									gsonList.add(list.get(i));
								}
								Logger.i("FilesMessageFragment",
										"BringIngsonInfo=" + gsonList.size());
								initAdd();
							}
							mHandler.sendEmptyMessage(1545);
						}
					}

					@Override
					public void fail(String msg) {
						// execute has already toasted the message; only the lock is left to hide.
						isLoading = false;
						mHandler.sendEmptyMessage(1545);
					}

				});
	}

	/**
	 * Each call creates a new instance.
	 */
	public static BringInPostMessageFragment getInstance(Bundle bundle) {
		BringInPostMessageFragment gatherFragment = new BringInPostMessageFragment();
		if (null != bundle)
			gatherFragment.setArguments(bundle);
		return gatherFragment;
	}

	/**
	 * Each call inflates a fresh view and a new Dialog, so the filter fields start from the
	 * layout's defaults and the dialog field is replaced.
	 */
	private void showDialog() {
		dialog = new Dialog(getActivity(),
				android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater factory = getActivity().getLayoutInflater();
		View view = factory.inflate(R.layout.activity_work_qry, null);
		initVew(view);
		dialog.setContentView(view);
		dialog.show();
	}

	private void initVew(View v) {
		etDWMC = (EditText) v.findViewById(R.id.etDWMC);
		etGZMC = (EditText) v.findViewById(R.id.etGZMC);
		etGWMC = (EditText) v.findViewById(R.id.etGWMC);
		etGZDD = (EditText) v.findViewById(R.id.etGZDD);
		spRange = (Spinner) v.findViewById(R.id.spRange);
		spGZXZ = (Spinner) v.findViewById(R.id.spGZXZ);
		spXLYQ = (Spinner) v.findViewById(R.id.spXLYQ);
		btnSubmit = (Button) v.findViewById(R.id.btnQuery);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the open dialog, then applies the same reset as pull-down: offset 0, an
				// emptied list and a new request.
				if(isDialog){
					if(dialog!=null){
						if(dialog.isShowing()){
							dialog.dismiss();
						}
					}
				}
				pageSize=0;
				currentIndex=0;
				gsonList.clear();
				if (bringAdapter != null) bringAdapter.notifyDataSetChanged();
				initHttp();
			}
		});
	}

	/**
	 * Sends the filters with queryType as a parameter, and on success replaces the contents of
	 * gsonList with the response rows before notifying bringAdapter.
	 */
	private void submit() {
		RequestParams params = new RequestParams();
		params.put("queryType", "zp");
		params.put("gzmc", etGZMC.getText().toString());
		params.put("gwmc", etGWMC.getText().toString());
		params.put("dwmc", etDWMC.getText().toString());
		params.put("gzdd", etGZDD.getText().toString());
		String r[] = getResources().getStringArray(R.array.range);
		String s[] = getResources().getStringArray(R.array.study_level);
		String w[] = getResources().getStringArray(R.array.work_attr);
		String rang[] = r[spRange.getSelectedItemPosition()].split("-");
		params.put("yx1", rang[1]);
		params.put("yx2", rang[0]);
		params.put("gzxz", w[spGZXZ.getSelectedItemPosition()]);
		params.put("xlyq", s[spXLYQ.getSelectedItemPosition()]);
		HttpUtils.execute(getActivity(), "SocialSerurityQuery.do?",
				params, new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject json) {
						gsonList.clear();
						JSONObject data = addHttpReturnCode(json);
						if (data != null) {
							BringInPostMessageInfo BringIngsonInfo = new Gson()
									.fromJson(data.toString(), BringInPostMessageInfo.class);
							String pageNumbers = BringIngsonInfo
									.getPageNumber();
							String pageSizes = BringIngsonInfo.getPageSize();
							String currentIndexs = BringIngsonInfo
									.getCurrentIndex();
							String pageNos = BringIngsonInfo.getPageNo();
							pageNumber = Long.parseLong(pageNumbers);
							pageSize = Long.parseLong(pageSizes);
							currentIndex = Long.parseLong(currentIndexs);
							pageNo = Long.parseLong(pageNos);

							List<BringInPostMessage> list = BringIngsonInfo
									.getList();
							for (int i = 0; i < list.size(); i++) {
								gsonList.add(list.get(i));
							}
							bringAdapter.notifyDataSetChanged();

						}
					}

					@Override
					public void fail(String msg) {

					}
				});
	}

	/**
	 * 初始化赋值
	 */
	private void initAdd() {
		Logger.i("FilesMessageFragment", "initAdd=" + gsonList.size());
		// The adapter is created and attached once; later calls only notify it about rows appended
		// to gsonList.
		if (refreshOne == 1) {
			refreshOne++;
			bringAdapter = new BringInPostMessageAdapter(getActivity(), gsonList);
			mListView.setAdapter(bringAdapter);
		}
		bringAdapter.notifyDataSetChanged();

		// Registered again on each call, replacing the previous listener.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is shifted down by one before indexing gsonList, so
				// position 1 opens the first row.
				BringInPostMessage item = gsonList.get(position - 1);
				Logger.i("com.melvitix.societyinsure.pab", position + "");
				Bundle bundle = new Bundle();
				// The chosen row and a type code are handed to the host activity through CallBack.
				bundle.putInt("type", 135185);
				bundle.putSerializable("data", item);
				callBack.callback(bundle);
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException unless the host activity implements CallBack, so only
		// such activities can host this fragment.
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isActive = false;
	}

}
