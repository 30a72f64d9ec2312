/*
 * Lists nearby places of the type given in the fragment arguments, using the device position from
 * the Baidu location SDK. onCreate starts a LocationClient that reports every 1000 ms.
 * MyLocationListenner acts only on the first fix: it stores the coordinates and calls initHttp,
 * which posts them to MapInfoNear.do. A successful response is appended to gsonList and shown in
 * mListView through initAdd. onDestroy stops the client and clears isActive, so late responses
 * neither update the list nor open the error dialog.
 */
package com.melvitix.societyinsure.pab.fragment.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.adapter.LocationDetailItemAdapter;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.LocationDrugstore;
import com.melvitix.societyinsure.pab.model.LocationDrugstoreInfo;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LocationDatilsItemFragment extends PagesFragment{
	private String type;
	private CallBack callBack;
	private ListView mListView;
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private double latitude;
	private double longitude;
    /**
     * Only the first of the periodic fixes triggers a request; later fixes are ignored until
     * onDestroy stops the client.
     */
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * Shared with the adapter, which reads it directly, so appended rows appear after
     * notifyDataSetChanged; entries are only ever added.
     */
    private List<LocationDrugstore> gsonList = new ArrayList<LocationDrugstore>();
	private LocationDetailItemAdapter bringAdapter;
	// fragment销毁后置为false，不再弹出错误对话框
	private Boolean isActive = true;
	/**
	 * Stays 1 in this class, so initAdd builds a new adapter on every call.
	 */
	private int refreshOne =1;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 开启圆环
			case 1544:
				showLock();
				break;
			// 停止圆环
			case 1545:
				hideLock();
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments holding a "type" string; getInstance(null) sets no arguments, and
		// getArguments() then returns null.
		type=getArguments().getString("type");
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms; bd09ll yields Baidu-format latitude and longitude, and
		// these are the values sent to the server.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list_lacation_item_refresh, container, false);
		mListView = (ListView) view.findViewById(R.id.list_location);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	private void initHttp() {
		mHandler.sendEmptyMessage(1544);
		// keyword is always sent empty; the coordinates travel as form parameters in Java's
		// default double-to-string form.
		String url = "MapInfoNear.do?" + "type=" + type + "&keyword=";
		String joson_latitude = String.valueOf(latitude);
		String joson_longitude = String.valueOf(longitude);
		RequestParams javaParms = new RequestParams();
		javaParms.put("longitude", joson_longitude);
		javaParms.put("latitude", joson_latitude);
		HttpUtils.post(getActivity(), url, javaParms,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject json) {
						super.onSuccess(statusCode, json);
						// The early return also skips hideLock, so a response after onDestroy
						// leaves the lock as it was.
						if (!isActive) {
							return;
						}
						Logger.i("FilesMessageFragment", "json="+ json.toString());
						JSONObject httpReturnCode = addHttpReturnCode(json);
						if (httpReturnCode != null) {
							Gson gson = new Gson();
							LocationDrugstoreInfo gsonInfo = gson.fromJson(httpReturnCode.toString(),LocationDrugstoreInfo.class);
							List<LocationDrugstore> dataList = gsonInfo.getList();
							// Results are appended after any earlier entries rather than replacing
							// them.
							for (int i = 0; i < dataList.size(); i++) {
								gsonList.add(dataList.get(i));
							}
							initAdd();
						}
						mHandler.sendEmptyMessage(1545);
					}

					@Override
					public void onFailure(Throwable arg0) {
						// getActivity() can be null once the fragment is detached, so it is
						// checked before each use.
						Activity activity = getActivity();
						if (activity != null) {
							Logger.i("FilesMessageFragment", activity.getString(R.string.function_study_net_fail));
						}
						super.onFailure(arg0);
						// Sent regardless of isActive, unlike on the success path.
						mHandler.sendEmptyMessage(1545);
						if (isActive && activity != null) {
							showFunctionDialogJson(activity.getString(R.string.function_study_net_fail), true);
						}
					}
				});
	}
	public static LocationDatilsItemFragment getInstance(Bundle bundle) {
		LocationDatilsItemFragment gatherFragment = new LocationDatilsItemFragment();
		if (bundle != null) {
			gatherFragment.setArguments(bundle);
		}
		return gatherFragment;
	}
	/**
	 * Rebinds or refreshes the list so the ListView redraws from the whole of gsonList.
	 */
	private void initAdd() {
		Logger.i("FilesMessageFragment", "initAdd="+ gsonList.size());
		if (refreshOne==1) {
			bringAdapter = new LocationDetailItemAdapter(getActivity(), gsonList);
			mListView.setAdapter(bringAdapter);
		}
		bringAdapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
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
		// This stops the periodic location requests started in onCreate. Clearing isActive
		// afterwards blocks the failure dialog.
		mLocClient.stop();
		isActive=false;
	}
	
	class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Later callbacks find isFirstLoc false and do nothing.
			if (isFirstLoc) {
				isFirstLoc = false;
				//获得纬度
				latitude = location.getLatitude();
				//获得经度
				longitude = location.getLongitude();
				initHttp();
			}
		}
		
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
}
