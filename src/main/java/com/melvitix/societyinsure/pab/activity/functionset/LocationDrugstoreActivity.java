/*
 * Runs permission, location and query in sequence. requestLocation calls startLocation once
 * permission is granted, and the location client then reports fixes every second. Only the first
 * fix centers the plot and sends the query, and the reply fills the plot and the tips line.
 * Handler messages 1544 and 1545 show and hide the waiting layer around the query, and onDestroy
 * stops the client.
 */
package com.melvitix.societyinsure.pab.activity.functionset;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.model.LocationDrugstore;
import com.melvitix.societyinsure.pab.model.LocationDrugstoreInfo;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

/**
 * 个人周边的地图模式。与列表模式（LocationDetailsItemActivity / LocationDatilsItemFragment）取同样的地点：
 * 首次定位后以本机经纬度查询 MapInfoNear.do?type=&lt;baidu&gt;，再由 LocationPlotView 把各地点按相对
 * 本机的方位和距离画出来（上为北），并标上名称。"baidu" 的含义见 R.array.card_rim_types。
 */
public class LocationDrugstoreActivity extends BaseActivity {
	private String type;
	private TextView tvTips;
	private LocationPlotView plotView;
	private LocationClient mLocClient;
	private boolean isFirstLoc = true;// 是否首次定位

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_drugstore);
		type = getIntent().getStringExtra("baidu");
		setTitleAndBtn(LocationDetailsItemActivity.rimTitle(this, type), true, false);
		tvTips = (TextView) findViewById(R.id.tv_location_tips);
		plotView = (LocationPlotView) findViewById(R.id.location_plot);
		LocationDetailsItemActivity.requestLocation(this, new Runnable() {
			@Override
			public void run() {
				startLocation();
			}
		}, tvTips);
	}

	private void startLocation() {
		// Guards against starting a second client and against starting after the page has begun
		// closing.
		if (isFinishing() || mLocClient != null) {
			return;
		}
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Later fixes keep arriving every second but are ignored, so the plot stays
				// centered on the first position.
				if (isFirstLoc) {
					isFirstLoc = false;
					plotView.setCenter(location.getLatitude(), location.getLongitude());
					query(location.getLatitude(), location.getLongitude());
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 与列表模式同一个查询：类型在地址中，经纬度以十进制文本放在参数中。
	 */
	private void query(double latitude, double longitude) {
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("longitude", String.valueOf(longitude));
		params.put("latitude", String.valueOf(latitude));
		// The type and an empty keyword go in the query string while the coordinates travel as
		// parameters; type 2, for example, gives MapInfoNear.do?type=2&keyword=.
		HttpUtils.execute(this, "MapInfoNear.do?" + "type=" + type + "&keyword=", params, new HttpUtils.IHttpListener() {
			@Override
			public void success(JSONObject json) {
				mHandler.sendEmptyMessage(1545);
				// Gson maps the reply to LocationDrugstoreInfo and its list is used directly: an
				// empty list shows the none text, otherwise a count such as 附近共有 3 处.
				List<LocationDrugstore> places = new Gson().fromJson(json.toString(), LocationDrugstoreInfo.class).getList();
				plotView.setPlaces(places);
				if (places.isEmpty()) {
					tvTips.setText(R.string.card_rim_none);
				} else {
					tvTips.setText("附近共有 " + places.size() + " 处");
				}
			}

			@Override
			public void fail(String message) {
				mHandler.sendEmptyMessage(1545);
				// On failure the plot keeps its center but has no places, and only the tips line
				// reports the error.
				tvTips.setText(getString(R.string.function_study_net_fail));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mLocClient is null when permission was never granted, hence the check.
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}
}
