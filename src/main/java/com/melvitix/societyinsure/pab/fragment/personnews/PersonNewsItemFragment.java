/*
 * Shows the title and body of a single PersonNews, passed as a Serializable under "data" in the
 * fragment arguments. onCreate reads the entry, onCreateView finds the two text views, and
 * onActivityCreated fills them. The host activity must implement CallBack, because onAttach casts
 * it.
 */
package com.melvitix.societyinsure.pab.fragment.personnews;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.PersonNews;

public class PersonNewsItemFragment extends PagesFragment {

	/**
	 * onCreate overwrites this default with the entry from the arguments, or with null when there
	 * are no arguments.
	 */
	private PersonNews publicItem = new PersonNews();
	private TextView tv_public_news_details,tv_public_news_title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle argumets = getArguments();
		// Without arguments publicItem becomes null, and the calls on it in onActivityCreated then
		// throw.
		publicItem=argumets != null ? (PersonNews) argumets
				.getSerializable("data") : null;
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.item_fragment_public_news_details, container,
				false);
		tv_public_news_details = (TextView) view.findViewById(R.id.tv_public_news_details);
		tv_public_news_title = (TextView) view.findViewById(R.id.tv_public_news_title);
		
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fills the body view from getFbnr and the title view from getBt.
		tv_public_news_details.setText(publicItem.getFbnr());
		tv_public_news_title.setText(publicItem.getBt());
		
	}
	

	/**
	 * Each call builds a new fragment.
	 */
	public static PersonNewsItemFragment getInstance(Bundle arguments) {
		PersonNewsItemFragment gatherFragment = new PersonNewsItemFragment();
		// Null arguments are left unset, so onCreate sees no bundle.
		if (arguments != null) {
			gatherFragment.setArguments(arguments);
		}
		return gatherFragment;
	}
	
	private CallBack callBack;
	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host activity does not implement CallBack.
		callBack = (CallBack) activity;
		super.onAttach(activity);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
