/*
 * Lists the area codes passed in the launching intent under their display names, and posts a
 * tapped code to TongChouQuSet.do behind a loading mask. On success it returns the raw code to the
 * caller as the "area" result extra and closes. On failure it only removes the mask and stays
 * open, so another area can be picked.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 统筹区选择
 * 
 */
public class AreaSelectActivity extends BaseActivity {

	private LinearLayout container;
	private String area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_select);
		setTitleAndBtn("社保业务", true, false);
		initView();
	}

	private void initView() {
		container = getView(this, R.id.container);
		LayoutInflater inf = getLayoutInflater();
		// Expects a String array extra "area"; SocietyInsuranceSelectActivity opens this screen only
		// once it has one.
		final String[] areas = getIntent().getStringArrayExtra("area");
		for (int i = 0; i < areas.length; i++) {
			View v = inf.inflate(R.layout.item_public_list_activity, null);
			LinearLayout ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
			TextView tv_area = (TextView) v.findViewById(R.id.tv_be_current);
			// The row shows the display name, but the click handler posts the raw code from areas.
			tv_area.setText(areaFormat(areas[i]));

			final int position = i;
			ll_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setArea(areas[position]);
				}
			});
			container.addView(v);
		}
	}

	/**
	 * area is final so the response callback can put the same code into the result intent.
	 */
	private void setArea(final String area) {
		mHandler.sendEmptyMessage(1544);

		RequestParams params = new RequestParams();
		params.put("TCQCode", area);
		HttpUtils.post(getApplicationContext(),
				"TongChouQuSet.do?", params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, JSONObject json) {
						super.onSuccess(statusCode, json);
						Logger.log("json=" + json.toString());
						mHandler.sendEmptyMessage(1545);

						Intent intent=new Intent();
						intent.putExtra("area", area);
						AreaSelectActivity.this.setResult(RESULT_OK, intent);
						// With RESULT_OK and the code in the intent, the caller can read the
						// chosen area in onActivityResult.
						AreaSelectActivity.this.finish();
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						mHandler.sendEmptyMessage(1545);

					}

				});
	}

	// 1544 显示遮罩, 1545 隐藏遮罩
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1544:
				showLock();
				break;

			case 1545:
				hideLock();
				break;
			}
		}
	};

	/**
	 * Maps the six listed codes to names by exact string match. Any other code, such as one with
	 * surrounding whitespace, yields an empty string and a blank row label.
	 */
	private String areaFormat(String s) {
		String result = "";
		switch (s) {
		case "420100":
			result = "中心城区";
			break;
		case "420114":
			result = "蔡甸区";
			break;
		case "420116":
			result = "黄陂区";
			break;
		case "420112":
			result = "东西湖区";
			break;
		case "420115":
			result = "江夏区";
			break;
		case "420117":
			result = "新洲区";
			break;
		}
		return result;
	}
}
