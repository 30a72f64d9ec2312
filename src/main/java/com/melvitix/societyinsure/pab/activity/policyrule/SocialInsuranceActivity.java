/*
 * Fetches one content item by the queryType and id passed in the intent, then shows its title,
 * send time and HTML body. The title starts as the menuName extra and is replaced only when the
 * reply carries a non-empty TITLE. The loading lock is shown before the request and hidden in both
 * callbacks.
 */
package com.melvitix.societyinsure.pab.activity.policyrule;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 政策法规/办事指南的内容页: 一个 "web" 类条目(entryType web)的正文。
 * 由 PolicyRuleActivity、ThirdActivity 和 MyBaseExpandableListAdapter 打开, extras menuUser(内容的
 * queryType, 即上一层的 nextQueryType)、menuId(条目 id)、menuName(标题)。
 * 向 SocialSerurityQuery.do?queryType=menuUser&id=menuId 查询, 显示应答的 TITLE、SENDTIME 和
 * CONTENT(可含简单 HTML); 内容层的应答不带 List(PolicyRuleActivity 称之为 "html"), 若只在 List
 * 的第一项里给出则取该项。
 */
public class SocialInsuranceActivity extends BaseActivity {

	private TextView tvTitle;
	private TextView tvTime;
	private TextView tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_insurance_content);
		String menuName = getIntent().getStringExtra("menuName");
		setTitleAndBtn(menuName == null ? "" : menuName, true, CommDictAction.isLogin);
		tvTitle = (TextView) findViewById(R.id.tv_policy_title);
		tvTime = (TextView) findViewById(R.id.tv_policy_time);
		tvContent = (TextView) findViewById(R.id.tv_policy_content);
		tvTitle.setText(menuName);
		initData();
	}

	private void initData() {
		showLock();
		String url = "SocialSerurityQuery.do?queryType=" + getIntent().getStringExtra("menuUser")
				+ "&id=" + getIntent().getStringExtra("menuId");
		RequestParams params = new RequestParams();
		params.put("currentIndex", "0");
		HttpUtils.execute(this, url, params, new HttpUtils.IHttpListener() {

			@Override
			public void success(JSONObject json) {
				hideLock();
				JSONObject item = json;
				JSONArray list = JSONUtil.getJSONArray(json, "List");
				// A top-level CONTENT wins. The first List item is used only when CONTENT is empty
				// and List has entries, e.g. a reply shaped {List:[{TITLE, SENDTIME, CONTENT}]}.
				if (TextUtils.isEmpty(JSONUtil.getString(json, "CONTENT")) && list != null && list.length() > 0) {
					item = JSONUtil.getJSONObject(list, 0);
				}
				String title = JSONUtil.getString(item, "TITLE");
				if (!TextUtils.isEmpty(title)) {
					tvTitle.setText(title);
				}
				tvTime.setText(JSONUtil.getString(item, "SENDTIME"));
				String content = JSONUtil.getString(item, "CONTENT");
				if (TextUtils.isEmpty(content)) {
					// An empty body shows a placeholder instead of a blank area.
					tvContent.setText("暂无内容");
				} else {
					// Html.fromHtml turns simple tags into styled text. Links in it are not
					// clickable unless the TextView gets a movement method.
					tvContent.setText(Html.fromHtml(content));
				}
			}

			@Override
			public void fail(String msg) {
				// On failure the screen keeps the menuName title and leaves time and content
				// empty.
				hideLock();
			}
		});
	}
}
