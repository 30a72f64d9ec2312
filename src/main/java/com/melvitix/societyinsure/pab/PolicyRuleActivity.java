/*
 * Shows a paged, pull-to-refresh list of menu entries loaded from SocialSerurityQuery.do, using
 * the "menuUser" extra as the query type and, on sub-menu screens ("fal" true), the "menuId" and
 * "menuName" extras as the parent id and title. initView posts the request, and on success getJson
 * turns the response's "List" array into TwoMenuPublic rows appended to gsonInfo. The paging
 * counters are then parsed from the same response, and initAdd rebinds the adapter and click
 * handling. Tapping a row opens SocialInsuranceActivity when the response's entryType is "web",
 * and otherwise opens another instance of this activity one level deeper. Network callbacks reach
 * the UI through mHandler's message codes.
 */
package com.melvitix.societyinsure.pab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.policyrule.SocialInsuranceActivity;
import com.melvitix.societyinsure.pab.adapter.TwoBeCurrentAdapter;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.TwoMenuPublic;
import com.melvitix.societyinsure.pab.model.TwoMenuPublicInfo;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolicyRuleActivity extends BaseActivity {
	/**
	 * Rows accumulate across pages here; the list is cleared only by a pull-down refresh, and the
	 * adapter reads it directly.
	 */
	private List<TwoMenuPublic> gsonInfo = new ArrayList<TwoMenuPublic>();
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private String menuName;// 标题
	private String menuId;// 下一层id
	private String menuUser = "";// 点击标签
	private Boolean isSubMenu = false; // 判断是主界面还是二级界面

	/**
	 * These four counters come from the last successful response; pageSize and currentIndex
	 * together give the offset for the next request.
	 */
	private long pageNumber = 0;
	private long pageSize = 0;
	private long currentIndex = 0; // 当前页
	private long pageNo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_be_current);
		// The loading lock is shown before the request starts and is hidden by message 1545 once
		// the response has been handled.
		mHandler.sendEmptyMessage(1544);
		isSubMenu = getIntent().getBooleanExtra("fal",false);
		menuUser = getIntent().getStringExtra("menuUser");
		// A sub-menu screen takes its title from the tapped row's name, while a top-level screen
		// picks one of two fixed titles by the "menuUser" code.
		if(isSubMenu){
			menuName = getIntent().getStringExtra("menuName");
			menuId = getIntent().getStringExtra("menuId");
			Logger.i("PolicyRuleActivity", "是空"+menuId);
			Logger.i("PolicyRuleActivity", "是空的啊"+menuName);
			setTitleAndBtn(menuName, true, CommDictAction.isLogin);
		}else{
			if(menuUser.equals("zcfg")){
				setTitleAndBtn("政策法规", true, CommDictAction.isLogin);
			}else{
				setTitleAndBtn("办事指南", true, CommDictAction.isLogin);
			}
		}
			
		
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_policyrule);
		// The refresh listener has to be attached before the first pull, and the inner ListView is
		// what receives the adapter and the item clicks.
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		mListView = mPullRefreshListView.getRefreshableView();
		
		baseView();
		initView();
	}

	@Override
	protected void onResume() {
		clearSelection();
		updateMessage();
		super.onResume();
	}

	private void initView() {
		mHandler.sendEmptyMessage(1544);
		String url = "SocialSerurityQuery.do?queryType=" + menuUser + "&id="
				+ menuId;
		Logger.i("PolicyRuleActivity", "url=" + url);
		RequestParams params = new RequestParams();
		// The server is asked to start after the last page it returned. For example, after a
		// response with currentIndex 0 and pageSize 10 this sends "10", and on the first load it
		// sends "0" (0 + 0).
		params.put("currentIndex", String.valueOf(currentIndex + pageSize));
		HttpUtils.post(getApplicationContext(), url, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject json) {
						super.onSuccess(statusCode, json);
						Logger.i("PolicyRuleActivity", "json=" + json.toString());
						JSONObject string;
						try {
							// When this returns null, the raw json's ReturnCode is checked below
							// instead.
							string = addHttpReturnCode(json);
							if (string != null) {
								
								// When "List" is missing or empty, the paging counters are left
								// unchanged and the adapter is rebound to the rows already held.
								if(!string.has("List") || StringUtils.isEmpty(string.get("List").toString())){
									Logger.i("PolicyRuleActivity", "是html");
									initAdd(string);
								}else{
									if(string.toString()!=null){
										Logger.i("PolicyRuleActivity", "执行了");
										getJson(string);
										Gson gson = new Gson();
										TwoMenuPublicInfo	menuPublicInfo = gson.fromJson(string.toString(),TwoMenuPublicInfo.class);
										String pageNumberStr =  menuPublicInfo.getPageNumber();
										String pageSizeStr = menuPublicInfo.getPageSize();
										String currentIndexStr = menuPublicInfo.getCurrentIndex();
										String pageNoStr = menuPublicInfo.getPageNo();
										// These counters decide whether a later pull-up makes
										// another request (pageNo versus pageNumber) and what
										// offset it sends.
										pageNumber =Long.parseLong(pageNumberStr);
										pageSize =Long.parseLong(pageSizeStr);
										currentIndex =Long.parseLong(currentIndexStr);
										pageNo =Long.parseLong(pageNoStr);
										// getJson has already added this page's rows to gsonInfo.
									
										initAdd(string);
										
									}
								}

							} else {
								if ("00000000".equals(json
										.getString("ReturnCode"))) {
									mHandler.sendEmptyMessage(262);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The lock is hidden after every success callback, including when a
						// JSONException was caught above.
						mHandler.sendEmptyMessage(1545);

					};

					@Override
					
					public void onFailure(Throwable error) {
						Logger.i("PolicyRuleActivity", " 获取网络异常");
						// Message 257 both hides the lock and shows the network-failure dialog.
						mHandler.sendEmptyMessage(257);
						super.onFailure(error);
					}
				});
	}

	private void initAdd(final JSONObject string) {

		// A new adapter is built over the same gsonInfo list on every response.
		TwoBeCurrentAdapter adapter = new TwoBeCurrentAdapter(
				getApplicationContext(), gsonInfo);
		mListView.setAdapter(adapter);
		// The listener captures this response's object, so its entryType and nextQueryType decide
		// where every row navigates.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has a pull-to-refresh header at position 0
				TwoMenuPublic tmp = gsonInfo.get(position-1);
				try {
					// If "entryType" or "nextQueryType" is absent, get throws JSONException, which
					// is turned into the parse-error dialog (message 260).
					if (string.get("entryType").toString().equals("web")) {
						Logger.i("PolicyRuleActivity", "json1="+string.toString());
						Intent intent = new Intent(PolicyRuleActivity.this,SocialInsuranceActivity.class);
						intent.putExtra("menuUser",string.get("nextQueryType").toString());
						intent.putExtra("menuId", tmp.getId());
						intent.putExtra("menuName", tmp.getName());
						startActivity(intent);
					} else {
						Intent intent = new Intent(PolicyRuleActivity.this,PolicyRuleActivity.class);
						Logger.i("PolicyRuleActivity", "string.get(nextQueryType)="+ string.get("nextQueryType"));
						intent.putExtra("menuUser",string.get("nextQueryType").toString());
						intent.putExtra("menuId", tmp.getId());
						intent.putExtra("menuName", tmp.getName());
						// Setting "fal" makes the new screen read menuId and menuName and use the
						// row's name as its title.
						intent.putExtra("fal", true);
						startActivity(intent);
					}

				} catch (JSONException e) {
					mHandler.sendEmptyMessage(260);
					Logger.i("PolicyRuleActivity","json解析出错");
					e.printStackTrace();
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1545: // hide loading lock
				hideLock();
				break;
			case 1544: // show loading lock
				showLock();
				break;
			case 257: // request failed
				hideLock();
				showFunctionDialogTwo(getString(R.string.function_study_net_fail), true);
				break;
			case 262:
				showFunctionDialogTwo(getString(R.string.function_study_not_json), true);
				break;
			case 260: // JSON parse error
				showFunctionDialogTwo(getString(R.string.function_study_net_json), true);
				break;

			}
		};
	};

	/**
	 * Fetches the child entries of one row asynchronously and stores them on that row. The row
	 * object is already in gsonInfo, so its child list is filled in after it has been added.
	 */
	private void getListItem(final TwoMenuPublic tmp,final int indx) {

		String url = "SocialSerurityQuery.do?queryType=" + tmp.getNextQueryType()+ 
				"&id=" + tmp.getId();
		
		RequestParams params = new RequestParams();
		// This sends the same offset that the parent list's next page would use, built from the
		// current counters.
		params.put("currentIndex", String.valueOf(currentIndex + pageSize));
		HttpUtils.post(getApplicationContext(), url, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject json) {
						String nextQueryType = JSONUtil.getString(json,"nextQueryType");
						String entryType = JSONUtil.getString(json,"entryType");
									
						JSONArray jsonArray = JSONUtil.getJSONArray(json,"List");
						ArrayList<TwoMenuPublic> newGsonInfo = new ArrayList<TwoMenuPublic>();
						for (int i = 0; i < jsonArray.length(); i++) {
							TwoMenuPublic menuPublic = new TwoMenuPublic();
							menuPublic.setEname(JSONUtil.getString(jsonArray, i, "ename"));
							menuPublic.setId(JSONUtil.getString(jsonArray, i, "id"));
							menuPublic.setName(JSONUtil.getString(jsonArray, i, "name"));
							menuPublic.setEntryType(entryType);
							menuPublic.setNextQueryType(nextQueryType);
							newGsonInfo.add(menuPublic);
						}
						// The row receives a new list on every successful response.
						tmp.setList(newGsonInfo);
						
						// The lock is hidden once the callback for the row at the last position of
						// gsonInfo arrives, and only if the lock view is still visible.
						if (indx == gsonInfo.size() - 1 && findViewById(R.id.lock).getVisibility() == View.VISIBLE) {
							mHandler.sendEmptyMessage(1545);
						}
						
					};

					

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}
				});
	}

	/**
	 * Pull-up loads the next page and pull-down reloads from the start.
	 */
	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {

		@Override
		public void onRefresh() {
			int refreshType = mPullRefreshListView.getRefreshType();
			// 2: load the next page
			if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
				// When pageNo equals pageNumber, no request is made and a "no more data" toast is
				// shown instead.
				if (pageNo != pageNumber) {
					initView();
				} else {
					Common.ToastCsii(PolicyRuleActivity.this, "已经没有数据了");
				}
			}
			// 1: reload from the first page
			if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {
				// Resetting both counters makes the next request send "0" as currentIndex, and
				// clearing gsonInfo stops the old rows from being appended to again.
				currentIndex = 0;
				pageSize = 0;
				gsonInfo.clear();
				initView();
			}
			// The refresh indicator is dismissed right away, without waiting for the request
			// started above to finish.
			mPullRefreshListView.onRefreshComplete();
		}
	};

	/**
	 * Opens a deeper level of this same activity for the given row, with the same extras as the
	 * non-web click branch.
	 */
	private void startWebActivity(TwoMenuPublic tmp, String nextQueryType) {
		Intent intent = new Intent(PolicyRuleActivity.this,PolicyRuleActivity.class);
		intent.putExtra("menuUser", nextQueryType);
		intent.putExtra("menuId", tmp.getId());
		intent.putExtra("menuName", tmp.getName());
		intent.putExtra("fal", true);
		startActivity(intent);
	}
	
	private void getJson(JSONObject json) {
			
			String nextQueryType = JSONUtil.getString(json,"nextQueryType");
			
			String entryType = JSONUtil.getString(json,"entryType");
			
			JSONArray jsonArray = JSONUtil.getJSONArray(json,"List");
			
	
			boolean notWeb;
			// Only the exact string "web" marks leaf rows; any other value, including null, counts
			// as a menu whose children are prefetched.
			if("web".equals(entryType)){
				notWeb = false;
			}else{
				notWeb =true;
			}
			
			for(int i=0;i<jsonArray.length();i++){
				TwoMenuPublic menuPublic = new TwoMenuPublic();
				menuPublic.setEname(JSONUtil.getString(jsonArray,i,"ename"));
				menuPublic.setId(JSONUtil.getString(jsonArray,i,"id"));
				menuPublic.setName(JSONUtil.getString(jsonArray,i,"name"));
				menuPublic.setEntryType(entryType);
				menuPublic.setNextQueryType(nextQueryType);
							
				if(notWeb){				

					// The child request is only started here, so the row is added below before its
					// children arrive.
					getListItem(menuPublic,i);
				}

				gsonInfo.add(menuPublic);
			}
		}
}
