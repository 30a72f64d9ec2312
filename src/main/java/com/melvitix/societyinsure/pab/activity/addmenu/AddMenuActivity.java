/*
 * Shows a grid of menu entries built from the shared display list. Each entry's checked state is
 * restored from a comma-separated string in shared preferences and written back to the same key
 * when the screen pauses. onCreate wires the view, starts a pre-login session, builds the item
 * list and the int state array, and hands both to the adapter. Touching outside the window does
 * not close it: setFinishOnTouchOutside is turned off where available, and touch-downs outside the
 * decor view's bounds are consumed.
 */
package com.melvitix.societyinsure.pab.activity.addmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.web.session.SessionInit;
import com.melvitix.societyinsure.pab.adapter.MenuAddAdapter;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.AddItem;
import com.melvitix.societyinsure.pab.utils.AnimationUtil;
import com.melvitix.societyinsure.pab.utils.AntiHijackingUtil;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.SharedPreferencesUtil;
import com.melvitix.societyinsure.pab.widget.SGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddMenuActivity extends Activity implements View.OnClickListener {

	private MenuAddAdapter adapter;
	private SGridView gvAddMenu;
	private List<AddItem> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addmenu);
		initView();
		initData();
		setCannotCloseOnTouchOutside();
	}

	private void setCannotCloseOnTouchOutside() {
		setNoClose();
	}

	/**
	 * Order matters here: handleData and getSpData must both run before the adapter is built,
	 * since the adapter receives dataList and intArrays directly.
	 */
	private void initData() {
		new SessionInit(this).InitSession(SessionInit.BEFORE_LOGIN);
		handleData();
		getSpData();
		adapter = new MenuAddAdapter(this,dataList,intArrays);
		gvAddMenu.setAdapter(adapter);
	}

	/**
	 * When Common.DisplayList is null, dataList keeps its previous value, which is null on first
	 * creation, and the adapter receives that.
	 */
	private void handleData() {
		JSONArray list = Common.DisplayList; 
		if (list != null) {
			dataList = new ArrayList<AddItem>();
			for (int i = 0; i < list.length() - 1; i++) {
				JSONObject item = JSONUtil.getJSONObject(list, i);
				AddItem addItem = new AddItem(item);
				dataList.add(addItem);
			}
		}
	}

	private void initView() {
		gvAddMenu = (SGridView) findViewById(R.id.gvAddMenu);
		findViewById(R.id.confirm).setOnClickListener(this);
	}
	
	@Override
	protected void onPause() {
		saveCheckedData();
		super.onPause();
	}
	
	/**
	 * Called from onPause so the checked state outlives leaving the screen; skipped when the
	 * adapter was never created.
	 */
	private void saveCheckedData() {
		if (adapter != null) {
			SharedPreferencesUtil.saveStr(this, "whsbspkey", "");
			SharedPreferencesUtil.saveStr(this, "whsbspkey", intArr2Str(adapter.checkArr));
		}
	}
	
	/**
	 * Joins with commas and no trailing separator, e.g. {1,0,1} becomes "1,0,1"; an empty array
	 * gives an empty string.
	 */
	private String intArr2Str(int[] arr) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < arr.length; i++) {
			int temp = arr[i];
			if (i != arr.length - 1) {
				sb.append(temp);
				sb.append(",");
			} else {
				sb.append(temp);
			}
		}
		return sb.toString();
	}
	
	private int[] intArrays;
	
	/**
	 * Turns the string saved by saveCheckedData back into the state array that initData passes to
	 * the adapter.
	 */
	private void getSpData() {
		String string = SharedPreferencesUtil.getStr(this, "whsbspkey");
		if (TextUtils.isEmpty(string) && string.length() != Common.DisplayList.length()) {
			intArrays = new int[Common.DisplayList.length()];
		} else {
			intArrays = getIntArr(string);
		}
	}
	
	/**
	 * Inverse of intArr2Str: "1,0,1" yields {1,0,1}. A part that is not an integer makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private int[] getIntArr(String str) {
		String[] arrays = str.split(",");
		int[] ints = new int[arrays.length];
		for (int i = 0; i < arrays.length; i++) {
			ints[i] = Integer.valueOf(arrays[i]);
		}
		return ints;
	}
	
	/**
	 * 返回上一界面
	 */
	public void prev() {
		finish();
		AnimationUtil.ActivityAnimation(this, 0, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			prev();
			break;
		}
	}

	// API 11 及以上提供 setFinishOnTouchOutside，此处禁止点击窗口以外区域关闭窗口
	@SuppressLint("NewApi")
	private void setNoClose() {
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion >= 11) {
			this.setFinishOnTouchOutside(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Returning true keeps an outside touch-down from reaching Activity.onTouchEvent, where an
		// outside touch can finish the activity.
		if (action == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
			return true;
		} else {
			return super.onTouchEvent(event);

		}
	}

	@SuppressLint("NewApi")
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Shows the background notice when checkActivity returns false as the activity stops.
		if (!AntiHijackingUtil.checkActivity(this)) {
			Toast.makeText(this, "社保通已进入后台运行！", Toast.LENGTH_SHORT).show();
		}
	}

}
