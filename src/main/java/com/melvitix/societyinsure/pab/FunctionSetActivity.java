/*
 * Shows a settings list of three fixed entries inside a pull-to-refresh list, and opens a page or
 * shows a notice when an entry is tapped. onCreate fills mainList, takes the inner ListView from
 * the refresh widget and binds it through initView. A pull in either direction only rebinds the
 * same list.
 */
package com.melvitix.societyinsure.pab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.functionsetting.GuideGesturePasswordActivity;
import com.melvitix.societyinsure.pab.adapter.BeCurrentAdapter;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FunctionSetActivity extends BaseActivity{
	private ListView mListView;
	private List<String> mainList = new ArrayList<String>();

	// 自定义PullToRefreshListView控件
	private PullToRefreshListView mPullRefreshListView;
	private Boolean loginSkipDevice;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_be_current);
		setTitleAndBtn("\u529f\u80fd\u8bbe\u7f6e", true, CommDictAction.isLogin);
		// Must run before initView, which wraps mainList in the adapter, or the list would start
		// empty.
		initAddMain();
		mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.lv_policyrule);
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		mListView = mPullRefreshListView.getRefreshableView();
		
		initView();
		
	}
	
	/**
	 * 下拉刷新和上拉加载接口的实现
	 * */
	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Both directions rebuild the adapter over the unchanged mainList, so a refresh loads
			// nothing new. onRefreshComplete then ends the refresh state.
			int refreshType = mPullRefreshListView.getRefreshType();

			if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_DOWN) {// 判断下拉和上拉的状态
				initView();
			}
			if (refreshType == PullToRefreshBase.REFRESH_TYPE_PULL_UP) {
				initView();
			}
			mPullRefreshListView.onRefreshComplete();// 刷新和加载完成后操作，对于ui的改变
		}
	};
	
	/**
	 * Each call makes a new adapter and a new click listener, replacing the previous ones on
	 * mListView.
	 */
	private void initView() {
		BeCurrentAdapter msgAdapter = new BeCurrentAdapter(
				getApplicationContext(), mainList);
		mListView.setAdapter(msgAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent in = null;
				// Positions come straight from the ListView: 1 opens the gesture-password guide,
				// and 2 and 3 show the same not-available notice. Position 0 matches no case and
				// does nothing.
				switch (position) {
				case 1:// 手势登录
					// 跳转到引导页面
					in = new Intent(FunctionSetActivity.this, GuideGesturePasswordActivity.class);
					startActivity(in);
					break;
				case 2:
					showFunctionDialogTwo(getString(R.string.function_study_not), false);
					break;
				case 3:
					showFunctionDialogTwo(getString(R.string.function_study_not), false);
					break;
				}
			}
		});
	}
	
	private void initAddMain() {
		mainList.add("\u624b\u52bf\u767b\u5f55");
		mainList.add("\u6d88\u606f\u5b9a\u5236");
		mainList.add("\u5bc6\u7801\u91cd\u7f6e");
	}
	
	@Override
	protected void onResume() {
		// Repeated on every resume so the title bar follows the current value of
		// CommDictAction.isLogin.
		setTitleAndBtn("\u529f\u80fd\u8bbe\u7f6e", true, CommDictAction.isLogin);
		super.onResume();
	}
	
	public void onBackPressed() {
		
		finish();
		super.onBackPressed();
	}
}
