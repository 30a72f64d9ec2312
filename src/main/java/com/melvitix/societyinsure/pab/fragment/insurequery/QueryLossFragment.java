/*
 * Reads personal insurance data from the bundled asset gerenxinxi.json instead of the network, and
 * checks it. initHttp asks the host activity to show its loading state through CallBack, then
 * reads the asset on a ThreadPool worker and sleeps one second. It then posts parsing to the
 * handler's thread, where ReturnCode is checked and the JSON is mapped to PersonnalInsureInfo and
 * passed to addView. addView binds nothing to lv_policyrule; it only logs when the model or its
 * list is null.
 */
package com.melvitix.societyinsure.pab.fragment.insurequery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.PersonnalInsureInfo;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.utils.StringUtilities;
import com.melvitix.societyinsure.pab.utils.ThreadPool;
import com.melvitix.societyinsure.pab.widget.SListView;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryLossFragment extends PagesFragment {
	private CallBack callBack;

	/** 滚动的listview */
	private SListView lv_policyrule;

	/**
	 * The loading state is delegated to the host activity. Message 1544 sends a bundle with type
	 * 1281 through callBack and message 1545 sends one with type 1282, so onAttach must have set
	 * callBack before any message is handled.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 转菊花
			case 1544: {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1281);
				callBack.callback(bundle);
				break;
			}
				// 停止转菊花
			case 1545: {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1282);
				callBack.callback(bundle);
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_insure_detail_qurey,
				container, false);
		lv_policyrule = (SListView) view.findViewById(R.id.lv_policyrule);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initHttp();
	}

	private void initHttp() {
		mHandler.sendEmptyMessage(1544);
		// The asset read and the one-second sleep run on a pool thread, so the handler's thread is
		// not blocked. The parsing goes back to that thread through validateReturnCode.
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				InputStream inputStream;
				try {
					inputStream = getActivity().getAssets().open(
							"gerenxinxi.json");
					String returnJsonString = StringUtilities
							.parse(inputStream);
					try {
						// 睡眠1秒
						Thread.sleep(1000);
						// 验证返回码
						validateReturnCode(returnJsonString);
						// validateReturnCode only queues its parsing. The stop message is queued
						// right after it on the same handler, so the parse runs before the host is
						// told to stop loading.
						mHandler.sendEmptyMessage(1545);
					} catch (InterruptedException e) {
						// If the sleep is interrupted, neither the parsing nor the stop message is
						// sent, so the host keeps its loading state.
						e.printStackTrace();
					}
				} catch (IOException e) {
					// If the asset cannot be opened or read, the sleep, the parsing and the stop
					// message are all skipped.
					e.printStackTrace();
				}
			}

			/**
			 * 验证返回码
			 * 
			 * @param string
			 */
			private void validateReturnCode(final String string) {
				// Posting moves the JSON parsing and addView onto the handler's thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsonObject = new org.json.JSONObject(
									string);
							String jsonStrings = jsonObject
									.getString("ReturnCode");

							// Only ReturnCode "00000000" leads to mapping; any other value is just
							// logged. Malformed text or a missing ReturnCode key throws
							// JSONException, which is caught below.
							if ("00000000".equals(jsonStrings)) {
								Gson gson = new Gson();
								PersonnalInsureInfo personnalInsureInfo = gson
										.fromJson(string,
												PersonnalInsureInfo.class);
								if (personnalInsureInfo != null) {
									addView(personnalInsureInfo);
								}
							} else {
								Logger.i("PersonalInsureFragment", "\u8fd4\u56de\u7801\u5931\u8d25");
							}
						} catch (JSONException e) {
							Logger.i("PersonalInsureFragment", "json \u89e3\u6790\u5931\u8d25");
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	private void addView(PersonnalInsureInfo personnalInsureInfo) {
		// Returns at once when both the model and its list are present. The log line is reached
		// only when one of them is null.
		if (null != personnalInsureInfo && null != personnalInsureInfo.getList()) {
			return;
		}
		Logger.i("PersonalInsureFragment", "error: null");
	}

	/**
	 * @param bundle
	 *            传过来的数据
	 * @return fragment
	 */
	public static QueryLossFragment getInstance(Bundle bundle) {
		QueryLossFragment gatherFragment = new QueryLossFragment();
		if (bundle != null) {
			gatherFragment.setArguments(bundle);
		}
		return gatherFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement CallBack; mHandler relies on this field to send its
		// loading messages.
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}
}
