/*
 * Shows a two-level menu whose groups are TwoMenuPublic entries and whose children are loaded from
 * the server when a group is expanded. Expanding a group sends handler message 1544, then posts to
 * SocialSerurityQuery.do with the group's query type and id; each success and failure path shown
 * ends by sending 1545. The response either fills the group's children and refreshes the list or,
 * when its nextQueryType contains content, opens ThirdActivity with the results instead. Tapping a
 * child opens SocialInsuranceActivity for web entries and ThirdActivity otherwise.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.activity.list.ThirdActivity;
import com.melvitix.societyinsure.pab.activity.policyrule.SocialInsuranceActivity;
import com.melvitix.societyinsure.pab.model.TwoMenuPublic;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {

	private Activity context;
	private LayoutInflater inflater;
	private List<TwoMenuPublic> parentList;
	private Handler mHandler;
	/**
	 * The handler receives the loading start and end messages; the group list is changed in place
	 * as children arrive.
	 */
	public MyBaseExpandableListAdapter(Activity c, List<TwoMenuPublic> m, Handler mHandler) {
		this.inflater = LayoutInflater.from(c);
		this.context = c;
		this.parentList = m;
		this.mHandler = mHandler;
	}

	@Override
	public int getGroupCount() {
		return parentList == null ? 0 : parentList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no loaded list reports 0 children, so it expands empty until getListItem
		// fills it.
		return parentList.get(groupPosition).getList()  == null ? 0 :parentList.get(groupPosition).getList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		convertView = null == convertView ? inflater.inflate(R.layout.item_public_list_activity, null, false) : convertView;
		TextView textView = (TextView) convertView.findViewById(R.id.tv_be_current);
		textView.setText(parentList.get(groupPosition).getName());
		
		return convertView;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		TwoMenuPublic twoMenuPublic = parentList.get(groupPosition);
		// 1544: loading started
		mHandler.sendEmptyMessage(1544);
		// The request is asynchronous; children appear only after the response callback sets the
		// list and notifies.
		getListItem(twoMenuPublic,groupPosition);
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		convertView = null == convertView ? inflater.inflate(R.layout.ex_item_list, null, false) : convertView;
		TextView textView = (TextView) convertView.findViewById(R.id.tv_be_current);
		textView.setText(parentList.get(groupPosition).getList().get(childPosition).getName());
		// Stores the group index on the view for the click handler to read back; a recycled child
		// view is tagged again on each bind.
		convertView.setTag(groupPosition);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int tag = (Integer) view.getTag();
				TwoMenuPublic threeMenu = parentList.get(tag).getList().get(childPosition);
				// A web child opens SocialInsuranceActivity with its query type, id and name as
				// extras; any other entry type passes the whole child object to ThirdActivity.
				if ("web".equals(threeMenu.getEntryType())) {
					Intent intent = new Intent(context, SocialInsuranceActivity.class);
					intent.putExtra("menuUser",threeMenu.getNextQueryType());
					intent.putExtra("menuId",threeMenu.getId());
					intent.putExtra("menuName",threeMenu.getName());
					context.startActivity(intent);
				}else {
					Intent intent = new Intent(context, ThirdActivity.class);
					intent.putExtra("public",threeMenu);
					context.startActivity(intent);
				}

			}
		});
		return convertView;
	}

	/**
	 * Children are not selectable through the list; clicks go through the listener set on each
	 * child view.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private void getListItem(final TwoMenuPublic twoMenu, final int position) {

		String entityName = "SocialSerurityQuery.do";
		// Builds a relative URL, e.g. queryType A and id 7 give
		// SocialSerurityQuery.do?queryType=A&id=7, and posts currentIndex 0 to request the first
		// page.
		String action = "?queryType=" + twoMenu.getNextQueryType() + "&id=" + twoMenu.getId();
		String url = entityName + action;
		RequestParams params = new RequestParams();
		params.put("currentIndex","0");
		HttpUtils.post(context, url, params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				Logger.log("PolicyRuleActiviturl=" + response);
				String nextQueryType =JSONUtil.getString(response,"nextQueryType");
				// When the response does not point to content and the group already holds
				// children, the new response is ignored and loading just ends.
				if(!nextQueryType.contains("content")) {
					List<TwoMenuPublic> twoList = parentList.get(position).getList();
					if(twoList != null && twoList.size()>0) {
						mHandler.sendEmptyMessage(1545);
						return;
					}
				}
				String entryType =JSONUtil.getString(response,"entryType");
				int recordNumber = JSONUtil.getInt(response,"recordNumber");
				JSONArray array = JSONUtil.getJSONArray(response,"List");
				ArrayList<TwoMenuPublic> listInfo = new ArrayList<>();
				// Each item takes ename, id and name from its array element, while entryType and
				// nextQueryType come from the top of the response and are shared by all items.
				for (int i = 0; i < array.length(); i++) {
					TwoMenuPublic menuPublic = new TwoMenuPublic();
					menuPublic.setEname(JSONUtil.getString(array,i,"ename"));
					menuPublic.setId(JSONUtil.getString(array,i,"id"));
					menuPublic.setName(JSONUtil.getString(array,i,"name"));
					menuPublic.setEntryType(entryType);
					menuPublic.setNextQueryType(nextQueryType);
					listInfo.add(menuPublic);
				}
				// Without content in nextQueryType, the items become the group's children. With
				// content, they go to ThirdActivity with the parent entry and recordNumber, and
				// the group itself stays unchanged.
				if (TextUtils.isEmpty(nextQueryType) || !nextQueryType.contains("content")) {
					parentList.get(position).setList(listInfo);
					MyBaseExpandableListAdapter.this.notifyDataSetChanged();
					mHandler.sendEmptyMessage(1545);
				}else {
					Intent intent = new Intent(context, ThirdActivity.class);
					intent.putExtra("public",twoMenu);
					intent.putExtra("recordNumber",recordNumber);
					intent.putExtra("list",listInfo);
					context.startActivity(intent);
					mHandler.sendEmptyMessage(1545);
				}
			}


			@Override
			public void onFailure(Throwable e) {
				super.onFailure(e);
				mHandler.sendEmptyMessage(1545);
			}
		});
	}
}
