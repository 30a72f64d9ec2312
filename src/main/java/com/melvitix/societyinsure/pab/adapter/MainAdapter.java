/*
 * Backs a paged home grid in which each page shows up to 16 entries from a JSON array of actions,
 * starting at offset currentPage * 16. getView fills each cell's name and state-list icon from the
 * entry's ActionName and ActionImage, and sets touch and click listeners on the icon. A click is
 * routed by the entry's MenuList: with no such array it opens a web activity through
 * SessionInterface. With an empty one it either launches a separate app by explicit component or
 * starts a new activity from the entry's JSON.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.web.session.SessionInterface;
import com.melvitix.societyinsure.pab.model.AddItem;
import com.melvitix.societyinsure.pab.model.MenuItem;
import com.melvitix.societyinsure.pab.utils.ImageUtil;
import com.melvitix.societyinsure.pab.utils.JSONUtil;

import java.lang.ref.SoftReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainAdapter extends BaseAdapter {

	private SessionInterface sessionInterface;
	private Context context;
	private Activity activity;
	private LayoutInflater mInflater;
	/**
	 * JSON action entries shared by all pages; each element is an object read by the keys
	 * ActionImage, ActionName, ActionId and MenuList.
	 */
	private JSONArray displayList = null;

	/**
	 * Zero-based page index; page p covers elements p * 16 through p * 16 + 15.
	 */
	private int currentPage = 0;

	public MainAdapter(Activity ctx, int page, JSONArray daList) {
		mInflater = LayoutInflater.from(ctx);
		activity = ctx;
		context = ctx.getApplicationContext();
		displayList = daList;
		currentPage = page;
		sessionInterface = new SessionInterface(ctx);
	}


	private int[] recs;
	private List<String> names;

	/**
	 * This constructor never sets displayList, so getCount reports 0; it throws a RuntimeException
	 * when the sizes differ, e.g. 3 names with 4 resource ids.
	 */
	public MainAdapter(Context context, List<String> names, int[] recs) {
		this.recs = recs;
		this.names = names;

		mInflater = LayoutInflater.from(context);
		if (recs.length != names.size()) {
			throw new RuntimeException("无效的参数! 资源和名称数量不一致!");
		}
	}

	/**
	 * Example: with 20 entries, page 0 gives min(16, 20) = 16, page 1 gives 20 - 16 = 4, and page
	 * 2 gives max(0, -12) = 0.
	 */
	@Override
	public int getCount() {
		// Reports the number of items on this page, at most 16.
		return displayList != null ? Math.max(0, Math.min(16, displayList.length() - currentPage * 16)) : 0;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_activity_mian, null);
			vh.icon = (ImageView) convertView.findViewById(R.id.iv_homeitem_icon);
			vh.name = (TextView) convertView.findViewById(R.id.tv_homeitem_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Maps the page-local position to the absolute index; a cell at or beyond the end of the
		// list is returned without being bound.
		if (position + currentPage * 16 < displayList.length()) {
			JSONObject json = JSONUtil.getJSONObject(displayList, currentPage * 16 + position);
			String actionImage = JSONUtil.getString(json, "ActionImage");
			String actionName = JSONUtil.getString(json, "ActionName");
			String actionId = JSONUtil.getString(json, "ActionId");

			vh.name.setText(actionName);

			// 设置图标
			if (ImageUtil.getStateListDrawableC(actionImage, context) != null) {
				vh.icon.setVisibility(View.VISIBLE);
				SoftReference<Drawable> softDrawable = new SoftReference<Drawable>(ImageUtil.getStateListDrawableC(actionImage, context));
				vh.icon.setBackgroundDrawable(softDrawable.get());
			} else {
				vh.icon.setVisibility(View.VISIBLE);
				Drawable s = ImageUtil.getStateListDrawableC("addicons", context);
				vh.icon.setBackgroundDrawable(s);
			}

			// Dims the icon's background to alpha 100 while pressed and restores alpha 255 on
			// release, cancel or outside touch; returning false leaves the event unconsumed, so
			// the click listener still fires.
			vh.icon.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.getBackground().setAlpha(100);

					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						v.getBackground().setAlpha(255);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.getBackground().setAlpha(255);
					} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						v.getBackground().setAlpha(255);
					}
					return false;
				}
			});
			vh.icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (position + currentPage * 16 != displayList.length()) {

						// A null MenuList marks a direct entry that opens as a web activity, and
						// an empty MenuList goes to the branch below; a non-empty one matches
						// neither branch, so the click does nothing.
						if (JSONUtil.getJSONArray(JSONUtil.getJSONObject(displayList, position + currentPage * 16), "MenuList") == null) {
							sessionInterface.startWebAcitivity(new MenuItem(JSONUtil.getJSONObject(displayList, position + currentPage * 16)));


						} else if (JSONUtil.getJSONArray(JSONUtil.getJSONObject(displayList, position + currentPage * 16), "MenuList").length() <= 0) {


							try {
								AddItem addItem = new AddItem(displayList.getJSONObject(position + currentPage * 16));
								// An entry whose ActionId is 15 starts another app's entry
								// activity through an explicit ComponentName with ACTION_MAIN. If
								// that app is absent, the ActivityNotFoundException is printed and
								// the click still ends here.
								if ("15".equals(addItem.ActionId)) {
									ComponentName mCN = new ComponentName("com.ichances.molian", "com.ichances.molian.ui.LoadingActivity");
									Intent iMusic = new Intent(Intent.ACTION_MAIN);//android.intent.action.MAIN
									iMusic.setComponent(mCN);
									try {
										activity.startActivity(iMusic);
									} catch (ActivityNotFoundException e) {
										e.printStackTrace();
									}
									return;

								}
							} catch (JSONException e) {
								// A JSONException while building the AddItem is only printed, and
								// control falls through to startNewActy below.
								e.printStackTrace();
							}
							sessionInterface.startNewActy(
									JSONUtil.getJSONObject(displayList, position + currentPage * 16).toString());
						}
					}
				}
			});

		}
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView name;
	}

}
