/*
 * Shows the title and content of one PublicNews item, which is passed in the arguments under
 * "data", the key PublicNewsFragment uses. onCreate reads the item, onCreateView finds the two
 * text views, and onActivityCreated fills them from the item. A static field keeps the most
 * recently created instance until that instance is destroyed.
 */
package com.melvitix.societyinsure.pab.fragment.publicnews;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.PublicNews;

/**
 * 公共消息详情Fragment
 */
public class PublicNewsItemFragment extends PagesFragment{
	/**
	 * This default object is always replaced in onCreate, by the argument item or by null.
	 */
	private PublicNews publicItem = new PublicNews();
	private TextView tv_public_news_details;
	private TextView tv_public_news_title;
	private CallBack callBack;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments the item is null, so a valid "data" argument is a precondition for
		// onActivityCreated below.
		publicItem = getArguments() != null?(PublicNews)getArguments().getSerializable("data") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.item_fragment_public_news_details, container, false);
		tv_public_news_details = (TextView) view.findViewById(R.id.tv_public_news_details);
		tv_public_news_title = (TextView) view.findViewById(R.id.tv_public_news_title);
		return view;

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Relies on onCreateView having found the views and on onCreate having loaded the item,
		// which the fragment lifecycle runs before this method.
		tv_public_news_details.setText(publicItem.getCONTENT());
		tv_public_news_title.setText(publicItem.getTITLE());
	 }

	/**
	 * Holds the most recently created instance; getInstance overwrites it on each call.
	 */
	private static PublicNewsItemFragment gatherFragment;

	public static PublicNewsItemFragment getInstance(Bundle args) {

		gatherFragment = new PublicNewsItemFragment();

		if (args != null) {
			gatherFragment.setArguments(args);
		}
		return gatherFragment;
	}
	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement CallBack, or this cast throws ClassCastException.
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the field only when it still points at this instance, so destroying an older
		// fragment leaves a newer reference in place.
		if (gatherFragment == this) {
			gatherFragment = null;
		}
	}


}
