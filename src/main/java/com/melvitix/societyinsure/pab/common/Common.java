/*
 * Holds Android-side request codes, handler message codes, menu sizes and shared static state,
 * plus a helper that shows toasts through one reused Toast. The static fields are process-wide and
 * mutable, so any screen can read values that another screen stored.
 */
package com.melvitix.societyinsure.pab.common;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 安卓公用常量
 *
 */
public class Common {
	/*********************************** 请求码 ***************************************************/
	/** 不需要返回值的请求 */
	public static final int REQUESTCODE = 1;

	/********************************* 登录关闭页面 *********************************/
	public static final int TRANSITIONS_ANIMATION_BACK = 170; // 页面退出动画
	/**
	 * Some numbers repeat across groups; for example, 16 is used both here and for
	 * PAGE_MENU_MAX_SIZE. A handler that switches on a code must therefore know which group it
	 * expects.
	 */
	public static final int CLOSE_LOADING_SCREEN = 16; // 关闭LOADING界面

	/*********************************** 动画 ***************************************************/
	public static final int TRANSITIONS_ANIMATION = 17;// 页面转换动画
	public static final int REMOVE_TRANSITIONS_VIEW = 18;// 移除动画底层

	/*********************************** 菜单 ***************************************************/
	public static final int PAGE_MENU_MAX_SIZE = 16; // 主界面功能菜单每页最大个数
	public static final int OTHER_PAGE_MENU_MAX_SIZE = 16; // 其他页面菜单的个数
	public static final String ADDMENUSHAREDPKEYNAME = "whsbspkey"; // 主页菜单

	public static String HomeUrl1; // 分界面左右结合
	public static String HomeUrl2;

	public static Intent intent; // 界面过度

	public static JSONArray DisplayList; // 数组
	public static JSONObject Accountobject; // 账户信息
	/*********************************** WEB_JS_METHOD ***************************************************/
	public static final int WEB_JS_SET_TITLE = 45;// web 设置标题值,,解决默认是当前接口名称
	public static final int WEB_JS_BACK = 19;// web 掉后台返回方法
	public static final int WEB_JS_POST_DATA = 20;// web 调后台POST方法
	public static final int WEB_JS_GET_DATA = 21;// web 调后台GET方法
	/*********************************** ProgressDialog ***************************************************/
	public final static int PROGRESSDIALOG_SHOW = 5; // 显示ProgressDialog
	public final static int PROGRESSDIALOG_DISMISS = 6;// 销毁ProgressDialog

	public static String jsonData = "theme.txt"; // 图片json解析文件

	// json
	public static String str_json;

	public static Toast mToast;

	/** Toast-Csii */
	public static void ToastCsii(Context mContext, String toastMsg) {
		if (mToast == null) {
			// The first call creates the Toast from the application context, so the cached Toast
			// does not keep the calling Activity alive.
			mToast = Toast.makeText(mContext.getApplicationContext(), toastMsg, Toast.LENGTH_LONG);
		} else {
			// Later calls reuse the same Toast and only swap its text, so rapid messages replace
			// one another instead of queuing.
			mToast.setText(toastMsg);// 修改toast上显示的内容
		}
		mToast.show();

	}

	// 第一个
	public static String baseOne = "one";
	public static int baseOneIntent = 0;//
	/**
	 * These counters and flags stay 0 until a page sets them.
	 */
	public static int baseTagOneIntent = 0;// "ApplicationActivity" 调用页面flag

	// 第二个
	public static String baseTwo = "two";
	public static int baseTwoIntent = 0;//
	public static int baseTagTwoIntent = 0;// ""

	// 第三个
	public static String baseThree = "three";
	public static int baseThreeIntent = 0;//

}
