/*
 * Shows a list of guide categories. Seven fixed labels are put into mainList, and initView then
 * binds them through BeCurrentAdapter to a MyListView. Tapping the first row opens
 * TextDemoActivity, and every other row shows the function_study_not dialog. The title bar takes
 * its login state from CommDictAction.isLogin.
 */
package com.melvitix.societyinsure.pab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.TextDemoActivity;
import com.melvitix.societyinsure.pab.adapter.BeCurrentAdapter;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 办事指南
 */
public class WorkGuideActivity extends BaseActivity {

	private MyListView lv_policyrule;
	private List<String> mainList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_guide);
		setTitleAndBtn("办事指南", true, CommDictAction.isLogin);
		// Must run before initView, because the adapter is built from mainList.
		initAddMain();
		initView();
	}

	private void initAddMain() {
		// The order here fixes the row positions that the click switch in initView relies on.
		mainList.add("社会保险");
		mainList.add("劳动就业");
		mainList.add("人事人才");
		mainList.add("劳动监察");
		mainList.add("劳动关系");
		mainList.add("军转办事指南");
		mainList.add("综合指南");
	}

	private void initView() {
		lv_policyrule = (MyListView) findViewById(R.id.lv_policyrule);
		// The adapter gets the application context rather than the activity.
		BeCurrentAdapter currentAdapter = new BeCurrentAdapter(getApplicationContext(), mainList);
		lv_policyrule.setAdapter(currentAdapter);
		lv_policyrule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					// arg2 is the tapped row's position, matching the order of mainList: 0 opens
					// TextDemoActivity and 1 to 6 show the same dialog.
					switch (arg2) {
					case 0://社会保险
						startActivity(new Intent(WorkGuideActivity.this,TextDemoActivity.class));
						break;
					case 1://劳动就业
						showFunctionDialogTwo(WorkGuideActivity.this.getString(R.string.function_study_not), false);
						break;
					case 2://人事人才
						showFunctionDialogTwo(WorkGuideActivity.this.getString(R.string.function_study_not), false);
						break;
					case 3://劳动监察
						showFunctionDialogTwo(WorkGuideActivity.this.getString(R.string.function_study_not), false);
						break;
					case 4://劳动关系
						showFunctionDialogTwo(WorkGuideActivity.this.getString(R.string.function_study_not), false);
						break;
					case 5://军转办事指南
						showFunctionDialogTwo(WorkGuideActivity.this.getString(R.string.function_study_not), false);
						break;
					case 6://综合指南
						showFunctionDialogTwo(WorkGuideActivity.this.getString(R.string.function_study_not), false);
						break;
					case 7:
						showFunctionDialogTwo(WorkGuideActivity.this.getString(R.string.function_study_not), false);
						break;
				}
			}
		});
	}

}
