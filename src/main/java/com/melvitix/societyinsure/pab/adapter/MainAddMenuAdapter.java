/*
 * Binds the home screen's grid of added menu entries from a list of AddItem objects, showing each
 * name and a drawable looked up by its ActionImage name. A tap opens the entry through
 * SessionInterface, or shows a toast when it has no EntryType. A long press on any entry except
 * the one named 添加 asks for confirmation, then hides the entry. It does so by setting to 0 the
 * entry's flag in a comma-separated integer string stored in shared preferences under whsbspkey,
 * whose positions follow Common.DisplayList; the handler then gets message 10000001.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.web.session.SessionInterface;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.AddItem;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.SharedPreferencesUtil;
import com.melvitix.societyinsure.pab.utils.TipUtilities;

import java.util.List;

import org.json.JSONArray;

/**
 * @Description 主页添加按钮的适配器
 */
public class MainAddMenuAdapter extends MyBaseAdapter<AddItem> {
	private int i;
	private SessionInterface sessionInterface;

	/**
	 * The handler is the one that receives message 10000001 after an entry is hidden.
	 */
	public MainAddMenuAdapter(Activity cxt, List<AddItem> dataList, int i, Handler handler) {
		super(cxt, dataList);
		this.sessionInterface = new SessionInterface(cxt);
		this.i = i;
		this.mHandler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflator.inflate(R.layout.item_activity_mian, null);
			vh.icon = (ImageView) convertView.findViewById(R.id.iv_homeitem_icon);
			vh.name = (TextView) convertView.findViewById(R.id.tv_homeitem_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final AddItem item = dataList.get(position);

		// An entry without a name returns the view as inflated or recycled, with no text, icon or
		// listeners set.
		if (TextUtils.isEmpty(item.ActionName)) {
			return convertView;
		}

		vh.name.setText(item.ActionName);

		// Resolves the drawable by name at runtime; getIdentifier returns 0 for an unknown name,
		// and setBackgroundResource(0) leaves the icon without a background.
		int resId = cxt.getResources().getIdentifier(cxt.getPackageName() + ":drawable/" + item.ActionImage, null, null);
		vh.icon.setBackgroundResource(resId);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(dataList.get(position).EntryType)){
					TipUtilities.toast(cxt,"敬请期待");
				}else{
					sessionInterface.startNewActy(dataList.get(position).toJson().toString());
				}
			}

		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning false for the entry named 添加 leaves the long press unconsumed, so that
				// entry cannot be hidden.
				if ("添加".equals(dataList.get(position).ActionName)) {
					return false;
				}

				new AlertDialog.Builder(cxt).setCancelable(false).setTitle("温馨提示").setMessage("你确定隐藏这一项吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String str = SharedPreferencesUtil.getStr(cxt, "whsbspkey");
						int[] arr = getIntArr(str);
						JSONArray jsonArr = Common.DisplayList;

						// Finds the index of the matching name in Common.DisplayList and clears
						// the flag at that same index, so the stored string needs at least that
						// many entries; only the first match is cleared.
						for (int i = 0; i < jsonArr.length(); i++) {
							String dataName = JSONUtil.getString(JSONUtil.getJSONObject(jsonArr, i), "ActionName");
							if (dataName.equals(dataList.get(position).ActionName)) {
								arr[i] = 0;
								SharedPreferencesUtil.saveStr(cxt, "whsbspkey", "");
								SharedPreferencesUtil.saveStr(cxt, "whsbspkey", intArr2Str(arr));
								mHandler.sendEmptyMessage(10000001);

								break;
							}
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
				return true;
			}
		});

		return convertView;
	}

	/**
	 * Parses the stored string, e.g. "1,0,1" into {1, 0, 1}; an empty or non-numeric part throws
	 * NumberFormatException.
	 */
	private int[] getIntArr(String str) {
		String[] strArr = str.split(",");
		int[] arr = new int[strArr.length];

		for (int i = 0; i < strArr.length; i++) {
			arr[i] = Integer.valueOf(strArr[i]);
		}

		return arr;
	}

	/**
	 * Inverse of getIntArr: {1, 0, 1} becomes "1,0,1" with no trailing comma, and an empty array
	 * gives an empty string.
	 */
	private String intArr2Str(int[] arr) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < arr.length; i++) {
			if (i != arr.length - 1) {
				sb.append(arr[i]);
				sb.append(",");
			} else {
				sb.append(arr[i]);
			}
		}

		return sb.toString();
	}

	static class ViewHolder {
		ImageView icon;
		TextView name;
	}

}
