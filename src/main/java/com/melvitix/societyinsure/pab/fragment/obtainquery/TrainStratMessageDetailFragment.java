/*
 * Shows one training-class record passed in by the host, with no network call. onCreate takes a
 * TrainStartMessage from the "data" argument, onCreateView binds six text views, and
 * onActivityCreated copies six fields of the record into them. The argument must therefore be
 * supplied through getInstance before the view is built.
 */
package com.melvitix.societyinsure.pab.fragment.obtainquery;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.TrainStartMessage;

public class TrainStratMessageDetailFragment extends PagesFragment {

	private TextView tv_obtain_query_train_nuit_name;
	private TextView tv_obtain_query_train_unit_major;
	private TextView tv_obtain_query_train_unit_start_time;
	private TextView tv_obtain_query_train_unit_person;
	private TextView tv_obtain_query_train_unit_phone;
	private TextView tv_obtain_query_train_unit_release_time;
	/**
	 * The default instance is replaced in onCreate before onActivityCreated reads any field, so it
	 * is never shown; without arguments the field becomes null.
	 */
	private TrainStartMessage bringMessage = new TrainStartMessage();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bringMessage = (TrainStartMessage) (getArguments() != null ? getArguments()
				.getSerializable("data") : null);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.item_fragment_train_start_message,
				container, false);
		tv_obtain_query_train_nuit_name = (TextView) view
				.findViewById(R.id.tv_obtain_query_train_nuit_name);
		tv_obtain_query_train_unit_major = (TextView) view
				.findViewById(R.id.tv_obtain_query_train_unit_major);
		tv_obtain_query_train_unit_start_time = (TextView) view
				.findViewById(R.id.tv_obtain_query_train_unit_start_time);
		tv_obtain_query_train_unit_person = (TextView) view
				.findViewById(R.id.tv_obtain_query_train_unit_person);
		tv_obtain_query_train_unit_phone = (TextView) view
				.findViewById(R.id.tv_obtain_query_train_unit_phone);
		tv_obtain_query_train_unit_release_time = (TextView) view
				.findViewById(R.id.tv_obtain_query_train_unit_release_time);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fields map to views by their ids: BHE036 to the name, BCC279 to the major, BHE110 to the
		// start time, AAE004 to the contact person, AAE005 to the phone and BOD278 to the release
		// time.
		tv_obtain_query_train_nuit_name.setText(bringMessage.getBHE036());
		tv_obtain_query_train_unit_major.setText(bringMessage.getBCC279());
		tv_obtain_query_train_unit_start_time.setText(bringMessage.getBHE110());
		tv_obtain_query_train_unit_person.setText(bringMessage.getAAE004());
		tv_obtain_query_train_unit_phone.setText(bringMessage.getAAE005());
		tv_obtain_query_train_unit_release_time.setText(bringMessage
				.getBOD278());
	}

	public static TrainStratMessageDetailFragment getInstance(Bundle arg) {
		TrainStratMessageDetailFragment gatherFragment = new TrainStratMessageDetailFragment();
		if (arg != null) {
			gatherFragment.setArguments(arg);
		}
		return gatherFragment;
	}

	/**
	 * Unlike the sibling fragments, this does no CallBack cast, so the host activity need not
	 * implement CallBack for this screen.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
