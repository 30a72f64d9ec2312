/*
 * Hosts the nearby-places list and provides two static helpers shared with the map page: rimTitle
 * builds the title from the type, and requestLocation asks for location permission once the view
 * is shown. On first creation the fragment is added only after permission is granted. On
 * recreation the fragment manager restores it, so nothing is added again. A lifecycle callback
 * ties the fragment's list to the tips text for empty states.
 */
package com.melvitix.societyinsure.pab.activity.functionset;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.fragment.location.LocationDatilsItemFragment;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

/**
 * 个人周边的列表模式。PersonalRimActivity 传来 "baidu"（"1".."4"，即那里点的那一行：定点医院、定点药店、
 * 社保经办机构、社区，见 R.array.card_rim_types），本界面取得定位权限后把 LocationDatilsItemFragment
 * （参数 "type" = baidu）放进 location_container，由它定位并列出附近的地点。
 */
public class LocationDetailsItemActivity extends BaseActivity {
	private String type;
	private TextView tvTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_details_item);
		type = getIntent().getStringExtra("baidu");
		setTitleAndBtn(rimTitle(this, type), true, false);
		tvTips = (TextView) findViewById(R.id.tv_location_tips);
		// 列表为空时（定位、查询中，或附近没有地点）显示提示
		getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
				final ListView list = (ListView) v.findViewById(R.id.list_location);
				if (list != null) {
					list.setEmptyView(tvTips);
					// 查询有了应答（列表已有 adapter）而没有地点时，提示改为“附近没有找到相关地点”
					list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (list.getAdapter() != null && list.getAdapter().isEmpty()) {
								tvTips.setText(R.string.card_rim_none);
							}
						}
					});
				}
			}
		}, false);
		// Skipped when restoring, since the saved fragment comes back on its own and adding
		// another would stack two lists.
		if (savedInstanceState == null) {
			requestLocation(this, new Runnable() {
				@Override
				public void run() {
					// Permission may be answered after the user has left, so no fragment is added
					// to a closing activity.
					if (isFinishing()) {
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putString("type", type);
					// commitAllowingStateLoss is used because this callback can arrive after the
					// state was saved, where commit would throw.
					getSupportFragmentManager().beginTransaction()
							.add(R.id.location_container, LocationDatilsItemFragment.getInstance(bundle))
							.commitAllowingStateLoss();
				}
			}, tvTips);
		}
	}

	/**
	 * 标题：周边 + 类型名称；类型不在 1..4 内时为“个人周边”。
	 */
	static String rimTitle(Context context, String type) {
		String[] types = context.getResources().getStringArray(R.array.card_rim_types);
		try {
			// Type "2" picks types[1]; a null, non-numeric or out-of-range type falls to the
			// catch.
			return "周边" + types[Integer.parseInt(type) - 1];
		} catch (Exception e) {
			return "个人周边";
		}
	}

	/**
	 * 申请定位权限：允许精确或大致位置之一即运行 granted；都被拒绝时在 tips 中说明。
	 */
	static void requestLocation(final Context context, final Runnable granted, final TextView tips) {
		// 在界面显示之后再申请：那时本界面已在最上层，可以弹出系统的权限询问
		tips.post(new Runnable() {
			@Override
			public void run() {
				askLocation(context, granted, tips);
			}
		});
	}

	private static void askLocation(final Context context, final Runnable granted, final TextView tips) {
		SoulPermission.getInstance().checkAndRequestPermissions(
				Permissions.build(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
				new CheckRequestPermissionsListener() {
					@Override
					public void onAllPermissionOk(Permission[] allPermissions) {
						granted.run();
					}

					@Override
					public void onPermissionDenied(Permission[] refusedPermissions) {
						// Reached when either permission is refused; only coarse location is
						// rechecked, so a coarse grant alone still goes on.
						if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
								== PackageManager.PERMISSION_GRANTED) {
							granted.run();
						} else {
							tips.setText(R.string.card_rim_no_permission);
							tips.setVisibility(View.VISIBLE);
						}
					}
				});
	}
}
