/*
 * Shows a fixed four-row menu of nearby service categories in a pull-to-refresh list. Tapping a
 * row opens a dialog that lets the user pick a map view (LocationDrugstoreActivity) or a list view
 * (LocationDetailsItemActivity). Either screen receives the row's number as the "baidu" extra.
 * Pulling down or up rebuilds the adapter over the same list and then ends the refresh.
 */
package com.melvitix.societyinsure.pab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.functionset.LocationDetailsItemActivity;
import com.melvitix.societyinsure.pab.activity.functionset.LocationDrugstoreActivity;
import com.melvitix.societyinsure.pab.adapter.BeCurrentAdapter;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.view.PullToRefreshBase;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PersonalRimActivity extends BaseActivity {
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	/**
	 * Filled once in onCreate; the row order fixes which number each row sends.
	 */
	private List<String> mainList= new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_be_current);
		setTitleAndBtn("个人周边", true, CommDictAction.isLogin);
		// Must run before initView so the adapter is built with all four rows; mListView is
		// fetched before initView for the same reason.
		initAddMain();
		mPullRefreshListView=(PullToRefreshListView)findViewById(R.id.lv_policyrule);
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		mListView=mPullRefreshListView.getRefreshableView();
		initView();
	}
	
	/**
	 * Appends without clearing, so a second call would repeat the four rows.
	 */
	private void initAddMain(){
		mainList.add("定点医院");
		mainList.add("定点药店");
		mainList.add("社保经办机构");
		mainList.add("社区");
	}
	
	private void initView() {
		// A new adapter and click listener are set over the same mainList each time initView runs,
		// including on every refresh.
		BeCurrentAdapter adapter=new BeCurrentAdapter(getApplicationContext(), mainList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the list header, so case n is row n-1 (定点医院, 定点药店, 社保经办机构, 社区) and
				// "baidu" = n names that row's type for the map and the list (R.array.card_rim_types).
				switch (position) {
				case 1:
					AlertDialog.Builder hospitalDialog = new AlertDialog.Builder(PersonalRimActivity.this);
					// Not cancelable, so the back key and taps outside do not close it; only the
					// two buttons do.
					hospitalDialog.setCancelable(false) ;
					hospitalDialog.setMessage( "请您选择要查看周边的模式" );
					// The positive button opens the map view and the negative button opens the
					// list view, both with the same number.
					hospitalDialog.setPositiveButton("地图", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent(PersonalRimActivity.this,LocationDrugstoreActivity.class);
							intent.putExtra("baidu", "1");
							startActivity(intent);
							
						}
					});
					hospitalDialog.setNegativeButton( "列表" , new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent(PersonalRimActivity.this,LocationDetailsItemActivity.class);
							intent.putExtra("baidu", "1");
							startActivity(intent);
						}
					});
					hospitalDialog.show();
					break;
				// Same dialog as case 1, sending "2" for 定点药店.
				case 2:
					AlertDialog.Builder drugstoreDialog = new AlertDialog.Builder(PersonalRimActivity.this);
					drugstoreDialog.setCancelable(false) ;
					drugstoreDialog.setMessage( "请您选择要查看周边的模式" );
					drugstoreDialog.setPositiveButton("地图", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent(PersonalRimActivity.this,LocationDrugstoreActivity.class);
							intent.putExtra("baidu", "2");
							startActivity(intent);
						}
					});
					drugstoreDialog.setNegativeButton( "列表" , new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent(PersonalRimActivity.this,LocationDetailsItemActivity.class);
							intent.putExtra("baidu", "2");
							startActivity(intent);
						}
					});
					drugstoreDialog.show();
					break;
				// Tapping 社保经办机构 at position 3 sends "3" to whichever screen is picked.
				case 3:
					AlertDialog.Builder agencyDialog = new AlertDialog.Builder(PersonalRimActivity.this);
					agencyDialog.setCancelable(false) ;
					agencyDialog.setMessage( "请您选择要查看周边的模式" );
					agencyDialog.setPositiveButton("地图", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent(PersonalRimActivity.this,LocationDrugstoreActivity.class);
							intent.putExtra("baidu", "3");
							startActivity(intent);
						}
					});
					agencyDialog.setNegativeButton( "列表" , new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent(PersonalRimActivity.this,LocationDetailsItemActivity.class);
							intent.putExtra("baidu", "3");
							startActivity(intent);
						}
					});
					agencyDialog.show();
					break;
				// Same dialog again, sending "4" for 社区.
				case 4:
					AlertDialog.Builder communityDialog = new AlertDialog.Builder(PersonalRimActivity.this);
					communityDialog.setCancelable(false) ;
					communityDialog.setMessage( "请您选择要查看周边的模式" );
					communityDialog.setPositiveButton("地图", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent(PersonalRimActivity.this,LocationDrugstoreActivity.class);
							intent.putExtra("baidu", "4");
							startActivity(intent);
						}
					});
					communityDialog.setNegativeButton( "列表" , new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent(PersonalRimActivity.this,LocationDetailsItemActivity.class);
							intent.putExtra("baidu", "4");
							startActivity(intent);
						}
					});
					communityDialog.show();
					break;
				// Positions outside 1–4 do nothing.
				default:
					break;
				}
			}
		});
	}
	
	PullToRefreshBase.OnRefreshListener mOnrefreshListener = new PullToRefreshBase.OnRefreshListener(){
		@Override
		public void onRefresh() {
			// The refresh direction is read from the view, but both branches only rebuild the
			// list, so pulling either way gives the same result.
			int type=mPullRefreshListView.getRefreshType();
			if(type==PullToRefreshBase.REFRESH_TYPE_PULL_DOWN){
				initView();
			}
			if(type==PullToRefreshBase.REFRESH_TYPE_PULL_UP){
				initView();
			}
			// Called after either direction so the refresh indicator always stops.
			mPullRefreshListView.onRefreshComplete();
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
