/*
 * Works in three steps that must run in order. initData loads the person's ID number and name, and
 * only then enables the start button. startRecognize gets the camera permission and runs the
 * liveness check. upload posts the captured photo together with those two values. Handler messages
 * 1544 and 1545 show and hide the waiting layer around each network call, and ylIdNo and ylName
 * carry the data from the status reply to the upload.
 */
package com.melvitix.societyinsure.pab.activity.face;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cloudwalk.libproject.callback.ResultCallBack;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.Base64;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.face.util.Util;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.loopj.android.http.RequestParams;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 真人识别: 登录后 (LoginActivity, extra isPoision) 或网页会话 (SessionInterface.isPoision) 在年审状态查询
 * (AnnualVerificationQry) 成功后打开, 不带 extra. 本页再查一次状态, 取本人的姓名 XM 和养老身份证号 YlIdNo;
 * 点 "开始人脸识别" 后申请相机权限, 由 FaceUtil 做活体检测, 通过后与社保年审 (PensionVerifySelectActivity)
 * 一样提交人脸照片: MobileOldUserTrs.do? type=02, ClientImage, YlIdNo, YlXM.
 */
public class RealPersonRecognizeActivity extends BaseActivity {

	private TextView tvName;
	private TextView tvIdNo;
	private Button btnStart;
	/** AnnualVerificationQry 应答中的养老身份证号和姓名 */
	private String ylIdNo = "", ylName = "";

	/**
	 * Other message codes are ignored. The handler is created with the activity, so messages are
	 * handled on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_person_recognize);
		setTitleAndBtn("真人识别", true, false);
		initView();
		initData();
	}

	private void initView() {
		tvName = (TextView) getView(this, R.id.tvName);
		tvIdNo = (TextView) getView(this, R.id.tvIdNo);
		btnStart = (Button) getView(this, R.id.btnStart);
		// 取得本人信息之前不能识别
		btnStart.setEnabled(false);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRecognize();
			}
		});
	}

	private void initData() {
		mHandler.sendEmptyMessage(1544);
		// If the reply is not valid JSON, both values stay empty strings, yet the button is still
		// enabled.
		HttpUtils.getStatus(this, new HttpUtils.ISMSListener() {
			@Override
			public void getSMS(String res) {
				mHandler.sendEmptyMessage(1545);
				try {
					JSONObject json = new JSONObject(res);
					ylIdNo = JSONUtil.getString(json, "YlIdNo");
					ylName = JSONUtil.getString(json, "XM");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				tvName.setText(ylName);
				// The displayed ID goes through Util.parseIDNO, while the upload uses the raw
				// ylIdNo.
				tvIdNo.setText(Util.parseIDNO(ylIdNo));
				btnStart.setEnabled(true);
			}

			@Override
			public void onFailed(String res) {
				// On failure the button stays disabled, so recognition cannot start without the
				// person's data.
				mHandler.sendEmptyMessage(1545);
			}
		}, new Bundle());
	}

	private void startRecognize() {
		// Only the camera permission is requested; if it is refused, a toast explains and nothing
		// else happens.
		SoulPermission.getInstance().checkAndRequestPermissions(
				Permissions.build(Manifest.permission.CAMERA),
				new CheckRequestPermissionsListener() {
					@Override
					public void onAllPermissionOk(Permission[] allPermissions) {
						// The photo comes in bmp; the base64 and FaceBase64Map arguments are
						// ignored, and upload encodes bmp itself.
						FaceUtil.startLiveFront(RealPersonRecognizeActivity.this, new ResultCallBack() {
							@Override
							public void result(boolean state, boolean isOpen, String error, double score,
									int index, byte[] base64, byte[] bmp, HashMap<Integer, byte[]> FaceBase64Map) {
								// 活体检测未通过或没有照片时不提交
								if (!state || bmp == null || bmp.length == 0) {
									Common.ToastCsii(RealPersonRecognizeActivity.this,
											TextUtils.isEmpty(error) ? "人脸识别未通过，请重试" : error);
									return;
								}
								upload(bmp);
							}
						});
					}

					@Override
					public void onPermissionDenied(Permission[] refusedPermissions) {
						Common.ToastCsii(RealPersonRecognizeActivity.this, "需要相机权限才能进行人脸识别");
					}
				});
	}

	private void upload(byte[] face) {
		mHandler.sendEmptyMessage(1544);
		RequestParams p = new RequestParams();
		p.put("type", "02");
		// The raw photo bytes are sent as no-wrap Base64 text via the package's own Base64 helper.
		p.put("ClientImage", Base64.encode(face));
		p.put("YlIdNo", ylIdNo);
		p.put("YlXM", ylName);
		HttpUtils.execute(this, "MobileOldUserTrs.do?", p, new HttpUtils.IHttpListener() {
			@Override
			public void success(JSONObject obj) {
				mHandler.sendEmptyMessage(1545);
				// Closing the success dialog finishes the page; after a failure the page stays
				// open, so the user can try again.
				DialogUtil.show(RealPersonRecognizeActivity.this, "认证成功", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			}

			@Override
			public void fail(String res) {
				// HttpUtils 已提示失败原因; 留在本页, 可再识别一次
				mHandler.sendEmptyMessage(1545);
			}
		});
	}
}
