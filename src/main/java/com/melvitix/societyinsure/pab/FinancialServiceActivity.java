/*
 * Launches one of two partner apps, chosen by the "target" extra (0 or 15), and finishes. If
 * starting it throws, the user is asked whether to download it, and DownLoadActivity opens with
 * the app's title, icon, description and URL. Each partner is an Object array read by position:
 * package, launch activity, display name, icon resource, description and download URL. A missing
 * or unknown target leaves just the layout on screen.
 */
package com.melvitix.societyinsure.pab;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.DownLoadActivity;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.common.WebUrl;
import com.melvitix.societyinsure.pab.utils.ActUtils;
import com.melvitix.societyinsure.pab.utils.ThreadPool;

public class FinancialServiceActivity extends BaseActivity {
	/**
	 * Index order is fixed: skip2Other casts entries 0, 1, 2, 4 and 5 to String and entry 3 to
	 * int, so reordering the entries breaks the casts.
	 */
	private final Object [] hkbBank = {"com.melvitix.hkb","com.melvitix.hkbank.SplashScreenActivity","汉口银行",
			R.drawable.logo,
			"汉口银行 描述:手机号、二维码闪电转账，0费用；专属客户经理掌上一键呼叫；三代蓝牙Key，人保承保，放心用。汉口银行手机银行畅享，炫界面，轻操作，畅享移动新体验。",
			"http://apps.wandoujia.com/apps/com.melvitix.hkb/download"};
	private final Object [] yyTong = {"com.molian.zhyb","com.molian.zhyb.LoadingActivity","银医通",
		R.drawable.icon_yyt,
		"手机银医通服务为汉口银行与武汉市各医院合作推出的手机医疗增值服务，为您提供手机预约挂号、就诊信息提示、门诊和住院费用结算等功能。",
		"http://" + WebUrl.host("203.0.113.57") + ":8011/version/app/android/zhyb.apk"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financial_service);
		Intent intent=getIntent();
		// -1 when the extra is absent, which the check below treats as no target.
		int target = intent.getIntExtra("target", -1);
		
		if (target < 0) {
			return;
		}
		skip2Other(target);
	}
	
	private Object[] partnerAppFor (int target) {
		if (target == 0) {
			return hkbBank;
		}else if (target == 15) {
			return yyTong;
		}
		return null;
	}
	
	private void skip2Other (int target) {
		
		final Object[] partnerApp = partnerAppFor(target);
		if (partnerApp == null) {
			return;
		}
		
		// The header shows the partner's name; the next button appears only when the user is
		// logged in.
		this.setTitleAndBtn(partnerApp[2].toString(), false,CommDictAction.isLogin);
		
		ComponentName cn = new ComponentName ((String)partnerApp[0],(String)partnerApp[1]);
		
		// startActivity throws when the component is not installed; the catch turns that into the
		// download prompt.
		try {
			Intent intent = new Intent ("android.intent.action.MAIN");
			intent.setComponent(cn);
			startActivity(intent);
			this.finish();
		} catch (Exception e) {
			new AlertDialog.Builder(this)
						   .setCancelable(false)
						   .setTitle("温馨提示")
						   .setMessage("您还没有安装"+ partnerApp[2] +"客户端，是否下载?")
						   .setPositiveButton("确定",
								   new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
									
									ThreadPool.getInstance().execute(new Runnable() {
										
										@Override
										public void run() {
											Intent itent = new Intent (FinancialServiceActivity.this, DownLoadActivity.class);
											itent.putExtra("title", (String)partnerApp[2]);
											// The cast unboxes the Integer stored at index 3.
											itent.putExtra("icon", (int)partnerApp[3]);
											itent.putExtra("description", (String)partnerApp[4]);
											itent.putExtra("url", (String)partnerApp[5]);
											
											ActUtils.openActyByIntent(FinancialServiceActivity.this,itent);
											
											FinancialServiceActivity.this.finish();
										}
									});
									
								} else {
									// Without mounted storage only a toast appears; the prompt
									// closes and this activity stays open.
									Common.ToastCsii(getApplicationContext(), "SD卡不存在，无法安装此应用");
									return;
								}
							}
						}).setNegativeButton("取消",
								 new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								FinancialServiceActivity.this.finish();
							}
						}).show();
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
