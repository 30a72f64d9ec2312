/*
 * Binds the home screen's menu list from AddItem entries, showing each name and a drawable found
 * by its ActionImage name, and routes taps through SessionInterface. A tap on an entry with no
 * EntryType shows a toast, and ActionId 15 starts a new activity from the entry's JSON. Otherwise
 * an EntryType of web opens the web activity and any other value opens the native activity, both
 * from a MenuItem built from that JSON.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.web.session.SessionInterface;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.AddItem;
import com.melvitix.societyinsure.pab.model.MenuItem;
import com.melvitix.societyinsure.pab.utils.TipUtilities;

import java.util.List;

/**
 * @Description 主页的ListView的适配器
 */
public class MainMenuAdapter extends MyBaseAdapter<AddItem> {
	private Activity context;
	private SessionInterface sessionInterface;
	
	public MainMenuAdapter(Activity ctx, List<AddItem> list) {
		super(ctx, list);
		this.context = ctx;
		this.sessionInterface = new SessionInterface(ctx);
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

		AddItem item = dataList.get(position);

		// An unnamed entry returns the view without setting text, icon or listeners.
		if (TextUtils.isEmpty(item.ActionName)) {
			return convertView;
		}

		vh.name.setText(item.ActionName);

		Resources r = context.getResources();
		// Looks the drawable up by name; an unknown name yields 0, which leaves the icon without a
		// background.
		int resId = r.getIdentifier(context.getPackageName() + ":drawable/" + item.ActionImage, null, null);
		vh.icon.setBackgroundResource(resId);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//为空说明还在敬请期待....
				if (TextUtils.isEmpty(dataList.get(position).EntryType)) {
					TipUtilities.toast(cxt, "敬请期待");
				}else {
					AddItem menuItem = dataList.get(position);
					// This check runs before the EntryType routing, so ActionId 15 never reaches
					// the web or native branch.
					if("15".equals(menuItem.ActionId)){
						sessionInterface.startNewActy(menuItem.toJson().toString());
						return;
					}

					// web	本地
					if(menuItem.EntryType.equals("web")){
						sessionInterface.startWebAcitivity(new MenuItem(menuItem.toJson()));
					}else{
						sessionInterface.startNativeActivity(new MenuItem(menuItem.toJson()));
					}
				}
			}
		});

		// The long press only toasts the position and returns true, which consumes it so no click
		// follows.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Common.ToastCsii(cxt, "----" + position);
				return true;
			}
		});

		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView name;
	}

}
