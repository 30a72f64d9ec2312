/*
 * Shows a pull-to-refresh list of two more-service entries, a customer hotline and a software
 * update check, and acts on taps. onCreate fills mainList once, binds the list view and calls
 * initView, which wraps mainList in a BeCurrentAdapter and installs the click listener. A pull in
 * either direction just repeats initView. The update check posts to the server and drives a
 * loading lock through messages to handler: 1544 shows the lock and 1545 hides it. Both the
 * success and the failure callback send 1545, so every show is paired with a hide.
 */
package com.melvitix.societyinsure.pab;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.adapter.BeCurrentAdapter;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;
import com.melvitix.societyinsure.pab.widget.DialogUpdateVersion;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoreServiceActivity extends BaseActivity {
	/**
	 * Titles shown in the list. They are added only in onCreate, so rebuilding the adapter on
	 * refresh reuses the same entries and never duplicates them.
	 */
	private List<String> mainList = new ArrayList<String>();
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private DialogUpdateVersion dialogVersion;
	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * so its messages are handled there; network callbacks change the lock through
	 * sendEmptyMessage instead of touching views directly. Besides the lock codes, 263 shows an
	 * SD-card-unavailable dialog and 257 a network download-failure dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1544:
				showLock();
				break;
			case 1545:
				hideLock();
				break;
			case 263:
				showFunctionDialogTwo("SD卡不可用!", true);
				break;
			case 257:
				showFunctionDialogTwo("网络异常,下载失败", false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Appends the two titles in display order. Every call adds them again, so it must run once per
	 * activity.
	 */
	private void initAddMain() {
	
		mainList.add("12333客服咨询及投诉热线");
		mainList.add("软件更新");
	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_be_current);
		setTitleAndBtn("更多服务", true, CommDictAction.isLogin);
		initAddMain();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_policyrule);
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		// The inner ListView carries the adapter and the click listener, while the pull-to-refresh
		// wrapper handles the refresh gesture.
		mListView = mPullRefreshListView.getRefreshableView();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		BeCurrentAdapter currentAdapter = new BeCurrentAdapter(this, mainList);
		mListView.setAdapter(currentAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 opens the confirm-and-call dialog and position 2 starts the version
				// check. Any other position, including 0, does nothing.
				switch (position) {
				case 1:
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							MoreServiceActivity.this);
					dialog.setTitle("是否拨打客服热线?");
					// The cancel handler is empty because an AlertDialog button closes the dialog
					// by itself.
					dialog.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					dialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// ACTION_CALL dials at once, with no dialer screen in between,
									// and needs the CALL_PHONE permission, asked for at run time
									// (API 23+); refused, nothing is dialled.
									SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.CALL_PHONE), new CheckRequestPermissionsListener() {
										@Override
										public void onAllPermissionOk(Permission[] all) {
											// Dials the fixed hotline number 02712333 through a
											// tel: URI.
											startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "02712333")));
										}

										@Override
										public void onPermissionDenied(Permission[] refused) {
										}
									});
								}
							});
					dialog.show();
					break;
				case 2:
					checkVersionTask();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Asks the server whether a newer client exists, sending no request parameters. The lock is
	 * shown first and is hidden only after the response has been handled.
	 */
	private void checkVersionTask() {
		handler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		HttpUtils.post(getApplicationContext(), "MobileHintUpdate.do",
				params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						// Each getString throws if its key is missing. The empty catch swallows
						// that and any other exception, and the hide message below still runs. A
						// ReturnCode outside the three listed shows nothing to the user.
						try {
							if ("00000000"
									.equals(response.getString("ReturnCode"))) {
								Common.ToastCsii(getApplicationContext(),
										"您的客户端已是最新版");
							} else if ("ffffffff"
									.equals(response.getString("ReturnCode"))) {
								// The codes 'ffffffff' and 'dddddddd' follow the same steps here.
								// The code itself is passed to showUpdateersion, so any difference
								// in how the two are treated is decided there.
								String json = response
										.getString("ReturnMessage");
								String url = response
										.getString("AndroidUpdateUrl");
								Logger.i("FilesMessageFragment","json====" + json + "??" + url);
								showUpdateersion("版本更新!", json, url,
										response.getString("ReturnCode"));
							} else if ("dddddddd"
									.equals(response.getString("ReturnCode"))) {
								String json = response
										.getString("ReturnMessage");
								String url = response
										.getString("AndroidUpdateUrl");
								Logger.i("FilesMessageFragment","json====" + json + "??" + url);
								showUpdateersion("版本更新!", json, url,
										response.getString("ReturnCode"));
							}
						} catch (Exception e) {
						}
						// This sits outside the try, so the lock is hidden even when parsing
						// fails.
						handler.sendEmptyMessage(1545);
					}

					@Override
					public void onFailure(Throwable throwable) {
						super.onFailure(throwable);
						Logger.i("FilesMessageFragment"," 获取网络异常");
						handler.sendEmptyMessage(1545); // 隐藏数据加载框动画
						// The failure dialog is shown at once, and hideLock runs later when the
						// main thread handles the queued message.
						showFunctionDialogTwo(
								getString(R.string.function_study_net_fail),
								false);
					}
				});
	}

	/**
	 * 监听刷新的事件
	 */
	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {

		@Override
		public void onRefresh() {
			int refreshType = mPullRefreshListView.getRefreshType();
			// both refresh types rebuild the list
			if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {
				initView();
			}
			if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
				initView();
			}
			// Ends the refresh indicator on every call, including refresh types that matched
			// neither branch and rebuilt nothing.
			mPullRefreshListView.onRefreshComplete();
		}
	};
}
