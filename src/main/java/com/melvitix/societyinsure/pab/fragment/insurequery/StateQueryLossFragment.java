/*
 * Shows the status of the user's social insurance card in six text views and offers a button to
 * report the card lost. onActivityCreated sets the button's listener and sends one request with
 * query type cardstatus. An accepted reply is mapped to StateQueryLoss, and addView copies its
 * fields into the text views. The button hands a bundle to the host activity through CallBack,
 * which decides what happens next. isActive stops replies that arrive after onDestroy from
 * changing the views.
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
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.StateQueryLoss;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class StateQueryLossFragment extends PagesFragment {

	private CallBack callBack;
	/**
	 * Each of the six text views is filled from one StateQueryLoss getter in addView; until a
	 * reply is accepted they keep their layout text.
	 */
	private TextView tv_personnal_insure_klx;
	/** 页面是否仍在显示，销毁后为 false */
	private Boolean isActive = true;

	/** 使用情况 */
	private TextView tv_personnal_insure_syqk;

	private TextView tv_personnal_insure_sldw;

	private TextView tv_personnal_insure_slrq;

	private TextView tv_personnal_insure_slfs;

	private TextView tv_personnal_insure_zkzt;
	/** 卡挂失按钮 */
	private Button bt_guashi;

	/**
	 * Message 1544 shows the inherited lock overlay and message 1545 hides it, around the single
	 * card-status request.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1544:
				/** 转菊花 */
				showLock();
				break;
			case 1545:
				/** 停止转菊花 */
				hideLock();
				break;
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
		view = inflater.inflate(
				R.layout.item_fragment_state_query_loss, container,
				false);
		tv_personnal_insure_klx = (TextView) view
				.findViewById(R.id.tv_personnal_insure_klx);
		tv_personnal_insure_syqk = (TextView) view
				.findViewById(R.id.tv_personnal_insure_syqk);
		tv_personnal_insure_sldw = (TextView) view
				.findViewById(R.id.tv_personnal_insure_sldw);
		tv_personnal_insure_slrq = (TextView) view
				.findViewById(R.id.tv_personnal_insure_slrq);
		tv_personnal_insure_slfs = (TextView) view
				.findViewById(R.id.tv_personnal_insure_slfs);
		tv_personnal_insure_zkzt = (TextView) view
				.findViewById(R.id.tv_personnal_insure_zkzt);

		bt_guashi = (Button) view.findViewById(R.id.bt_guashi);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The click passes a bundle of type 1114136, holding fixed start, stop and zhxfmxsr
		// strings, to the host activity's callback. Nothing in this fragment reacts to it further.
		bt_guashi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1114136);
				bundle.putString("start",
						"20141010");
				bundle.putString("stop",
						"20141110");
				bundle.putString("zhxfmxsr",
						"yb_zhxfmxsr");
				callBack.callback(bundle);
			}
		});
		// The listener is set before the request, so the button already works while the status is
		// loading.
		initHttp();
	}

	private void initHttp() {
		mHandler.sendEmptyMessage(1544);
		// The card-status request is sent with no parameters.
		RequestParams params = new RequestParams();
		HttpUtils.post(getActivity(),
				"SocialSerurityUserQuery.do?queryType=cardstatus", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						if (isActive) {
							Logger.i("FilesMessageFragment", "json="
									+ response.toString());
							// 验证返回码
							JSONObject returnJSON = addHttpReturnCode(response);
							// A rejected reply leaves the views as they were; the lock is hidden
							// either way just below.
							if (returnJSON != null) {
								StateQueryLoss stateQueryLoss = new Gson()
										.fromJson(returnJSON.toString(),
												StateQueryLoss.class);
								addView(stateQueryLoss);
							}
							mHandler.sendEmptyMessage(1545);
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						if (isActive) {
							// On a network failure the lock is hidden and an error dialog is
							// shown, but only while the fragment is still active.
							Logger.i("FilesMessageFragment", " \u83b7\u53d6\u7f51\u7edc\u5f02\u5e38");
							mHandler.sendEmptyMessage(1545);
							showFunctionDialogJson(getActivity().getString(
									R.string.function_study_net_fail), true);
						}
					}
				});
	}

	/**
	 * 更新数据的方法
	 */
	private void addView(StateQueryLoss stateQueryLoss) {
		// A null model leaves all six views unchanged.
		if (null != stateQueryLoss) {
			tv_personnal_insure_klx.setText(stateQueryLoss.getKlx());
			tv_personnal_insure_syqk.setText(stateQueryLoss.getKsyzt());
			tv_personnal_insure_sldw.setText(stateQueryLoss.getZksldw());
			tv_personnal_insure_slrq.setText(stateQueryLoss.getSlrq());
			tv_personnal_insure_slfs.setText(stateQueryLoss.getSlfs());
			tv_personnal_insure_zkzt.setText(stateQueryLoss.getZkzt());
		}
	}

	/**
	 * @param bundle
	 *            传过来的数据
	 * @return fragment
	 */
	public static StateQueryLossFragment getInstance(Bundle bundle) {
		// Arguments are attached only when the given bundle is not null.
		StateQueryLossFragment gatherFragment = new StateQueryLossFragment();
		if (bundle != null) {
			gatherFragment.setArguments(bundle);
		}
		return gatherFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement CallBack; the loss-report button sends its bundle
		// through this field.
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this, both HTTP callbacks skip all of their work.
		isActive = false;
	}
}
