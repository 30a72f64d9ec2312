/*
 * Shows a pull-to-refresh list for personal business with a single personal-messages entry, and
 * routes taps. onCreate fills mainList, binds the list view, then calls baseView followed by
 * initView. initView wraps mainList in a BeCurrentAdapter built on the application context and
 * installs the click listener. A pull in either direction repeats initView.
 */
package com.melvitix.societyinsure.pab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.informnews.PersonNewsActivity;
import com.melvitix.societyinsure.pab.adapter.BeCurrentAdapter;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ================================================ <br>
 * <b>个人业务办理</b><br>
 * ================================================ <br>
 */
public class PersonalBusinessActivity extends BaseActivity {
	private ListView mListView;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Filled once in onCreate. Refreshes reuse it, so entries are not duplicated.
	 */
	private List<String> mainList = new ArrayList<String>();

	private void initAddMain() {
		mainList.add("个人消息");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_be_current);
	setTitleAndBtn("个人业务办理", true, CommDictAction.isLogin);
	initAddMain();
	mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_policyrule);
	mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
	mListView = mPullRefreshListView.getRefreshableView();
	baseView();
	initView();
	}

	@Override
	protected void onResume() {
		// clearSelection and updateContacts run before super.onResume each time the screen comes
		// back to the front.
		clearSelection();
		updateContacts();
		super.onResume();
	}

	private void initView() {
		BeCurrentAdapter currentAdapter = new BeCurrentAdapter(
				getApplicationContext(), mainList);
		mListView.setAdapter(currentAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 opens PersonNewsActivity, and positions 2 to 4 all show the
				// function_study_not message dialog. Position 0 and any other position do nothing.
				switch (position) {
				case 1:
					Intent mIntent = new Intent(PersonalBusinessActivity.this,PersonNewsActivity.class);
					startActivity(mIntent);
					break;
				case 2:
					showFunctionDialogTwo(getString(R.string.function_study_not),false);
					break;
				case 3:
					showFunctionDialogTwo(getString(R.string.function_study_not),false);
					break;
				case 4:
					showFunctionDialogTwo(getString(R.string.function_study_not),false);
					break;
				default:
					break;
				}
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
			// Completes the refresh whatever its type, so the indicator never stays on after a
			// pull.
			mPullRefreshListView.onRefreshComplete();
		}
	};
}
