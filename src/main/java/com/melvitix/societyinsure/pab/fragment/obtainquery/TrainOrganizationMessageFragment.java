/*
 * Lists training organizations page by page from the server, with keyword search, and passes a
 * tapped organization to the host activity. The "id" argument, read in onCreate, goes into every
 * request URL and decides the "type" sent on a tap. initHttp posts the next start index, plus the
 * keyword once a search has run; on a validated reply it overwrites the four paging fields,
 * appends the page to gsonList and calls initAdd to show it. The search button and a pull down
 * clear gsonList and reset the index before fetching, while a pull up fetches the next page until
 * pageNo reaches pageNumber.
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
import com.melvitix.societyinsure.pab.adapter.TrainOrganizationMessageAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.TrainOrganizationMessage;
import com.melvitix.societyinsure.pab.model.TrainOrganizationMessageInfo;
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

public class TrainOrganizationMessageFragment extends PagesFragment {
	private Boolean isActive = true;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private CallBack callBack;
	private TrainOrganizationMessageAdapter adapter;
	private List<TrainOrganizationMessage> gsonList = new ArrayList<TrainOrganizationMessage>();
	/**
	 * Equals 1 until the first initAdd, which creates the adapter over gsonList and bumps it to 2;
	 * later calls only notify that adapter.
	 */
	private int refreshOne = 1;
	/**
	 * Set by the first search and never cleared, so later pages and pull-down refreshes also send
	 * the keyword box's current text.
	 */
	private boolean isQry = false;
	/**
	 * Paging state copied from each reply: pageNo and pageNumber are compared to stop paging, and
	 * currentIndex plus pageSize gives the next start index.
	 */
	private long pageNumber = 0;
	private long pageSize = 0;
	private long currentIndex = 0;
	private long pageNo = 0;
	private EditText keyword;
	private ImageButton submit;
	private String id;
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
		// getArguments() must be non-null here, so getInstance needs a bundle holding "id".
		id = getArguments().getString("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.fragment_list_public_item_other,
				container, false);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pullrefresh);
		keyword = (EditText) view.findViewById(R.id.keyword);
		submit = (ImageButton) view.findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty keyword stops with a toast and keeps the current list and search state.
				if (TextUtils.isEmpty(keyword.getText().toString())) {
					Common.ToastCsii(getActivity(), "请输入关键字");
					return;
				}
				// Zeroing both paging fields makes initHttp send a start index of 0, so the search
				// result starts a new list instead of adding to the old one.
				currentIndex = 0;
				pageSize = 0;
				isQry = true;
				gsonList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				initHttp();
			}
		});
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
		String url = "SocialSerurityQuery.do?queryType=pxjg&id="
				+ id;
		RequestParams rp = new RequestParams();
		// The next start index is the last reply's index plus its page size: after a reply with
		// currentIndex 20 and pageSize 10 the next request sends "30", and after a reset it sends
		// "0".
		rp.put("currentIndex", String.valueOf(currentIndex + pageSize));
		if(isQry){
			rp.put("search", keyword.getText().toString());
		}
		HttpUtils.post(getActivity(), url, rp,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						if (isActive) {
							Logger.i("FilesMessageFragment", "json="
									+ response.toString());
							JSONObject validateReturnCode = addHttpReturnCode(response);
							if (validateReturnCode != null) {
								Gson gson = new Gson();
								TrainOrganizationMessageInfo info = gson
										.fromJson(
												validateReturnCode.toString(),
												TrainOrganizationMessageInfo.class);
								String totalPage = info.getPageNumber();
								String number = info.getPageSize();
								String index = info.getCurrentIndex();
								String pn = info.getPageNo();
								// Each of the four values must parse as a long; Long.parseLong
								// throws on a null or non-numeric string.
								pageNumber = Long.parseLong(totalPage);
								pageSize = Long.parseLong(number);
								currentIndex = Long.parseLong(index);
								pageNo = Long.parseLong(pn);
								List<TrainOrganizationMessage> mList = info
										.getList();
								// Rows are appended, not replaced, so pages accumulate in gsonList
								// until a search or pull down clears it.
								for (int i = 0; i < mList.size(); i++) {
									TrainOrganizationMessage mGsonInfo = mList
											.get(i);
									gsonList.add(mGsonInfo);
								}
								initAdd();
							}
							mHandler.sendEmptyMessage(1545);
						}
					}

					public void onFailure(Throwable throwable) {
						super.onFailure(throwable);
						if (isActive) {
							Logger.i("FilesMessageFragment", " 获取网络异常1");
							mHandler.sendEmptyMessage(1545);
							showFunctionDialogJson(getActivity().getString(
									R.string.function_study_net_fail), true);
						}
					}
				});
	}

	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
		public void onRefresh() {
			int refreshType = mPullRefreshListView.getRefreshType();
			if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {
				currentIndex = 0;
				pageSize = 0;
				gsonList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				initHttp();
				// The toast shows at once, before the new request returns.
				Common.ToastCsii(getActivity(), "刷新最新十条数据");
			}
			// Example: after a reply with pageNo 3 and pageNumber 3 a pull up only shows the
			// toast; with pageNo 2 it fetches the next page.
			if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
				// load the next page only while the last page has not been reached
				if (pageNo != pageNumber) {
					initHttp();
				} else {
					Common.ToastCsii(getActivity(), "已经没有数据了");
				}
			}
			// Called as soon as the request is started, so the pull indicator closes before the
			// page arrives.
			mPullRefreshListView.onRefreshComplete();
		}
	};

	public static TrainOrganizationMessageFragment getInstance(Bundle arg) {
		TrainOrganizationMessageFragment gatherFragment = new TrainOrganizationMessageFragment();
		if (arg != null) {
			gatherFragment.setArguments(arg);
		}
		return gatherFragment;
	}

	private void initAdd() {
		if (refreshOne == 1) {
			refreshOne++;
			adapter = new TrainOrganizationMessageAdapter(
					getActivity(), gsonList);
			mListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		// The tap listener is replaced on every initAdd; in holds the id for the comparison below.
		final String in = id;
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long rowId) {
				// position - 1 skips one row ahead of the organizations, so position 1 reads
				// gsonList index 0.
				TrainOrganizationMessage Info = gsonList.get(position - 1);
				Logger.i("com.melvitix.societyinsure.pab", "" + position);
				Bundle bundle = new Bundle();
				// Only "01" and "02" set a type; any other id sends a bundle holding only "data".
				if (in.equals("01")) {
					bundle.putInt("type", 135235);
				} else if (in.equals("02")) {
					bundle.putInt("type", 135236);
				}
				bundle.putSerializable("data", Info);
				callBack.callback(bundle);
			}
		});
	}

	public void onAttach(Activity activity) {
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared after super.onDestroy; from then on both response callbacks skip their work.
		isActive = false;
	}

}
