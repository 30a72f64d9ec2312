/*
 * Shows a one-entry message list inside a pull-to-refresh list; tapping an entry opens the public
 * news page or shows a notice. baseView runs after the inner ListView is taken and before initView
 * binds it. Each resume calls the base-class clearSelection and updateMessage.
 */
package com.melvitix.societyinsure.pab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.informnews.PublicNewsActivity;
import com.melvitix.societyinsure.pab.adapter.BeCurrentAdapter;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class InformMessageActivity extends BaseActivity{
	private ListView mListView;
	private List<String> mainList = new ArrayList<String>();

	// 自定义PullToRefreshListView控件
	private PullToRefreshListView mPullRefreshListView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_be_current);
		setTitleAndBtn("\u901a\u77e5\u6d88\u606f", true, CommDictAction.isLogin);
		// Fills mainList before initView wraps it in the adapter, so the list is not empty when
		// first shown.
		initAddMain();
		mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.lv_policyrule);
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		mListView = mPullRefreshListView.getRefreshableView();
		
		baseView();
		initView();
	}
	
	private void initAddMain() {
		mainList.add("\u516c\u5171\u6d88\u606f");
	}
	
	@Override
	protected void onResume() {
		clearSelection();
		// Runs on every return to this screen, before super.onResume.
		updateMessage();
		super.onResume();
	}
	
	/**
	 * 下拉刷新和上拉加载接口的实现
	 * */
	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Either direction rebinds the same single-entry list, so nothing new is loaded before
			// onRefreshComplete ends the refresh.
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
	
	private void initView() {
		BeCurrentAdapter msgAdapter = new BeCurrentAdapter(
				getApplicationContext(), mainList);
		mListView.setAdapter(msgAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent in = null;
				// With one list entry, position 1 opens PublicNewsActivity and position 2 shows
				// the not-available notice. Position 0 matches no case and does nothing.
				switch (position) {
				case 1:// 公共消息
					in = new Intent(InformMessageActivity.this, PublicNewsActivity.class);
					startActivity(in);
					break;
				case 2:
					showFunctionDialogTwo(getString(R.string.function_study_not), false);
					break;
				}
			}
		});
	}
}
