/*
 * Turns menu entries into screen launches, mostly through startNewActy, which parses a JSON item
 * into a MenuItem and sends it by entry type to the web, native, app or external-browser path. Web
 * items need a non-numeric ActionId, and native items need a numeric one that
 * getNativeTargetClass2 maps to an Activity class. For items marked as needing login, a user who
 * is not logged in gets a gesture-unlock or login screen, and the prepared intent is parked in the
 * shared Common.intent. A logged-in user whose level is below the item's PrdId goes through
 * ActUtils.openActyLevel. All other cases launch through startNativeActivity2.
 */
package com.melvitix.societyinsure.pab.activity.web.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.melvitix.societyinsure.pab.FinancialServiceActivity;
import com.melvitix.societyinsure.pab.LoginActivity;
import com.melvitix.societyinsure.pab.MainActivity;
import com.melvitix.societyinsure.pab.MoreServiceActivity;
import com.melvitix.societyinsure.pab.PersonalRimActivity;
import com.melvitix.societyinsure.pab.activity.BeforeCardCenterActivity;
import com.melvitix.societyinsure.pab.activity.ExpandableListActivity;
import com.melvitix.societyinsure.pab.activity.addmenu.AddMenuActivity;
import com.melvitix.societyinsure.pab.activity.employment.EmploymentSelectActivity;
import com.melvitix.societyinsure.pab.activity.face.RealPersonRecognizeActivity;
import com.melvitix.societyinsure.pab.activity.functionsetting.UnlockGesturePasswordActivity;
import com.melvitix.societyinsure.pab.activity.messagequery.InsureQueryActivity;
import com.melvitix.societyinsure.pab.activity.messagequery.ObtainQueryActivity;
import com.melvitix.societyinsure.pab.activity.push.PushListActivity;
import com.melvitix.societyinsure.pab.activity.setting.SettingActivity;
import com.melvitix.societyinsure.pab.activity.societyinsurance.PensionVerifySelectActivity;
import com.melvitix.societyinsure.pab.activity.societyinsurance.SocietyInsuranceSelectActivity;
import com.melvitix.societyinsure.pab.activity.web.NewWebViewActivity;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.MenuItem;
import com.melvitix.societyinsure.pab.utils.ActUtils;
import com.melvitix.societyinsure.pab.utils.AnimationUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.UseCnstUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SessionInterface {
	private Activity activity;
	private SessionInit sessionInit;
	private boolean isPermitted = false;
	
	/**
	 * Entry type values compared with MenuItem.getEntryType in startNewActy, where only WEB and
	 * NATIVE are used and "app" and "outWeb" are matched as literals.
	 */
	public class Mode{
		public static final String MAIN = "main";
		public static final String LIST = "list";
		public static final String MENU = "menu";
		public static final String WEB  = "web";
		public static final String NATIVE = "native";
		}
	
	public SessionInterface(Activity activity){	
		this.activity = activity;
		sessionInit = new SessionInit(activity);
	}
		
	/**
	 * Returns -1 for null or non-numeric input, so "7" gives 7 but "jiuye" gives -1, and callers
	 * treat -1 as meaning the id is not numeric.
	 */
	private int parseInteger(String actionId){
		try {
			return Integer.parseInt(actionId);
		}catch(Exception e){
			return -1;
		}
		
	}

	/**
	 * optJSONObject yields null for an element that is not an object, and that null is handed to
	 * the MenuItem constructor as is.
	 */
	private ArrayList<MenuItem> jsonArray2ItemList(JSONArray jsonArray){
		ArrayList<MenuItem> fastEntries = new ArrayList<MenuItem>();
		int size = jsonArray.length();
		for(int i=0; i<size; i++){
			fastEntries.add(new MenuItem(jsonArray.optJSONObject(i)));
		}
		return fastEntries;
	}
	
	
	/**
	 * Only makes sure Common.DisplayList has been loaded from the asset file; it launches nothing.
	 */
	public void startActivity(MenuItem item){
		if(Common.DisplayList==null){
			 sessionInit.InitSession(SessionInit.BEFORE_LOGIN);
		}
		
	}
	
	public void startWebAcitivity(MenuItem item){
		Intent intent;
		int actionId = parseInteger(item.getActionId());
		String isLogin = item.getIsLogin();
		// Only non-numeric ActionIds, such as page keys, open the web screen; a numeric one shows
		// the unfinished-feature toast.
		if (parseInteger(item.getActionId()) == -1) {
			intent = new Intent(activity, NewWebViewActivity.class);
			intent.putExtra("ItemData", item);
			intent.putExtra("ActionName", item.getActionName());
			intent.putExtra("ActionId", item.getActionId());
			intent.putExtra("PrdId", item.getPrdId());
			// A missing or non-numeric PrdId gives -1 here.
			int LEVEL = parseInteger(item.getPrdId());
			if ("true".equals(isLogin)) {
				if (CommDictAction.isLogin) {
					if(LEVEL > UseCnstUtil.getLevel(activity)){
						ActUtils.openActyLevel(activity, NewWebViewActivity.class.getName(), item.getPrdId(), new Bundle());
					}else{
					startNativeActivity2(actionId, intent);
					}
				} else {
					// The prepared web intent is left in the shared Common.intent while the unlock
					// or login screen opens.
					Common.intent = intent;
					Bundle b = new Bundle();
					b.putString("LEVEL", LEVEL + "");
					// Only the jiuye and shebao entries add the canin flag to the login bundle.
					if("jiuye".equals(item.getActionId())||"shebao".equals(item.getActionId())){
						b.putString("canin", "canin");
					}
					// The loginLock flag in the config preferences picks the gesture-unlock screen
					// over the password login.
					if (activity.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("loginLock", false)){
						ActUtils.openActy(activity, UnlockGesturePasswordActivity.class.getName(), b);
					}else{
						ActUtils.openActy(activity, LoginActivity.class.getName(), b);
					}
				}
			} else {
				// Items that need no login open directly with request code 1, without the p extra
				// that startNativeActivity2 adds.
				activity.startActivityForResult(intent, 1);
			}
		} else {
			Toast.makeText(activity, "功能完善中!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * @param path  本地页面路径
	 */
	public void startLocalWebAcitivityWithPath(String path){
		 Intent intent;
		 // Opens the web screen on a local page path with its bottom bar hidden through
		 // showBottom=false.
		 intent = new Intent(activity, NewWebViewActivity.class);
		 intent.putExtra("showBottom", false);
		 intent.putExtra("localPath", path);
		 activity.startActivityForResult(intent, 1);
	}
	
	public void startNativeActivity(MenuItem item){
		int actionId = parseInteger(item.getActionId());
		String isLogin = item.getIsLogin();
		// Ids with no mapping, such as 9 or the -1 from a non-numeric ActionId, give null and end
		// in the toast below.
		Class<? extends Activity> class1 = getNativeTargetClass2(actionId);
		if (class1 != null) {
			Intent intent = new Intent(activity, class1);
			intent.putExtra("FavoritesItem", item);
			String PrdId = "";
			if (item != null) {
				PrdId = item.getPrdId() == null ? "" : item.getPrdId();
			}
			// Ids 1 and 2 open the same list screen, so menuUser tells them apart, and ids 7 and 8
			// pass a title key instead.
			if (actionId == 1) {
				intent.putExtra("menuUser", "zcfg");
			} else if (actionId == 2) {
				intent.putExtra("menuUser", "grbs");
			} else if (actionId == 7) {
				intent.putExtra("title", "jyxx");
			} else if (actionId == 8) {
				intent.putExtra("title", "jycx");
			} 
			intent.putExtra("PrdId", PrdId);
			int LEVEL = parseInteger(PrdId);
			if ("true".equals(isLogin)) {
				if (CommDictAction.isLogin) {
					//雇员及雇主未完成
					if("13".equals(item.getActionId())||"14".equals(item.getActionId())){
						String types = UseCnstUtil.getLoginData(activity, "canin");
						if("1".equals(types)){
							Common.ToastCsii(activity, "功能正在完善中！");
							return;
						}
					}if(LEVEL > UseCnstUtil.getLevel(activity)){
						ActUtils.openActyLevel(activity, class1.getName(), item.getPrdId(), new Bundle());
					}else{
					startNativeActivity2(actionId, intent);
					}
				} else {
					// The login bundle carries the calling and target class names and the required
					// level, and the intent waits in Common.intent.
					Bundle b = new Bundle();
					b.putString("from", activity.getClass().getName());
					b.putString("target", class1.getName());
					b.putString("LEVEL", LEVEL + "");
					//雇员及雇主未完成
					if("13".equals(item.getActionId())||"14".equals(item.getActionId())){
						b.putString("canin", "canin");
					}
					Common.intent = intent;
					if (activity.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("loginLock", false)){
						ActUtils.openActy(activity, UnlockGesturePasswordActivity.class.getName(), b);
					}else{
						ActUtils.openActy(activity, LoginActivity.class.getName(), b);
					}
				}
			} else {
				startNativeActivity2(actionId, intent);
			}
		}else{
			Toast.makeText(activity, "功能完善中!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Acts only when the host is MainActivity: it posts 1544 to its handler before
	 * HttpUtils.getStatus, then posts 1545 on failure or on an answer, and an answer also opens
	 * face recognition.
	 */
	private void isPoision() {
		if (activity instanceof MainActivity) {
			final MainActivity acty = (MainActivity) activity;
			acty.handler_homepage.sendEmptyMessage(1544);
			HttpUtils.getStatus(activity, new HttpUtils.ISMSListener() {
				@Override
				public void onFailed(String msg) {
					acty.handler_homepage.sendEmptyMessage(1545);
				}

				@Override
				public void getSMS(String sms) {
					acty.handler_homepage.sendEmptyMessage(1545);
					ActUtils.openActy(activity, RealPersonRecognizeActivity.class.getName());
				}
			}, null);
		}
	}
	
	/**
	 * Adds p=1, starts the intent for result with request code 1, and then calls
	 * AnimationUtil.ActivityAnimation with 0 and 0.
	 */
	public void startNativeActivity2(final int actionId, final Intent intent){
		intent.putExtra("p", 1);
		activity.startActivityForResult(intent, 1);
		AnimationUtil.ActivityAnimation(activity, 0, 0);
	}

	public void startOtherApp(MenuItem item){
		String appPageName = item.getActionId();
		Intent intent = new Intent(activity, FinancialServiceActivity.class);
		// Unlike parseInteger, Integer.valueOf throws NumberFormatException when ActionId is not
		// numeric.
		intent.putExtra("target",Integer.valueOf(appPageName));
		ActUtils.openActyByIntent(activity, intent);
	}
	
	public void startNewActy(String json){
		Intent intent;
		JSONObject object = JSONUtil.getJSONObject(json);
		MenuItem item = new MenuItem(object);
		String entryType = item.getEntryType();
		// Entry types other than the four matched here are silently ignored.
		if(Mode.WEB.equals(entryType)){
			startWebAcitivity(item);
		}else if(Mode.NATIVE.equals(entryType)){
			startNativeActivity(item);
		}else if("app".equals(entryType)){
			startOtherApp(item);
		}else if("outWeb".equals(entryType)){
      	  // For outWeb the ActionId is treated as a URI and handed to ACTION_VIEW, so whichever
      	  // app handles that link opens it.
      	  intent = new Intent();        
      	  intent.setAction("android.intent.action.VIEW");    
      	  Uri content_url = Uri.parse(item.getActionId());   
      	  intent.setData(content_url);  
      	  activity.startActivity(intent);
		}
	}
	
	
	/**
	 * Maps ids 0 to 8 and 10 to 14 to screens; any other id, including 9, returns null, which
	 * callers turn into a toast.
	 */
	public Class<? extends Activity> getNativeTargetClass2(int actionId){
		isPermitted = false;
		Class<? extends Activity> class1 = null;
		switch(actionId){
			case 0:
				class1 = AddMenuActivity.class;
			break;
			case 1:// 政策法规
				class1 = ExpandableListActivity.class;
			break;
			case 2:// 个人办税
				class1 = ExpandableListActivity.class;
			break;
			case 3:// 通知清单
				class1 = PushListActivity.class;
			break;
			case 4:
				class1 = PersonalRimActivity.class;
			break;
			case 5:// 设置
				class1 = SettingActivity.class;
			break;
			case 6:// 生存认证 
				class1 = PensionVerifySelectActivity.class;
			break;
			case 7:// 就业信息
				class1 = ObtainQueryActivity.class;
			break;
			case 8:// 就业查询: 已投递简历 is ResumeQryActivity (ObtainQueryActivity's 8454 shows insurance data)
				class1 = com.melvitix.societyinsure.pab.activity.employment.ResumeQryActivity.class;
			break;
			case 10:// 保险缴费记录查询
				class1 = InsureQueryActivity.class;
			break;
			case 11:// 市民卡
				class1 = BeforeCardCenterActivity.class;
			break;
			case 12:// 更多服务
				class1 = MoreServiceActivity.class;
			break;
			case 13://个人交费
				class1 = SocietyInsuranceSelectActivity.class;
			break;
			case 14://单位交费
				class1 = EmploymentSelectActivity.class;
			break;
		}
		return class1;
	}

}
