/*
 * Shows a fixed two-entry menu in a pull-to-refresh list and opens either InsureQueryActivity or
 * ObtainQueryActivity depending on the entry tapped; onResume resets the title and calls
 * updateMessage each time the screen comes back.
 */
package com.melvitix.societyinsure.pab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.messagequery.InsureQueryActivity;
import com.melvitix.societyinsure.pab.activity.messagequery.ObtainQueryActivity;
import com.melvitix.societyinsure.pab.adapter.BeCurrentAdapter;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:信息查询界面
 */
public class MessageQueryActivity extends BaseActivity {

	private PullToRefreshListView pull_listView;
	private ListView lv_policyrule;
	/**
	 * The order of entries must match the ids handled in the click switch: 0 is the first entry, 1
	 * the second.
	 */
	private List<String> mainList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_be_current);
		setTitleAndBtn("信息查询", true, CommDictAction.isLogin);
		// mainList must be filled before initView builds the adapter from it.
		initAddMain();
		baseView();
		initView();
	}

	/**
	 * 加入数据
	 */
	private void initAddMain() {
		mainList.add("社保查询");
		mainList.add("就业信息查询");
	}

	private void initView() {
		pull_listView = (PullToRefreshListView) findViewById(R.id.lv_policyrule);
		lv_policyrule = pull_listView.getRefreshableView();
		BeCurrentAdapter adapter = new BeCurrentAdapter(getApplicationContext(), mainList);
		lv_policyrule.setAdapter(adapter);

		lv_policyrule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The switch reads id, not position, so the entries map to 0 and 1 only when the
				// adapter's getItemId returns those values; any other id does nothing.
				switch ((int) id) {
					case 0:
						Intent intent = new Intent(MessageQueryActivity.this, InsureQueryActivity.class);
						startActivity(intent);
						break;
					case 1:
						Intent intent1 = new Intent(MessageQueryActivity.this, ObtainQueryActivity.class);
						startActivity(intent1);
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// Passes false for the login flag rather than CommDictAction.isLogin, and runs before
		// super.onResume.
		setTitleAndBtn("信息查询", true, false);
		updateMessage();
		super.onResume();

	}

}
