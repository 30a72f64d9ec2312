/*
 * Runs a job search form: four text fields and three spinners are bound in initVew, and the submit
 * button sends them to the server. submit turns each spinner position into text from a string
 * array and posts the result through HttpUtils. The form layout must be inflated into the
 * inherited view field before initVew looks up the widgets, and onCreateView keeps that order.
 */
package com.melvitix.societyinsure.pab.activity.obtainqry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.BringInPostMessage;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WorkQryFragment extends PagesFragment {

	private List<BringInPostMessage> dataList = new ArrayList<>();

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
		};
	};

	private List<BringInPostMessage> gsonList = new ArrayList<BringInPostMessage>();

	private EditText etDWMC;
	private EditText etGZMC;
	private EditText etGWMC;
	private EditText etGZDD;
	private Spinner spRange;
	private Spinner spGZXZ;
	private Spinner spXLYQ;
	private Button btnSubmit;
	

	private CallBack callBack;
	
	@Override
	public void onAttach(Activity activity) {
		// The cast ties this fragment to a host that implements CallBack; any other host activity
		// throws ClassCastException here, before the fragment attaches.
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initVew reads its widgets from this view, so this assignment has to come first.
		view = inflater.inflate(R.layout.activity_work_qry, container, false);
		initVew();
		
		return view;
	}


	private void submit() {
		RequestParams params = new RequestParams();
		params.put("gzmc", etGZMC.getText().toString());
		params.put("gwmc", etGWMC.getText().toString());
		params.put("dwmc", etDWMC.getText().toString());
		params.put("gzdd", etGZDD.getText().toString());
		
		// Spinner positions are used as indexes into these arrays. Each spinner's entries must
		// therefore line up with its array, item by item, or the wrong text is sent or the index
		// runs past the end.
		String[] mRnage = getResources().getStringArray(R.array.range);
		String[] myStudy_level = getResources().getStringArray(R.array.study_level);
        String[] myWork_attr = getResources().getStringArray(R.array.work_attr);
        
        // Each range entry must hold a "-". An entry such as "2000-4000" gives yx1 "2000" and yx2
        // "4000"; an entry without "-" makes range[1] throw.
        String[] range = mRnage[spRange.getSelectedItemPosition()].split("-");
        params.put("yx1", range[0]);
        params.put("yx2", range[1]);
        // The chosen text goes to the server for gzxz and xlyq, not the spinner index.
        params.put("gzxz", myWork_attr[spGZXZ.getSelectedItemPosition()]);
        params.put("xlyq", myStudy_level[spXLYQ.getSelectedItemPosition()]);
        
		HttpUtils.execute(getActivity(), "SocialSerurityQuery.do?", params, new HttpUtils.IHttpListener() {

			@Override
			public void success(JSONObject json) {
				
			}

			@Override
			public void fail(String message) {
				
			}
		});
	}

	private void initVew() {
		etDWMC = (EditText) view.findViewById(R.id.etDWMC);
		etGZMC = (EditText) view.findViewById(R.id.etGZMC);
		etGWMC = (EditText) view.findViewById(R.id.etGWMC);
		etGZDD = (EditText) view.findViewById(R.id.etGZDD);
		spRange = (Spinner) view.findViewById(R.id.spRange);
		spGZXZ = (Spinner) view.findViewById(R.id.spGZXZ);
		spXLYQ = (Spinner) view.findViewById(R.id.spXLYQ);
		btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		// This preselects the third entry of the study level spinner, so a user who never touches
		// it still sends that value.
		spXLYQ.setSelection(2);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});

	}

	/**
	 * Arguments are set only when a bundle is given.
	 */
	public static WorkQryFragment getInstance(Bundle bundle) {
		WorkQryFragment fragment = new WorkQryFragment();
		if (bundle != null)
			fragment.setArguments(bundle);
		return fragment;
	}
}
