/*
 * Fetches a menu list from the server and shows it as an expandable list, with the title and query
 * chosen from intent extras. onCreate reads the extras, finds the list view, then starts the
 * request. The response is turned into TwoMenuPublic items, which are handed to the adapter
 * together with the shared MyHandler. MyHandler turns numeric message codes into showing or hiding
 * the loading lock and into error dialogs, and each request path ends by sending a code that hides
 * the lock.
 */
package com.melvitix.societyinsure.pab.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ExpandableListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.adapter.MyBaseExpandableListAdapter;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.model.TwoMenuPublic;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpandableListActivity extends BaseActivity {

	private String menuId;
	private String menuName;
	private List<TwoMenuPublic> pList;
	private ExpandableListView lv_policyrule;
	private List<TwoMenuPublic> gsonInfo;

	/**
	 * Holds the activity only through a SoftReference, so a pending message does not keep the
	 * activity alive.
	 */
	private MyHandler myHandler = new MyHandler(this);
	
	private String menuUser = "";

	private Boolean isSubMenu = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_be_current1);
		myHandler.sendEmptyMessage(1544);
		chargeWhich();

		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The fal extra picks the mode. When true, the menuName and menuId extras set the title and
	 * the query. When false, menuUser zcfg gives the 政策法规 title and any other value gives 办事指南.
	 */
	private void chargeWhich() {
		isSubMenu = getIntent().getBooleanExtra("fal", false);
		menuUser = getIntent().getStringExtra("menuUser");
		if (isSubMenu) {
			menuName = getIntent().getStringExtra("menuName");
			menuId = getIntent().getStringExtra("menuId");
			Logger.i("PolicyRuleActivity", "是空" + menuId);
			Logger.i("PolicyRuleActivity", "是空的啊" + menuName);
			setTitleAndBtn(menuName, true, CommDictAction.isLogin);
		} else if (menuUser.equals("zcfg")) {
			setTitleAndBtn("政策法规", true, CommDictAction.isLogin);
		} else {
			setTitleAndBtn("办事指南", true, CommDictAction.isLogin);
		}
	}

	private void initData() {
		myHandler.sendEmptyMessage(1544);

		// menuUser selects the query type and menuId the node. For example, zcfg and 12 give
		// SocialSerurityQuery.do?queryType=zcfg&id=12.
		String url = "SocialSerurityQuery.do?queryType=" + menuUser + "&id="+ menuId;

		Logger.i("PolicyRuleActivity", "url=" + url);

		RequestParams params = new RequestParams();
		
		HttpUtils.post(getApplicationContext(), url, params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject json) {
				super.onSuccess(statusCode, json);
				Logger.i("PolicyRuleActivity", "json=" + json.toString());
				
				try {
					// addHttpReturnCode from BaseActivity yields the result object or null; the
					// null case is handled in the else branch below.
					JSONObject resultJson = addHttpReturnCode(json);
					Logger.log("PolicyRuleActiviturl="+resultJson);
					if (resultJson != null) {
						// A missing or empty List leaves the list unbound. The return still runs
						// the finally block, so the lock is hidden.
						if (!(resultJson.has("List") && !StringUtils.isEmpty(resultJson.get("List").toString()))
								|| resultJson.toString() == null) {
							return;
						}

						getJson(resultJson);
						
						MyBaseExpandableListAdapter adapter = new MyBaseExpandableListAdapter(ExpandableListActivity.this,
								gsonInfo,myHandler);
						
						lv_policyrule.setAdapter(adapter);


					} else {
						// A null result whose ReturnCode is 00000000 shows the dialog for code
						// 262.
						if ("00000000".equals(json.getString("ReturnCode"))) {
							myHandler.sendEmptyMessage(262);
						}

					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				} finally {
					myHandler.sendEmptyMessage(1545);
				}

			}

			@Override
			public void onFailure(Throwable e) {
				Logger.i("PolicyRuleActivity", " 获取网络异常");
				myHandler.sendEmptyMessage(257);
				super.onFailure(e);
			}
		});
	}

	private void initView() {

		lv_policyrule = (ExpandableListView) findViewById(R.id.lv_policyrule);
		lv_policyrule.setGroupIndicator(null);
	}
	
	/**
	 * Rebuilds gsonInfo from scratch. entryType and nextQueryType are read once from the top level
	 * and copied onto every item, while ename, id and name come from each array element.
	 */
	private void getJson(JSONObject resultJson) {
		gsonInfo = new ArrayList<TwoMenuPublic>();
		String nextQueryType = JSONUtil.getString(resultJson, "nextQueryType");
		String entryType = JSONUtil.getString(resultJson, "entryType");
		JSONArray jsonArray = JSONUtil.getJSONArray(resultJson, "List");

		boolean isWeb = "web".equals(entryType);

		for (int i = 0; i < jsonArray.length(); i++) {
			TwoMenuPublic tmp = new TwoMenuPublic();
			tmp.setEname(JSONUtil.getString(jsonArray, i, "ename"));
			tmp.setId(JSONUtil.getString(jsonArray, i, "id"));
			tmp.setName(JSONUtil.getString(jsonArray, i, "name"));
			// 设置类型
			tmp.setEntryType(entryType);
			tmp.setNextQueryType(nextQueryType);
			gsonInfo.add(tmp);

		}
	}

	private static class MyHandler extends Handler {

		private SoftReference<ExpandableListActivity> activitySRF;

		public MyHandler(ExpandableListActivity activity) {
			activitySRF = new SoftReference<ExpandableListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that arrive after the activity has been reclaimed are dropped.
			if (activitySRF == null || activitySRF.get() == null) {
				return;
			}
			ExpandableListActivity activity = activitySRF.get();
			switch (msg.what) {

			case 1544:
				activity.showLock();
				break;
			case 1545:
				activity.hideLock();
				break;

			// Code 257 also hides the lock, because the failure path sends no 1545.
			case 257:
				activity.hideLock();
				activity.showFunctionDialogTwo(
						activity.getString(R.string.function_study_net_fail),
						true);
				break;
			case 260:
				activity.showFunctionDialogTwo(
						activity.getString(R.string.function_study_net_json),
						true);
				break;
			case 262:
				activity.showFunctionDialogTwo(
						activity.getString(R.string.function_study_not_json),
						true);
				break;

			default:
				break;
			}
		}

	}
}
