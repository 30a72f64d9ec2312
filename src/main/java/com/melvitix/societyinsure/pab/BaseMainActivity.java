/*
 * Base activity for sliding-menu screens. On creation it applies the theme, registers an
 * SDKReceiver for two broadcast actions, adds itself to SysApplication and opens the private
 * "config" preferences held in sp. Subclasses call setTitleAndBtn to wire the header buttons to
 * prev and next, and baseView to wire the three bottom tabs to setButtonAndBtn. Server replies go
 * through addHttpReturnCode, which hands the reply back for two codes and otherwise posts a
 * numbered message to handler. The handler then shows a DialogFunctionStudy, finishes the activity
 * or starts the update flow. A lock overlay is shown and hidden by view id, and lastLockTime
 * records when it was last shown.
 */
package com.melvitix.societyinsure.pab;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.application.SysApplication;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.receiver.SDKReceiver;
import com.melvitix.societyinsure.pab.utils.AppUtils;
import com.melvitix.societyinsure.pab.utils.DownloadManagerUtils;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.widget.DialogFunctionStudy;
import com.melvitix.societyinsure.pab.widget.DialogUpdateVersion;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseMainActivity extends SlidingFragmentActivity implements CallBack, TopBarI, LockScreenI {
	/**
	 * Opened in onCreate; addHttpReturnCode and the logout confirmation in next both set its
	 * "mainlogin" flag to false.
	 */
	public SharedPreferences sp;
	/**
	 * Wall-clock millis of the last showLock call; it is 0 until then, so isLockedTimeOut returns
	 * true before any lock has been shown.
	 */
	private long lastLockTime = 0;
	/**
	 * One minute: 60 × 1000 ms.
	 */
	private final static long LOCKED_TIME_OUT = 60 * 1000;
	/**
	 * Read by hideSoftInput, which does nothing while this is null.
	 */
	protected InputMethodManager manager;
	private String title;
	private SDKReceiver mReceiver;
	private TextView tv_title;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Theme_1);
		// Registered here and unregistered in onDestroy, so each instance holds one registration
		// for its lifetime.
		initReceiver();
		SysApplication.getInstance().addActivity(this);
		sp = getSharedPreferences("config",MODE_PRIVATE);
	}

	/**
	 * Each tab is wired only if its view exists in the current layout, so layouts without a bottom
	 * bar can call this without failing.
	 */
	protected void baseView() {
		View message_view = findViewById(R.id.message_layout);
		View contacts_view = findViewById(R.id.contacts_layout);
		View news_view = findViewById(R.id.news_layout);
		if (message_view != null)
			message_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setButtonAndBtn(Common.baseOne);
				}
			});
		if (contacts_view != null)
			contacts_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setButtonAndBtn(Common.baseTwo);
				}
			});
		if (news_view != null)
			news_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setButtonAndBtn(Common.baseThree);
				}
			});
	}
	private void initReceiver() {
		IntentFilter iFilter=new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver=new SDKReceiver();
		// Only senders holding the "com.melvitix.permission.receiver" permission can deliver these
		// two actions.
		this.registerReceiver(mReceiver, iFilter, "com.melvitix.permission.receiver", null);
		
	}
	/**
	 * The title view is made visible in both branches; only the prev and next icons are toggled.
	 * The click listeners go on the surrounding ll_head_prev and main_ll_next containers, whatever
	 * the icons' visibility.
	 */
	protected void setTitleAndBtn(String title, boolean isShowPrev,
			boolean isShowNext) {
		tv_title=(TextView)findViewById(R.id.title);

		if (isShowNext) {
			findViewById(R.id.next).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.next).setVisibility(View.GONE);
		}
		if (isShowPrev) {
			findViewById(R.id.prev).setVisibility(View.VISIBLE);
			findViewById(R.id.title).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.prev).setVisibility(View.GONE);
			findViewById(R.id.title).setVisibility(View.VISIBLE);
		}
		tv_title.setText(title);
		
		findViewById(R.id.ll_head_prev).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						prev();
					}
				});
		findViewById(R.id.main_ll_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		});
	}
		/**
		 * Same wiring as the String overload, but the title is read from a string resource and
		 * also kept in the title field.
		 */
		protected void setTitleAndBtn(int resId, boolean isShowPrev,
				boolean isShowNext) {
			title=this.getString(resId);
			tv_title=(TextView)findViewById(R.id.title);
			if (isShowNext) {
				findViewById(R.id.next).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.next).setVisibility(View.GONE);
			}
			if (isShowPrev) {
				findViewById(R.id.prev).setVisibility(View.VISIBLE);
				findViewById(R.id.title).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.prev).setVisibility(View.GONE);
				findViewById(R.id.title).setVisibility(View.VISIBLE);
			}
			tv_title.setText(title);
			
			findViewById(R.id.ll_head_prev).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					prev();
				}
			});
			findViewById(R.id.main_ll_next).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					next();
				}
			});
		}



	/**
	 * Shows a non-cancelable update dialog. For ReturnCode "ffffffff", the first button posts
	 * 4112, so the handler toasts and finishes; for any other code it closes the dialog and
	 * returns to MainActivity. The second button downloads stringUrl to societyInsure.apk on
	 * external storage in a new thread. It installs the file only if isSignedLikeThisApp accepts
	 * it.
	 */
	public void showUpdateersion(String title, String message, final String stringUrl, final String ReturnCode) {


		dialogVersion = new DialogUpdateVersion(title, BaseMainActivity.this, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (ReturnCode.equals("ffffffff")) {
					handler.sendEmptyMessage(4112);
				} else {
					dialogVersion.dismiss();
					Intent intent = new Intent(BaseMainActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final ProgressDialog pd;
				pd = new ProgressDialog(BaseMainActivity.this);
				pd.setMessage("正在下载更新apk");
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.show();
				// Without mounted external storage no thread starts; message 263 shows the storage
				// error dialog instead.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					new Thread() {
						public void run() {
							try {
								File file = new File(Environment.getExternalStorageDirectory(), "societyInsure.apk");
								file = DownloadManagerUtils.download(stringUrl, file.getAbsolutePath(), pd);
								// A downloaded file whose package name or signatures differ from
								// this app is deleted and handled like a failed download.
								if (file != null && !isSignedLikeThisApp(file)) {
									file.delete();
									file = null;
								}
								// A null file, from either the download or the signature check,
								// posts 257, which shows the download-failure dialog.
								if (file == null) {
									handler.sendEmptyMessage(257);
									pd.dismiss();
									dialogVersion.dismiss();
								} else {
									AppUtils.installApplication(BaseMainActivity.this, file);
								}
								pd.dismiss();
							} catch (Exception e) {
								pd.dismiss();
								dialogVersion.dismiss();
								handler.sendEmptyMessage(257);
							}
						}
					}.start();

				} else {
					handler.sendEmptyMessage(263);
					pd.dismiss();
				}
			}
		}, message, stringUrl);
		dialogVersion.setCancelable(false);
		dialogVersion.setCanceledOnTouchOutside(false);
		// Errors from show() are ignored, so no dialog appears if showing fails.
		try {
			dialogVersion.show();
		} catch (Exception e) {
		}

	}

	/**
	 * Returns true only if the archive parses, carries at least one signature, declares this app's
	 * package name and has a signature array equal, element by element in order, to the installed
	 * one. Example: an APK with a different package name returns false before any signature is
	 * compared.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The latest dialog from showFunctionDialogTwo; each call replaces it.
	 */
	private DialogFunctionStudy dialog;
	private DialogUpdateVersion dialogVersion;

	/**
	 * Built on the thread that creates the activity, so the download thread and HTTP callbacks
	 * post codes here to reach the UI. Codes 259 and 262 show msg.obj. Codes 260, 257, 263 and 265
	 * show fixed texts. Code 4112 toasts and finishes, 264 finishes, and 258 and unlisted codes do
	 * nothing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// msg.obj is null for codes sent with sendEmptyMessage; only 259 and 262 read it.
			String json_message = (String) msg.obj;
			switch (msg.what) {
			case 4112:
				Common.ToastCsii(getApplicationContext(), "版本过低，无法使用");
				finish();
				break;
			case 259:
				showFunctionDialogTwo(json_message, true);
				break;
			case 260:
				showFunctionDialogTwo("Json解析出错", true);
				break;
			case 262:
				showFunctionDialogTwo(json_message, true);
				break;
			case 264:
				BaseMainActivity.this.finish();
				break;
			case 257:
				showFunctionDialogTwo("网络异常，下载失败", true);
				break;
			case 263:
				showFunctionDialogTwo("SD卡不可用!", true);
				break;
			case 265:
				showFunctionDialogTwo("网络异常，退出失败!", false);
				break;
			case 258:
				break;
			}
		}
	};

	/**
	 * Dispatches on the reply's ReturnCode and returns the reply for "00000000" and "dddddddd",
	 * and null for every other code or a JSON error. Example:
	 * {"ReturnCode":"forceout","ReturnMessage":m} toasts m, clears the login state, opens
	 * MainActivity, finishes and returns null.
	 */
	public JSONObject addHttpReturnCode(JSONObject json) {
		JSONObject obj = null;
		try {
			if ("00000000".equals(json.getString("ReturnCode"))) {
				if ((json.has("List") || json.isNull("List"))) {
					if (json.toString() != null) {
						Logger.i("FilesMessageFragment", "成功运行");
						obj = json;
					}
				}
			}
			else if ("ffffffff".equals(json.getString("ReturnCode"))) {
				String json_String = json.getString("ReturnMessage");
				String json_infor = json.getString("AndroidUpdateUrl");
				Logger.i("FilesMessageFragment", "json====" + json_String + "??" + json_infor);
				// Forced update: obj stays null, and the dialog's first button closes the app
				// through message 4112.
				showUpdateersion("版本更新!", json_String, json_infor, json.getString("ReturnCode"));
			} else if ("dddddddd".equals(json.getString("ReturnCode"))) {
				if ((json.has("List") || json.isNull("List"))) {
					if (json.toString() != null) {
						Logger.i("FilesMessageFragment", "成功运行");
						obj = json;
						showUpdateersion("版本更新!", json.getString("ReturnMessage"), json.getString("AndroidUpdateUrl"),
								json.getString("ReturnCode"));
					}
				} else {
					Logger.i("FilesMessageFragment", "需要更新");
				}
			} else if ("validation.errormsg".equals(json.getString("ReturnCode"))) {
				Message message = Message.obtain();
				message.what = 262;
				message.obj = json.getString("ReturnMessage");
				handler.sendMessage(message);
			}else if ("forceout".equals(json.getString("ReturnCode"))) {
				String json_Return = json.getString("ReturnMessage");
				Common.ToastCsii(getApplicationContext(), json_Return);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("mainlogin", false);
				editor.commit();
				CommDictAction.isLogin = false;
				Intent intent = new Intent(BaseMainActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			} else if ("role.invalid_user".equals(json.getString("ReturnCode"))) {
				String json_Return = json.getString("ReturnMessage");
				Common.ToastCsii(getApplicationContext(), json_Return);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("mainlogin", false);
				editor.commit();
				CommDictAction.isLogin = false;
				Intent intent = new Intent(BaseMainActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			} else if ("pe.error.undefined".equals(json.getString("ReturnCode"))) {
				Message message = Message.obtain();
				message.what = 262;
				message.obj = json.getString("ReturnMessage");
				handler.sendMessage(message);
			} else {
				Logger.i("FilesMessageFragment", "返回码失败");
				Message message = Message.obtain();
				message.what = 259;
				message.obj = json.getString("ReturnMessage");
				handler.sendMessage(message);
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(260);
			Logger.i("FilesMessageFragment", "json解析出错");
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public Bundle callback(Bundle data) {
		return null;
	}

	@Override
	public boolean isLocked() {
		try {
			// Locked means the lock view is visible on screen. A layout without R.id.lock throws
			// NullPointerException here, which is caught and reported as not locked.
			return findViewById(R.id.lock).isShown();
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean isLockedTimeOut() {
		// True once more than 60 000 ms have passed since showLock. Example: with lastLockTime 10
		// 000 and now 70 001, the difference 60 001 exceeds 60 000, so the lock has timed out.
		return Calendar.getInstance().getTimeInMillis() - lastLockTime > LOCKED_TIME_OUT;
	}

	@Override
	public void showLock() {
		// The timestamp is set before the view lookup, so the timeout restarts even when the
		// layout has no lock view.
		lastLockTime = Calendar.getInstance().getTimeInMillis();
		try {
			findViewById(R.id.lock).setVisibility(View.VISIBLE);
		} catch (Exception e) {

		}
	}

	@Override
	public void hideLock() {
		try {
			findViewById(R.id.lock).setVisibility(View.GONE);
		} catch (Exception e) {

		}
	}

	@Override
	public void setLockTips(String str) {
		try {
			((TextView) findViewById(R.id.lock_tips)).setText(str);
		} catch (Exception e) {

		}
	}

	@Override
	public void setLockTips(int r) {
		try {
			((TextView) findViewById(R.id.lock_tips)).setText(r);
		} catch (Exception e) {
		}
	}

	@Override
	public void prev() {
		hideSoftInput();
		onBackPressed();
	}

	/**
	 * Asks the user to confirm logout; OK posts logout.do with empty params. A "00000000" reply
	 * clears the login state, opens MainActivity and toasts. Any other code, or a failed request,
	 * posts 265, which shows an error without finishing.
	 */
	@Override
	public void next() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("是否确定退出登陆?");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			RequestParams paeams = new RequestParams();

			@Override
			public void onClick(DialogInterface dialog, int which) {
				HttpUtils.post(BaseMainActivity.this, "logout.do", paeams, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject json) {
						super.onSuccess(statusCode, json);
						try {
							if ("00000000".equals(json.getString("ReturnCode"))) {
								SharedPreferences.Editor editor = sp.edit();
								editor.putBoolean("mainlogin", false);
								editor.commit();
								CommDictAction.isLogin = false;
								Intent intent = new Intent(BaseMainActivity.this, MainActivity.class);
								startActivity(intent);
								Common.ToastCsii(getApplicationContext(), "成功退出");
							} else {
								BaseMainActivity.this.handler.sendEmptyMessage(265);
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						BaseMainActivity.this.handler.sendEmptyMessage(265);
					}
				});
			}

		});
		builder.show();

	}

	@Override
	public void clickTitle() {

	}

	@Override
	public void clickLogo() {

	}

	@Override
	public void doubleClickTitle() {

	}

	@Override
	public void doubleClickLogo() {

	}

	@Override
	public void scrollToTop() {
	}

	/**
	 * getCurrentFocus can be null; the resulting exception is swallowed and the keyboard stays as
	 * it is.
	 */
	protected void hideSoftInput() {
		try {
			if (manager != null && manager.isActive()) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initReceiver.
		unregisterReceiver(mReceiver);
	}

	/**
	 * Shows a non-cancelable message dialog. When isBoolean is true, its button posts 264, so the
	 * activity finishes after the user acknowledges it.
	 */
	public void showFunctionDialogTwo(String info, final Boolean isBoolean) {
		this.dialog = new DialogFunctionStudy(info, this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					BaseMainActivity.this.dialog.dismiss();
					if (isBoolean) {
						BaseMainActivity.this.handler.sendEmptyMessage(264);
					}
				} catch (Exception e) {
				}
			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		try {
			dialog.show();
		} catch (Exception e) {
		}

	}

	/**
	 * Resets every tab style first. Then "one" and "two" open MainActivity, "three" opens
	 * FinancialServiceActivity, and any other string only resets the styles.
	 */
	public void setButtonAndBtn(String string) {
		clearSelection();
		if (string.equals("one")) {
			Intent intent = new Intent(BaseMainActivity.this, MainActivity.class);
			startActivity(intent);

		} else if (string.equals("two")) {
			Intent intent = new Intent(BaseMainActivity.this, MainActivity.class);
			startActivity(intent);
		} else if (string.equals("three")) {
			Intent intent = new Intent(BaseMainActivity.this, FinancialServiceActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Needs all six tab views in the layout; if any is missing, findViewById returns null and this
	 * throws.
	 */
	public void clearSelection() {
		findViewById(R.id.message_image).setBackgroundResource(R.drawable.message_unselected);
		((TextView) findViewById(R.id.message_text)).setTextColor(Color.parseColor("#82858b"));

		findViewById(R.id.contacts_image).setBackgroundResource(R.drawable.contacts_unselected);
		((TextView) findViewById(R.id.contacts_text)).setTextColor(Color.parseColor("#82858b"));

		findViewById(R.id.news_image).setBackgroundResource(R.drawable.news_unselected);
		((TextView) findViewById(R.id.news_text)).setTextColor(Color.parseColor("#82858b"));
	}

	public void updateNews() {
		findViewById(R.id.news_image).setBackgroundResource(R.drawable.news_selected);
		((TextView) findViewById(R.id.news_text)).setTextColor(Color.BLUE);
	}

	/**
	 * Highlights the message tab and dims the contacts text and background; the news tab is not
	 * touched.
	 */
	public void updateMessage() {
		findViewById(R.id.message_image).setBackgroundResource(R.drawable.message_selected);
		((TextView) findViewById(R.id.message_text)).setTextColor(Color.WHITE);
		((TextView) findViewById(R.id.contacts_text)).setTextColor(getResources().getColor(R.color.tv_gray));
		findViewById(R.id.message_layout).setBackgroundResource(R.color.bg_gray);
		findViewById(R.id.contacts_layout).setBackgroundResource(R.color.bg_light);

	}

	/**
	 * Mirror of updateMessage with contacts highlighted and message dimmed.
	 */
	public void updateContacts() {
		findViewById(R.id.contacts_image).setBackgroundResource(R.drawable.contacts_selected);
		((TextView) findViewById(R.id.message_text)).setTextColor(getResources().getColor(R.color.tv_gray));
		((TextView) findViewById(R.id.contacts_text)).setTextColor(Color.WHITE);
		findViewById(R.id.message_layout).setBackgroundResource(R.color.bg_light);
		findViewById(R.id.contacts_layout).setBackgroundResource(R.color.bg_gray);

	}
}
