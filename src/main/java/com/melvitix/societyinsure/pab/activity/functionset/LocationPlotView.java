/*
 * Draws a self-scaling plot. setCenter and setPlaces store state and invalidate. onDraw converts
 * each place to east and north meters from the center using a flat approximation, takes the scale
 * from the farthest valid place, draws two labelled rings, then the places, and finally the center
 * dot. Nothing is drawn until a center is set.
 */
package com.melvitix.societyinsure.pab.activity.functionset;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvitix.societyinsure.pab.model.LocationDrugstore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 个人周边地图模式的简图：本机位置在中心（蓝点），各地点按相对本机的方位和距离画成红点并标上名称，
 * 上为北。比例按最远的地点取，外圈和中圈标出距离。地点的经纬度与本机的在同一坐标系（度）；
 * 经纬度缺失或不是数字的地点不画。
 */
public class LocationPlotView extends View {
	// 每度纬度、赤道上每度经度的大致米数
	private static final double METERS_PER_DEG_LAT = 110540d;
	private static final double METERS_PER_DEG_LON = 111320d;

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selfPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint placePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	private boolean hasCenter;
	private double centerLat;
	private double centerLon;
	private final List<LocationDrugstore> places = new ArrayList<LocationDrugstore>();

	public LocationPlotView(Context context) {
		this(context, null);
	}

	public LocationPlotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
		ringPaint.setStrokeWidth(1 * density);
		selfPaint.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
		placePaint.setColor(Color.rgb(0xD9, 0x3A, 0x2B));
		textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
		textPaint.setTextSize(12 * density);
		scalePaint.setColor(Color.rgb(0x99, 0x99, 0x99));
		scalePaint.setTextSize(10 * density);
	}

	/** 本机位置（纬度、经度，度）。 */
	public void setCenter(double latitude, double longitude) {
		centerLat = latitude;
		centerLon = longitude;
		hasCenter = true;
		invalidate();
	}

	/** 要画的地点。 */
	public void setPlaces(List<LocationDrugstore> list) {
		// The caller's items are copied into the view's own list, so later changes to the caller's
		// list are not seen until setPlaces runs again.
		places.clear();
		if (list != null) {
			places.addAll(list);
		}
		invalidate();
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/** 相对本机的东向、北向距离（米）；坐标不可用时为 null。 */
	private double[] offset(LocationDrugstore place) {
		double lat = parse(place.getLatitude());
		double lon = parse(place.getLongitude());
		if (Double.isNaN(lat) || Double.isNaN(lon)) {
			return null;
		}
		// Longitude degrees shrink with latitude, hence the cosine: at latitude 60, one degree
		// east is about 111320 × 0.5 = 55660 m.
		double east = (lon - centerLon) * METERS_PER_DEG_LON * Math.cos(Math.toRadians(centerLat));
		double north = (lat - centerLat) * METERS_PER_DEG_LAT;
		return new double[] { east, north };
	}

	private static String distanceText(double meters) {
		if (meters >= 1000) {
			// 1500 m gives 1.5公里 and 640.4 m gives 640米; Locale.US keeps the decimal point a dot.
			return String.format(Locale.US, "%.1f公里", meters / 1000);
		}
		return Math.round(meters) + "米";
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!hasCenter) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Leaves 24 dp of margin for labels: a 300 × 400 view at density 1 gets radius 150 − 24 =
		// 126.
		float radius = Math.min(cx, cy) - 24 * density;
		if (radius <= 0) {
			return;
		}

		List<double[]> offsets = new ArrayList<double[]>();
		double max = 0;
		for (LocationDrugstore place : places) {
			double[] o = offset(place);
			// A null entry is kept for an unusable place so that offsets stays index-aligned with
			// places in the drawing loop.
			offsets.add(o);
			if (o != null) {
				max = Math.max(max, Math.hypot(o[0], o[1]));
			}
		}
		// A 100 m floor keeps the scale finite when no place is valid or every place sits at the
		// center.
		if (max < 100) {
			max = 100;
		}
		// A farthest place at 2520 m with radius 126 gives 0.05 px per meter, so a place 1000 m
		// north is drawn 50 px above the center.
		double scale = radius / max;

		// 距离圈：外圈为最远地点的距离，中圈为一半
		canvas.drawCircle(cx, cy, radius, ringPaint);
		canvas.drawCircle(cx, cy, radius / 2, ringPaint);
		canvas.drawText(distanceText(max), cx + 4 * density, cy - radius - 4 * density, scalePaint);
		canvas.drawText(distanceText(max / 2), cx + 4 * density, cy - radius / 2 - 4 * density, scalePaint);
		canvas.drawText("北", cx - 6 * density, cy - radius + 14 * density, scalePaint);

		for (int i = 0; i < places.size(); i++) {
			double[] o = offsets.get(i);
			if (o == null) {
				continue;
			}
			float x = (float) (cx + o[0] * scale);
			// Screen y grows downward, so the north offset is subtracted to keep north up.
			float y = (float) (cy - o[1] * scale);
			canvas.drawCircle(x, y, 5 * density, placePaint);
			String name = places.get(i).getName();
			if (name != null) {
				// 名称写在点的右边，放不下时写在左边
				float w = textPaint.measureText(name);
				float tx = x + 7 * density;
				if (tx + w > getWidth()) {
					// The label moves left of the dot when the right side would pass the view's
					// edge, clamped at 0 so it never starts off-screen.
					tx = Math.max(0, x - 7 * density - w);
				}
				canvas.drawText(name, tx, y + 4 * density, textPaint);
			}
		}

		// Drawn last so the center dot sits above any place plotted at the same spot.
		canvas.drawCircle(cx, cy, 7 * density, selfPaint);
	}
}
