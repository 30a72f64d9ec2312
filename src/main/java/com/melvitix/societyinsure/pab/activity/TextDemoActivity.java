/*
 * Loads a fixed zcfg query from the user-query endpoint and binds the parsed items to a
 * MyListView, while mHandler turns message codes into the loading lock and dialogs. A 00000000
 * ReturnCode is parsed with GsonUtils and bound in initAdd. On role.invalid_user or forceout, the
 * stored login flag is cleared and the user is sent back to MainActivity. The lock shown in
 * onCreate is hidden on each path out of both callbacks.
 */
package com.melvitix.societyinsure.pab.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.MainActivity;
import com.melvitix.societyinsure.pab.adapter.TwoBeCurrentAdapter;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.model.TwoMenuPublic;
import com.melvitix.societyinsure.pab.utils.GsonUtils;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.widget.MyListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class TextDemoActivity extends BaseActivity {

	private MyListView lv_policyrule;
	private String menuId;
	private String menuName;
	private List<TwoMenuPublic> gsonInfo = new ArrayList<TwoMenuPublic>();

	private String menuUser = "zcfg";
	private Boolean fal = false;

	/**
	 * An anonymous inner Handler that calls the activity's own lock and dialog methods. Code 260
	 * covers parse errors and 257 covers network failure.
	 */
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

			case 257:
				hideLock();
				showFunctionDialogTwo(
						getString(R.string.function_study_net_fail), true);
				break;
			case 260:
				showFunctionDialogTwo(
						getString(R.string.function_study_net_json), true);
				break;
			case 262:
				showFunctionDialogTwo("用户未登录", true);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_guide);
		mHandler.sendEmptyMessage(1544);
		setTitleAndBtn("测试界面", true, CommDictAction.isLogin);
		initView();
	}

	private void initView() {
		// menuUser is fixed at zcfg, so the request is always
		// SocialSerurityUserQuery.do?queryType=zcfg.
		String url = "SocialSerurityUserQuery.do?queryType=" + menuUser;

		RequestParams params = new RequestParams();
		HttpUtils.post(TextDemoActivity.this, url, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject json) {
						super.onSuccess(statusCode, json);
						try {
							// A missing ReturnCode throws JSONException, which the catch below
							// turns into the 260 dialog.
							String res = json.getString("ReturnCode");
							if ("00000000".equals(res)) {
								JSONObject resultJson = addHttpReturnCode(json);

								// Binding happens only when the result is non-null and carries a
								// non-empty List. Otherwise the list stays unbound and no error is
								// shown.
								if (resultJson != null
										&& (resultJson.has("List") && !StringUtils
												.isEmpty(resultJson.get("List")
														.toString()))
										&& resultJson.toString() != null) {

									Logger.i("PolicyRuleActivity", "执行了");

									gsonInfo = GsonUtils.gsonInfo(resultJson
											.toString());

									Logger.i("PolicyRuleActivity", "gsonInfo="
											+ gsonInfo.size());
									initAdd(resultJson);

								}
							} else if ("role.invalid_user".equals(json
									.getString("ReturnCode"))) {
								Toast.makeText(getApplicationContext(),
										"登录超时", Toast.LENGTH_LONG).show();
								// Clearing both mainlogin in the preferences and the static
								// isLogin flag keeps the two login records in step before
								// returning to the main screen.
								SharedPreferences.Editor edit = sp.edit();
								edit.putBoolean("mainlogin", false);// 更新状态
								edit.commit();
								CommDictAction.isLogin = false;
								Intent toMainIntent = new Intent(
										TextDemoActivity.this,
										MainActivity.class);
								startActivity(toMainIntent);
								finish();
							} else if ("forceout".equals(json
									.getString("ReturnCode"))) {
								Toast.makeText(getApplicationContext(),
										"登录被强制退出", Toast.LENGTH_LONG).show();
								SharedPreferences.Editor edit = sp.edit();
								edit.putBoolean("mainlogin", false);// 更新状态
								edit.commit();
								CommDictAction.isLogin = false;
								Intent toMainIntent = new Intent(
										TextDemoActivity.this,
										MainActivity.class);
								startActivity(toMainIntent);
								finish();
							}
						} catch (Exception e) {
							// Any exception from reading, parsing or binding shows the JSON error
							// dialog. The lock is then hidden by the line after the catch.
							mHandler.sendEmptyMessage(260);
						}
						mHandler.sendEmptyMessage(1545);

					}

					@Override
					public void onFailure(Throwable e) {
						super.onFailure(e);
						Toast.makeText(getApplicationContext(), "网络错误",
								Toast.LENGTH_SHORT).show();
						mHandler.sendEmptyMessage(1545);
						// Sent after 1545, code 257 hides the lock again and shows the network
						// failure dialog.
						mHandler.sendEmptyMessage(257);

					}
				});

	}

	/**
	 * 将列表数据绑定到列表控件
	 */
	public void initAdd(JSONObject resultJson) {

		// The list view is looked up on each call and given a new adapter over the current
		// gsonInfo.
		lv_policyrule = (MyListView) findViewById(R.id.lv_policyrule);

		TwoBeCurrentAdapter adapter = new TwoBeCurrentAdapter(
				getApplicationContext(), gsonInfo);

		lv_policyrule.setAdapter(adapter);
	}

}
