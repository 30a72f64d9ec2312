/*
 * Provides a base fragment for screens that talk to the server: scrolling back to the top, a lock
 * overlay with a timeout, and dispatch of server JSON by its ReturnCode. addHttpReturnCode hands
 * usable responses back to the caller and turns other codes into a toast, a forced logout, an
 * update dialog or a message to handler. The handler runs on the thread that created the fragment
 * and maps numeric codes to blocking dialogs or back navigation, which lets the download thread
 * report failures.
 */
package com.melvitix.societyinsure.pab.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.LockScreenI;
import com.melvitix.societyinsure.pab.MainActivity;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.AppUtils;
import com.melvitix.societyinsure.pab.utils.DownloadManagerUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.widget.DialogFunctionStudy;
import com.melvitix.societyinsure.pab.widget.DialogUpdateVersion;

import java.io.File;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PagesFragment extends Fragment implements ScrollTopI,LockScreenI {
	/**
	 * One minute in milliseconds (60,000).
	 */
	private static final long LOCKED_TIME_OUT=1 * 60 * 1000;
	private DialogUpdateVersion dialogVersion;
	protected View view;
	/**
	 * Zero until showLock runs, so isLockedTimeOut reports true before any lock has been shown.
	 */
	private long lastLockTime=0;
	private DialogFunctionStudy dialog;
	/**
	 * The "config" preferences, opened in onCreate; the logout branches clear their mainlogin
	 * flag.
	 */
	private SharedPreferences sp2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp2 = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The base Fragment implementation returns no view, so subclasses supply their own and are
		// expected to store it in view for scrollToTop.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 将滚动视图归位到顶部
	 */
	public void scrollToTop() {
		// Any failure, such as view still being null or the root view not being a ScrollView, is
		// ignored and nothing scrolls.
		try{
			ScrollView s = (ScrollView) view
					.findViewById(R.id.root);
			s.scrollTo(0, 0);
		} catch (Exception e) {

		}
	}

	/**
	 * 处理获取Json
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String errorTips=(String) msg.obj;
			// Codes 257, 260 and 263 show fixed texts, 259 and 262 show the server message carried
			// in msg.obj, and 4112 and 264 navigate back; every dialog shown here closes the
			// screen when confirmed.
			switch (msg.what) {
				case 260:
					showFunctionDialogJson("Json解析出错", true);
					break;
				case 257:
					showFunctionDialogJson("网络异常，下载失败", true);
					break;
				case 259:
				case 262:
					showFunctionDialogJson(errorTips, true);
					break;
				case 263:
					showFunctionDialogJson("SD卡不可用!", true);
					break;
				case 4112:
					// Sent when the user closes a forced update dialog: a toast, then back
					// navigation.
					Common.ToastCsii(getActivity(),"版本过低，无法使用");
					getActivity().onBackPressed();
					break;
				case 264:
					//回退跳转
					getActivity().onBackPressed();
					break;
				default:
					break;
			}
		};
	};
	
	/**
	 * 显示提示对话框
	 * @param finishOnDismiss 点击确认后是否关闭当前界面
	 */
	public void showFunctionDialogJson(String s, Boolean finishOnDismiss) {
		dialog = new DialogFunctionStudy(s, getActivity(), new View.OnClickListener() {
			public void onClick(View v) {
				try {
					dialog.dismiss();
					// Confirming with finishOnDismiss true posts 264 for back navigation and then
					// finishes the activity; with false only the dialog closes.
					if (finishOnDismiss) {
						handler.sendEmptyMessage(264);
						getActivity().finish();
					}
				} catch (Exception e) {
				}
			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		try {

			// show throws when the activity window is no longer valid; the dialog is then silently
			// not shown.
			dialog.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 显示版本更新对话框
	 * @param titlesd
	 * @param content
	 * @param urlString
	 * @param ReturnCode
	 */
	public void showUpdateersion(String titlesd, String content,
			final String urlString, final String ReturnCode) {
		dialogVersion = new DialogUpdateVersion(titlesd,
				getActivity(),
				new View.OnClickListener() {
					public void onClick(View v) {
						// For a forced update (ffffffff) closing the dialog leaves the screen
						// through message 4112; for other codes it only dismisses the dialog.
						if (ReturnCode.equals("ffffffff")) {// 当前版本号过低
							handler.sendEmptyMessage(4112);
						} else {// 不是就关闭对话框
							dialogVersion.dismiss();
						}
					}
				}, new View.OnClickListener() {
					public void onClick(View v) {
						// 显示下载apk
						final ProgressDialog pd = new ProgressDialog(
								PagesFragment.this.getActivity());
						pd.setMessage("正在下载更新apk");
						pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pd.show();
						// Downloads only while external storage is mounted; otherwise both dialogs
						// close and message 263 reports the storage problem.
						if (Environment.getExternalStorageState()
								.equals(Environment.MEDIA_MOUNTED)) {
							// The download runs off the main thread, and failures reach the UI
							// through handler messages.
							new Thread() {
								public void run() {

									File file = null;
									File files = null;
									// 下载完成后安装
									File sdCardDir = Environment
											.getExternalStorageDirectory();
									file = new File(sdCardDir,
                                            "societyInsure.apk");
									try {
										files = DownloadManagerUtils
												.download(
														urlString,
														file.getAbsolutePath(),
														pd);
										// A null result and a thrown exception are handled alike:
										// both dialogs close and message 257 reports the failed
										// download.
										if (files == null) {
											pd.dismiss();
											dialogVersion.dismiss();
											handler.sendEmptyMessage(257);
										} else {

											AppUtils.installApplication(
													getActivity(), files);
											pd.dismiss();
										}
									} catch (Exception e) {// 下载失败
										pd.dismiss();
										dialogVersion.dismiss();
										handler.sendEmptyMessage(257);
									}

								}
							}.start();
						} else {
							dialogVersion.dismiss();
							pd.dismiss();
							handler.sendEmptyMessage(263);
						}
					}
				}, content, urlString);
		dialogVersion.setCancelable(false);
		dialogVersion.setCanceledOnTouchOutside(false);
		try {
			dialogVersion.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 按返回码处理下载的Json
	 * 
	 * @param jsonObject
	 * @return 可继续使用时返回该对象,否则返回null
	 */
	public JSONObject addHttpReturnCode(JSONObject jsonObject) {
		try {
			// For success the object is returned whether or not List is present; the List check
			// only chooses the log message.
			if ("00000000".equals(jsonObject.getString("ReturnCode"))) {
				Logger.i("FilesMessageFragment", "addHttpReturnCode=进来了吗？");
				if (jsonObject.has("List")&&!StringUtils.isEmpty(jsonObject.get("List").toString())) {
					Logger.i("FilesMessageFragment", "addHttpReturnCode=详情界面");
					return jsonObject;
				}else{
					//考虑到可能没有List表示
					if (jsonObject.toString()!=null)
					{
						return jsonObject;
					}
				}
			} else if ("ffffffff".equals(jsonObject.getString("ReturnCode"))) {// 版本更新通用
				// A mandatory update: the dialog opens with the server message and URL, and null
				// is returned so the caller stops.
				String json = jsonObject.getString("ReturnMessage");
				String urlString = jsonObject.getString("AndroidUpdateUrl");
				Logger.i("FilesMessageFragment", "json====" + json + "??"
                        + urlString);
				showUpdateersion("版本更新!", json, urlString,
						jsonObject.getString("ReturnCode"));
			} else if ("dddddddd".equals(jsonObject.getString("ReturnCode"))) {// 版本更新通用
				// The update dialog opens and the object is returned, so the caller can go on
				// after an optional update; a missing ReturnMessage or AndroidUpdateUrl throws
				// before the dialog opens and becomes code 260.
				if (jsonObject.has("List") || jsonObject.isNull("List")) {
					if (jsonObject.toString() != null) {
						Logger.i("FilesMessageFragment", "成功运行");
						showUpdateersion("版本更新!",
								jsonObject.getString("ReturnMessage"),
								jsonObject.getString("AndroidUpdateUrl"),
								jsonObject.getString("ReturnCode"));
						return jsonObject;
					}
				}
				Logger.i("FilesMessageFragment", "需要更新");
			}else if("forceout".equals(jsonObject.getString("ReturnCode"))){
				// Ends the session: the message is toasted, the stored login flag and
				// CommDictAction.isLogin are cleared, and MainActivity replaces this screen;
				// role.invalid_user does the same.
				String json = jsonObject.getString("ReturnMessage");
				Common.ToastCsii(getActivity(), json);
				SharedPreferences.Editor editor=sp2.edit();
				editor.putBoolean("mainlogin", false);
				editor.commit();
				CommDictAction.isLogin=false;
				Intent intent=new Intent(getActivity(), MainActivity.class);
				startActivity(intent);
				getActivity().finish();
			}else if ("role.invalid_user".equals(jsonObject.getString("ReturnCode"))) {
				String json = jsonObject.getString("ReturnMessage");
				Common.ToastCsii(getActivity(), json);
				SharedPreferences.Editor editor=sp2.edit();
				editor.putBoolean("mainlogin", false);
				editor.commit();
				CommDictAction.isLogin=false;
				Intent intent=new Intent(getActivity(), MainActivity.class);
				startActivity(intent);
				getActivity().finish();
			}else if ("validation.errormsg".equals(jsonObject.getString("ReturnCode"))) {
				// validation.errormsg and pe.error.undefined show the server message through code
				// 262; any other code uses 259 the same way.
				Message msg = Message.obtain();
				msg.what = 262;
				msg.obj=jsonObject.getString("ReturnMessage");
				handler.sendMessage(msg);
			}else if ("pe.error.undefined".equals(jsonObject.getString("ReturnCode"))) {
				Message msg = Message.obtain();
				msg.what = 262;
				msg.obj=jsonObject.getString("ReturnMessage");
				handler.sendMessage(msg);
			} else {// 非通用
				Logger.i("FilesMessageFragment", "返回码失败");
				Message msg = Message.obtain();
				msg.what = 259;
				msg.obj=jsonObject.getString("ReturnMessage");
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			// Reached when ReturnCode or a field a branch needs is missing, so the caller gets
			// null and a parse error dialog.
			handler.sendEmptyMessage(260);
			Logger.i("FilesMessageFragment", "json解析出错");
			e.printStackTrace();
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.melvitix.societyinsure.pab.LockScreenI#isLocked()
	 */
	@Override
	public boolean isLocked() {
		try {
			// The lock overlay lives in the activity layout; a missing activity or view counts as
			// unlocked.
			return getActivity().findViewById(R.id.lock).isShown();
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean isLockedTimeOut()
	{
		// Worked example: a lock shown at time t reports timed out from t + 60,001 ms onward.
		return (Calendar.getInstance().getTimeInMillis()-lastLockTime)>LOCKED_TIME_OUT;
	}
	
	/* (non-Javadoc)
	 * @see com.melvitix.societyinsure.pab.LockScreenI#showLock()
	 */
	@Override
	public void showLock() {
		// The time is recorded before the view lookup, so the timeout clock restarts even if the
		// overlay view is missing.
		lastLockTime=Calendar.getInstance().getTimeInMillis();
		try {
			getActivity().findViewById(R.id.lock).setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	/* (non-Javadoc)
	 * @see com.melvitix.societyinsure.pab.LockScreenI#hideLock()
	 */
	@Override
	public void hideLock() {
		try {
			getActivity().findViewById(R.id.lock).setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	/* (non-Javadoc)
	 * @see com.melvitix.societyinsure.pab.LockScreenI#setLockTips(java.lang.String)
	 */
	@Override
	public void setLockTips(String tips) {
		try {
			((TextView) getActivity().findViewById(R.id.lock_tips)).setText(tips);
		} catch (Exception e) {
		}
	}

	/* (non-Javadoc)
	 * @see com.melvitix.societyinsure.pab.LockScreenI#setLockTips(int)
	 */
	@Override
	public void setLockTips(int tipsRes) {
		try {
			((TextView) getActivity().findViewById(R.id.lock_tips)).setText(tipsRes);
		} catch (Exception e) {
		}
	}
	
}
