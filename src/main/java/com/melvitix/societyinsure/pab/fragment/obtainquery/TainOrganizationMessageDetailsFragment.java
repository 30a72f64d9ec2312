/*
 * Fetches and shows the details of one training organization chosen in a list. onCreate takes a
 * TrainOrganizationMessage from the "data" argument, onCreateView binds four text views, and
 * onActivityCreated starts initHttp. initHttp posts that item's BHB309 value and, on a validated
 * reply, parses it with Gson into a new TrainOrganizationMessage whose fields fill the views. The
 * isActive flag, cleared in onDestroy, makes both response callbacks do nothing once the fragment
 * is destroyed.
 */
package com.melvitix.societyinsure.pab.fragment.obtainquery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.TrainOrganizationMessage;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class TainOrganizationMessageDetailsFragment extends PagesFragment {
	private Boolean isActive = true;
	private CallBack callBack;
	private TextView tv_public_trade_details;
	private TextView tv_obtain_query_unit_name1;
	private TextView tv_obtain_query_unit_address1;
	private TextView tv_obtain_query_unit_area;
	private TrainOrganizationMessage trainOrganization;
	private String jzjlh;
	/**
	 * 1544 shows the lock overlay and 1545 hides it; initHttp sends 1544 before the request and
	 * each handled response sends 1545.
	 */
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays null when there are no arguments. initHttp dereferences it, so a "data" argument
		// is required.
		trainOrganization = (TrainOrganizationMessage) (getArguments() != null ? getArguments()
				.getSerializable("data") : null);
		Logger.i("FilesMessageFragment", "onCreate进来了吗");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.i("FilesMessageFragment", "onCreateView进来了吗");
		view = inflater.inflate(
				R.layout.item_fragment_public_trade_details, 
				container, false);
		tv_public_trade_details = (TextView) view
				.findViewById(R.id.tv_public_trade_details);
		tv_obtain_query_unit_name1 = (TextView) view
				.findViewById(R.id.tv_obtain_query_unit_name1);
		tv_obtain_query_unit_address1 = (TextView) view
				.findViewById(R.id.tv_obtain_query_unit_address1);
		tv_obtain_query_unit_area = (TextView) view
				.findViewById(R.id.tv_obtain_query_unit_area);
		Logger.i("FilesMessageFragment", "onCreateView出去了吗");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initHttp();

	}

	/**
	 * Must run after onCreateView, because the success path writes to the text views bound there.
	 */
	private void initHttp() {
		mHandler.sendEmptyMessage(1544);
		RequestParams rp = new RequestParams();
		String url = "SocialSerurityQuery.do?queryType=pxjgjs";
		rp.put("BHB309", trainOrganization.getBHB309());
		HttpUtils.post(getActivity(), url, rp,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						if (isActive) {
							Logger.i("FilesMessageFragment", "json="
									+ response.toString());
							// addHttpReturnCode is inherited from PagesFragment; when it returns
							// null no details are shown, but the lock is still hidden below.
							JSONObject validateReturnCode = addHttpReturnCode(response);
							if (validateReturnCode != null) {
								Gson gson = new Gson();
								TrainOrganizationMessage info = gson
										.fromJson(validateReturnCode.toString(),
												TrainOrganizationMessage.class);
								// If Gson yields null, initAdd shows a toast instead of filling
								// the views.
								initAdd(info);
							}
							mHandler.sendEmptyMessage(1545);
						}
					}

					public void onFailure(Throwable throwable) {
						super.onFailure(throwable);
						if (isActive) {
							mHandler.sendEmptyMessage(1545);
							// Runs only while isActive is true, so getActivity() is used only
							// before onDestroy.
							showFunctionDialogJson(getActivity().getString(
									R.string.function_study_net_fail), true);
						}
					}
				});
	}

	/**
	 * Maps the reply to views by their ids: BAB269 to the details text, AAB004 to the name, BCB325
	 * to the address and BHD109 to the area.
	 */
	private void initAdd(TrainOrganizationMessage info) {
		if (info == null) {
			Common.ToastCsii(getActivity(), "数据不存在");
			return;
		}
		tv_public_trade_details.setText(info.getBAB269());
		tv_obtain_query_unit_name1.setText(info.getAAB004());
		tv_obtain_query_unit_address1.setText(info.getBCB325());
		tv_obtain_query_unit_area.setText(info.getBHD109());
	}

	public static TainOrganizationMessageDetailsFragment getInstance(Bundle arg) {
		TainOrganizationMessageDetailsFragment gatherFragment = new TainOrganizationMessageDetailsFragment();
		if (arg != null) {
			gatherFragment.setArguments(arg);
		}
		return gatherFragment;
	}

	/**
	 * The host activity must implement CallBack or this cast throws; callBack is stored but
	 * nothing in this class calls it.
	 */
	public void onAttach(Activity activity) {
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onDestroy() {
		// Cleared before super.onDestroy, so a response arriving afterwards skips all UI work,
		// including the getActivity() call in onFailure.
		isActive = false;
		super.onDestroy();
	}
}
