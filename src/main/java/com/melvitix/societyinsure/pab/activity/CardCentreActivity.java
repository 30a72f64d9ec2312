/*
 * Lists the social security card services and routes a tapped row to its own screen, a web page or
 * an identity check. Row labels and web action ids come from two parallel static arrays, both
 * indexed by list position. Rows 0, 4 and 6 need a user level of at least cardQueryLevel. Users
 * below that level get a dialog that sends them to AuthenticateActivity, with the intended
 * destination packed into extras.
 */
package com.melvitix.societyinsure.pab.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.applycard.ApplyCardShowInfoActivity;
import com.melvitix.societyinsure.pab.activity.authenticate.AuthenticateActivity;
import com.melvitix.societyinsure.pab.activity.cardmakingdetail.CardCancelActivity;
import com.melvitix.societyinsure.pab.activity.cardmakingdetail.CardLostCancelActivity;
import com.melvitix.societyinsure.pab.activity.cardmakingdetail.CardMakingDetailActivity;
import com.melvitix.societyinsure.pab.activity.web.NewWebViewActivity;
import com.melvitix.societyinsure.pab.adapter.MyCardCentreAdapter;
import com.melvitix.societyinsure.pab.utils.ActUtils;
import com.melvitix.societyinsure.pab.utils.UseCnstUtil;

/**
 * <b>社保卡中心的界面</b>
 */
public class CardCentreActivity extends BaseActivity {

	/**
	 * These are the row labels. Each index must line up with the same index in urls, because both
	 * arrays are read with the tapped position.
	 */
	private static String[] data = { "社保卡制卡查询", "申请社保卡", "取消申请", "制卡进度查询" ,
			"社保功能启用", "卡状态查询","卡挂失", "卡解挂", "卡注销" };
	//level >= 10
	private static final int cardQueryLevel = 10;
	
	/**
	 * These are the action ids handed to the web view. The empty entries belong to rows 0, 7 and
	 * 8, which open their own screens instead.
	 */
	private static String[] urls = new String[] {"", "cardcenter&tocard=apply" , "cardcenter&tocard=cancelapply",
			"cardcenter&tocard=queryprocess", "cardcenter&tocard=active",
			"cardcenter&tocard=status", "cardcenter&tocard=lost", "", "" };
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_centre);
		setTitleAndBtn("卡中心", true, false);
		initView();
	}

	private void initView() {
		listView = (ListView) getView(this, R.id.listView);
		MyCardCentreAdapter adapter = new MyCardCentreAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
				// Rows other than 0, 4 and 6 always pass; those three pass only when the stored
				// level is at least 10. For example, a level-5 user tapping row 4 gets the dialog,
				// while a level-12 user opens the web view with cardcenter&tocard=active.
				if (!(position == 6 || position == 4 || position == 0) || cardQueryLevel <= UseCnstUtil.getLevel(CardCentreActivity.this)) {

					if (position == 0) {
						ActUtils.openActy(CardCentreActivity.this, CardMakingDetailActivity.class.getName());
						return;
					}

					if (position == 1) {
						ActUtils.openActy(CardCentreActivity.this, ApplyCardShowInfoActivity.class.getName());
						return;
					}

					if (position == 7) {
						ActUtils.openActy(CardCentreActivity.this, CardLostCancelActivity.class.getName());
						return;
					}

					if (position == 8) {
						ActUtils.openActy(CardCentreActivity.this, CardCancelActivity.class.getName());
						return;
					}

					// Rows 2 to 6 fall through to here and load the page named by urls[position].
					// For example, row 3 sends cardcenter&tocard=queryprocess.
					Intent intent = new Intent(CardCentreActivity.this,NewWebViewActivity.class);
					intent.putExtra("ActionName", CardCentreActivity.data[position]);
					intent.putExtra("ActionId", CardCentreActivity.urls[position]);
					startActivity(intent);
				} else {
				
						// 身份验证入口
						new AlertDialog.Builder(CardCentreActivity.this).setCancelable(false)
								.setTitle("温馨提示")
								.setMessage("该功能需做身份认证，是否认证？")
								.setPositiveButton("确定",new DialogInterface.OnClickListener() {
									// Only rows 0, 4 and 6 reach this dialog. The extras carry the
									// destination class and the action name and id on to
									// AuthenticateActivity.
									public void onClick(DialogInterface dialog,int which) {
										Bundle extras = new Bundle();
										// 社保卡制卡查询 (position 0) has no web page (urls[0] is ""): go on to its own screen
										extras.putString("target",position == 0 ? CardMakingDetailActivity.class.getName() : NewWebViewActivity.class.getName());
										extras.putString("ActionName",CardCentreActivity.data[position]);
										extras.putString("ActionId",CardCentreActivity.urls[position]);
										Intent intent = new Intent(CardCentreActivity.this,AuthenticateActivity.class);
										intent.putExtras(extras);
										startActivity(intent);
									}
								}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
									// Cancelling only closes the dialog. Because the dialog is not
									// cancelable, the user must press one of the two buttons.
									public void onClick(DialogInterface dialog,int which) {
									}
								}).show();
					}
				}
		});
		
	}
}
