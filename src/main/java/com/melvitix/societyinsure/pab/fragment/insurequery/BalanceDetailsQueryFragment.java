/*
 * Shows the account balance from one POST query. The query is sent once the host activity is
 * created. initHttp sends 1544 so the handler shows the lock, then posts the query through
 * HttpUtils. On success the JSON goes through addHttpReturnCode, Gson parses it into
 * BalanceDetails, and addView writes the amount into the single TextView. Both callbacks do
 * nothing once onDestroy has cleared isActive.
 */
package com.melvitix.societyinsure.pab.fragment.insurequery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.BalanceDetails;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

//余额查询
public class BalanceDetailsQueryFragment extends PagesFragment {

	private TextView tv_personnal_insure_kye;

	/**是否未退出*/
	private Boolean isActive = true;
	/**加载*/
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Lock changes run on the thread that created the handler: 1544 shows the lock, 1545 hides
		// it, and any other code is ignored.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view is the inherited field. The layout must contain tv_personnal_insure_kye, or the
		// lookup returns null.
		view = inflater.inflate(R.layout.item_fragment_balancedetails, container, false);
		tv_personnal_insure_kye = (TextView)view.findViewById(R.id.tv_personnal_insure_kye);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request starts only after onCreateView has bound the TextView, so addView always has
		// a view to write to.
		initHttp();
	}

	private void initHttp() {
		// The lock is shown before the request starts. Every response path that runs while isActive
		// is still true sends 1545 to hide it.
		mHandler.sendEmptyMessage(1544);
		String url = "SocialSerurityUserQuery.do?queryType=yb_grzhxx";
		RequestParams params = new RequestParams();
		HttpUtils.post(getActivity(), url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject json) {
				super.onSuccess(statusCode, json);
				// isActive turns false in onDestroy, so a response arriving after that touches no
				// views, lock or dialog.
				if(isActive){
					Logger.i("FilesMessageFragment", "json="+json.toString());
					
					// addHttpReturnCode may hand back null; in that case nothing is parsed or
					// shown, but the lock is still hidden below.
					json = addHttpReturnCode(json);
					if(json!=null){
						Gson gson = new Gson();
						BalanceDetails gsonBalanceDetails = gson.fromJson(json.toString(),BalanceDetails.class);
						addView(gsonBalanceDetails);
					}
					mHandler.sendEmptyMessage(1545);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// On failure the lock is hidden first, and then the shared network-failure string
				// is shown through the inherited dialog helper.
				if(isActive){
					mHandler.sendEmptyMessage(1545);
					showFunctionDialogJson(getActivity().getString(R.string.function_study_net_fail), true);
				}
			}
		});
	}
	/**显示余额*/
	private void addView(BalanceDetails addBalanceDetails){
		// Gson yields null for an empty body, and then the text is left unchanged.
		if(addBalanceDetails!=null){
			// The amount is wrapped in a gold font tag and followed by 元. For example, "1200.50"
			// renders as a gold 1200.50 followed by 元. A null getter result becomes the text
			// "null" through string concatenation.
			tv_personnal_insure_kye.setText(Html.fromHtml("<font color='#FFD700'>" + addBalanceDetails.getYILZHYE() + "</font> 元"));
		}
	}
	
	/**
	 * A null bundle leaves the arguments unset. This fragment reads no arguments.
	 */
	public static BalanceDetailsQueryFragment getInstance(Bundle data) {
		BalanceDetailsQueryFragment gatherFragment = new BalanceDetailsQueryFragment();
		if (data != null) {
			gatherFragment.setArguments(data);
		}
		return gatherFragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// From here on, late responses skip all UI work.
		isActive = false;
	}
}
