/*
 * Shows the arrears back-payment records handed in by the caller as a JSON array string in the
 * "target" extra, one RepayBean per element, through a RepayAdapter. initView must run before
 * initData, because initData sets the adapter on the list it looks up.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.adapter.RepayAdapter;
import com.melvitix.societyinsure.pab.model.RepayBean;
import com.melvitix.societyinsure.pab.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/*
 * 欠费补缴详情
 */

public class RepayListActivity extends BaseActivity{

	private ListView dataListView;
	private List<RepayBean> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repay_list);
		setTitleAndBtn("欠费补缴详情", true, false);
		initView();
		initData();
	}
	
	private void initData(){
		String cause = getIntent().getStringExtra("target");
		// With no "target" extra, no adapter is set and dataList stays null, so the list is left
		// empty.
		if (TextUtils.isEmpty(cause)) {
			return;
		}
		JSONArray array = JSONUtil.getJSONArray(cause);
		dataList = new ArrayList<RepayBean>(array.length());
		for (int i = 0; i < array.length(); i++) {
			RepayBean business = new RepayBean(JSONUtil.getJSONObject(array, i));
			dataList.add(business);
		}
		RepayAdapter adapter = new RepayAdapter(this, dataList);
		dataListView.setAdapter(adapter);
	}

	private void initView() {
		dataListView = (ListView) getView(this, R.id.dataListView);
	}

}
