/*
 * Shows every field of one DetailsQuery record, which is passed in the arguments under "data".
 * onCreate reads the record, onCreateView binds eight TextViews, and onActivityCreated fills them.
 * The personal and employer payment amounts are rendered in gold followed by 元.
 */
package com.melvitix.societyinsure.pab.fragment.insurequery;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.DetailsQuery;

//明细查询Item
public class DetailsQueryItemFragment extends PagesFragment{
	/**
	 * Cast from the host activity on attach. It is not read anywhere in this class.
	 */
	private CallBack callBack;
	/**
	 * The record that is shown; it is set once in onCreate.
	 */
	private DetailsQuery bringMessage;
	private TextView tv_personnal_insure_xzlx;
	private TextView tv_personnal_insure_jfny;
	private TextView tv_personnal_insure_yjlx;
	private TextView tv_personnal_insure_jfjs;
	private TextView tv_personnal_insure_grjfje;
	private TextView tv_personnal_insure_jfbs;
	private TextView tv_personnal_insure_dwmc;
	private TextView tv_personnal_insure_dwjfje;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is null when the fragment was built without arguments. onActivityCreated then
		// dereferences it, so callers must pass "data".
		bringMessage = getArguments() != null ? (DetailsQuery) getArguments().getSerializable("data") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every one of the eight ids below must exist in this layout, or the matching field stays
		// null.
		view = inflater.inflate(R.layout.item_fragment_detailss_query_details, container, false);
		tv_personnal_insure_xzlx = (TextView)view.findViewById(R.id.tv_personnal_insure_xzlx);
		tv_personnal_insure_jfny = (TextView)view.findViewById(R.id.tv_personnal_insure_jfny);
		tv_personnal_insure_yjlx = (TextView)view.findViewById(R.id.tv_personnal_insure_yjlx);
		tv_personnal_insure_jfjs = (TextView)view.findViewById(R.id.tv_personnal_insure_jfjs);
		tv_personnal_insure_grjfje = (TextView)view.findViewById(R.id.tv_personnal_insure_grjfje);
		tv_personnal_insure_jfbs = (TextView)view.findViewById(R.id.tv_personnal_insure_jfbs);
		tv_personnal_insure_dwmc = (TextView)view.findViewById(R.id.tv_personnal_insure_dwmc);
		tv_personnal_insure_dwjfje = (TextView)view.findViewById(R.id.tv_personnal_insure_dwjfje);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//加载
		tv_personnal_insure_xzlx.setText(bringMessage.getXZLX());
		tv_personnal_insure_jfny.setText(bringMessage.getJFNY());
		tv_personnal_insure_yjlx.setText(bringMessage.getYJLX());
		tv_personnal_insure_jfjs.setText(bringMessage.getJFJS());
		// Example: a personal amount of "320.00" shows as a gold 320.00 followed by 元.
		tv_personnal_insure_grjfje.setText(Html.fromHtml("<font color='#FFD700'>" + bringMessage.getGRJFJE() + "</font> 元"));
		// The value from getJFBZ goes into the jfbs view.
		tv_personnal_insure_jfbs.setText(bringMessage.getJFBZ());
		tv_personnal_insure_dwmc.setText(bringMessage.getDWMC());
		// The employer amount uses the same gold-and-元 format as the personal amount.
		tv_personnal_insure_dwjfje.setText(Html.fromHtml("<font color='#FFD700'>" + bringMessage.getDWJFJE() + "</font> 元"));
	}
	
	/**
	 * A null bundle leaves the arguments unset, which makes bringMessage null in onCreate.
	 */
	public static DetailsQueryItemFragment getInstance(Bundle data) {
		DetailsQueryItemFragment gatherFragment = new DetailsQueryItemFragment();
		if (data != null) {
			gatherFragment.setArguments(data);
		}
		return gatherFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement CallBack; otherwise the cast throws ClassCastException.
		callBack = (CallBack)activity;
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
