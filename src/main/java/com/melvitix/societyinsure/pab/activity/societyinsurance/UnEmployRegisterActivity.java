/*
 * Android screen that loads a person's unemployment-insurance registration record, shows it, and
 * lets an unregistered person pick a community and submit the registration. onCreate calls
 * initView to bind views and click listeners, then initData sends the "unemploymentReQuery"
 * request and fills the fields from the reply. The community is chosen in SearchActivity and comes
 * back through onActivityResult into backBean. submit then sends the DWBASXH kept from the query
 * together with the chosen community code. Each request sends 1544 to mHandler before it starts
 * and 1545 in both of its callbacks.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.CodeBean;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 失业保险登记
 */
public class UnEmployRegisterActivity extends BaseActivity {

	private TextView tvIDNO, tvName, tvSex, tvSocietyNo, tvSocietyInsure,
			tvWorkName, tvRegisterStatus, tvRegisterCommunity, tvOrderNo;
	private Button btnConfirm;
	/**
	 * Community picked in SearchActivity; stays null until a result arrives, and submit refuses to
	 * send while it is null.
	 */
	private CodeBean backBean;
	/**
	 * Taken from the query reply, shown in tvOrderNo, and sent back unchanged in the update
	 * request.
	 */
	private String DWBASXH;
	private LinearLayout ll2Query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unemploy_register);
		setTitleAndBtn("失业保险登记", true, false);
		initView();
		initData();
	}

	private void initData() {
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("TrsId", "unemploymentReQuery");
		HttpUtils.execute(this, "MobilePerQuery.do?", params,
				new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject ret) {
						tvName.setText(JSONUtil.getString(ret, "XM"));
						tvIDNO.setText(JSONUtil.getString(ret, "GMSFHM"));
						// Only XB equal to "1" shows 男; any other value, including an absent one,
						// shows 女.
						tvSex.setText("1".equals(JSONUtil.getString(ret, "XB")) ? "男"
								: "女");
						tvSocietyNo.setText(JSONUtil.getString(ret, "GRBH"));
						tvSocietyInsure.setText(KeyMap.sendDiscName
								.get(JSONUtil.getString(ret, "SBJG")));
						tvWorkName.setText(JSONUtil.getString(ret, "DWMC"));
						// Only DJZT "0" counts as unregistered. Any other value disables both the
						// confirm button and the community picker, so an existing registration
						// cannot be submitted again.
						if ("0".equals(JSONUtil.getString(ret, "DJZT"))) {
							tvRegisterStatus.setText("未登记");
							btnConfirm.setEnabled(true);
						} else {
							tvRegisterStatus.setText("已登记");
							btnConfirm.setEnabled(false);
							ll2Query.setClickable(false);
						}
						tvRegisterCommunity
								.setText(JSONUtil.getString(ret, "SQMC"));
						DWBASXH = JSONUtil.getString(ret, "DWBASXH");
						tvOrderNo.setText(DWBASXH);
						mHandler.sendEmptyMessage(1545);
					}

					@Override
					public void fail(String error) {
						mHandler.sendEmptyMessage(1545);
						// On failure DWBASXH is never set, so both inputs are disabled.
						ll2Query.setClickable(false);
						btnConfirm.setEnabled(false);
					}
				});
	}

	// 1544: show the loading lock, 1545: hide it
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
			default:
				break;
			}
		}
	};

	private void initView() {
		tvIDNO = (TextView) getView(this, R.id.tvIDNO);
		tvName = (TextView) getView(this, R.id.tvName);
		tvSex = (TextView) getView(this, R.id.tvSex);
		tvSocietyNo = (TextView) getView(this, R.id.tvSocietyNo);
		tvSocietyInsure = (TextView) getView(this, R.id.tvSocietyInsure);
		tvWorkName = (TextView) getView(this, R.id.tvWorkName);
		tvRegisterStatus = (TextView) getView(this, R.id.tvRegisterStatus);
		tvRegisterCommunity = (TextView) getView(this, R.id.tvRegisterCommunity);
		tvOrderNo = (TextView) getView(this, R.id.tvOrderNo);

		btnConfirm = (Button) getView(this, R.id.btnConfirm);
		ll2Query = (LinearLayout) getView(this, R.id.ll2Query);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		ll2Query.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(UnEmployRegisterActivity.this,
						SearchActivity.class);
				// Request code 1000 is not checked later; onActivityResult looks only at
				// resultCode and data.
				startActivityForResult(i, 1000);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is used only when data is present and resultCode is 1001; cancelling the search
		// leaves backBean and the shown name unchanged.
		if (data != null && resultCode == 1001) {
			backBean = (CodeBean) data.getSerializableExtra("back");
			// The chosen name replaces the SQMC name from the query. Only the bean's code is sent
			// on submit.
			tvRegisterCommunity.setText(backBean.getName());
		}
	}

	private void submit() {
		// Both checks are needed because the query reply can already fill this text while backBean
		// is still null. A community that came only from the server is not enough; the user must
		// pick one.
		if (TextUtils.isEmpty(tvRegisterCommunity.getText().toString())
				|| backBean == null) {
			Common.ToastCsii(this, "请选择登记社区名称");
			return;
		}
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("TrsId", "unemploymentReUpdate");
		params.put("DWBASXH", DWBASXH);
		params.put("SQMC", backBean.getCode());
		HttpUtils.execute(this, "MobilePerQuery.do?", params,
				new HttpUtils.IHttpListener() {

					@Override
					public void success(JSONObject ret) {
						// Success hides the lock and shows the confirmation dialog. Failure only
						// hides the lock, and the confirm button stays enabled, so the user can
						// retry.
						mHandler.sendEmptyMessage(1545);
						DialogUtil
								.showUnEmployRegisterDialog(getThis());
					}

					@Override
					public void fail(String error) {
						mHandler.sendEmptyMessage(1545);
					}
				});
	}
}
