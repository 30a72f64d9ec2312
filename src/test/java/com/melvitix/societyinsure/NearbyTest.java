package com.melvitix.societyinsure;

import static com.melvitix.societyinsure.TestSupport.follow;
import static com.melvitix.societyinsure.TestSupport.home;
import static com.melvitix.societyinsure.TestSupport.screenText;
import static com.melvitix.societyinsure.TestSupport.screenshot;
import static com.melvitix.societyinsure.TestSupport.settle;
import static com.melvitix.societyinsure.TestSupport.tapMenu;
import static com.melvitix.societyinsure.TestSupport.texts;
import static com.melvitix.societyinsure.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitix.societyinsure.pab.MainActivity;
import com.melvitix.societyinsure.pab.PersonalRimActivity;
import com.melvitix.societyinsure.pab.activity.functionset.LocationDetailsItemActivity;
import com.melvitix.societyinsure.pab.activity.functionset.LocationDrugstoreActivity;
import com.melvitix.societyinsure.pab.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Stubs;

/**
 * Nearby services (home 个人周边): each row's list and map of the places around the device's position
 * (the platform's position, through the Baidu location stand-in), as the server stand-in finds them.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NearbyTest {

    /** The device's position in the tests (Wuhan, 江汉区). */
    private static final double LAT = 30.5900;
    private static final double LON = 114.2700;

    private static final int PLACE_COLOR = 0xFFD93A2B;
    private static final int SELF_COLOR = 0xFF1E6FD9;

    @After
    public void tearDown() {
        Stubs.backend().data().reset();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
    }

    /** A phone with its location switched on and allowed to the app, but no position found yet. */
    private static void locationOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** The GPS finds the device at (lat, lon). */
    private static void positionFound(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(l);
    }

    /** From the app's start: home -> 个人周边 -> the row labelled {@code row} -> "地图" or "列表". */
    private static Activity open(String row, boolean map) {
        return choose(rim(), row, map);
    }

    /** From the app's start: home -> 个人周边. */
    private static PersonalRimActivity rim() {
        MainActivity main = home();
        tapMenu(main, "个人周边");
        return follow(main, PersonalRimActivity.class);
    }

    private static Activity choose(PersonalRimActivity rim, String row, boolean map) {
        ListView list = ((PullToRefreshListView) rim.findViewById(R.id.lv_policyrule)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        int position = -1;
        for (int p = 0; p < adapter.getCount() && position < 0; p++) {
            if (adapter.isEnabled(p) && texts(adapter.getView(p, null, list)).contains(row)) {
                position = p;
            }
        }
        assertTrue("row " + row + " in " + screenText(rim), position >= 0);
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("请您选择要查看周边的模式"));
        dialog.getButton(map ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(50);
        if (map) {
            return follow(rim, LocationDrugstoreActivity.class);
        }
        return follow(rim, LocationDetailsItemActivity.class);
    }

    private static String tips(Activity a) {
        TextView tips = a.findViewById(R.id.tv_location_tips);
        return tips.getVisibility() == View.VISIBLE ? tips.getText().toString() : "";
    }

    /** The places the list shows: each row's name and address. */
    private static List<String> rows(Activity a) {
        ListView list = a.findViewById(R.id.list_location);
        List<String> out = new ArrayList<>();
        if (list == null || list.getAdapter() == null) {
            return out;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.join(" / ", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    @Test
    public void listShowsTheNearestHospitalsFirst() {
        locationOn();
        Activity list = open("定点医院", false);
        assertEquals("周边定点医院", ((TextView) list.findViewById(R.id.title)).getText().toString());
        // no position yet: the screen says it is locating, and lists nothing
        assertTrue(waitFor(() -> list.findViewById(R.id.list_location) != null));
        assertEquals("正在定位，请稍候…", tips(list));
        assertTrue(rows(list).isEmpty());

        positionFound(LAT, LON);
        assertTrue(screenText(list), waitFor(() -> !rows(list).isEmpty()));
        screenshot(list.getWindow().getDecorView(), "nearby-list-hospitals");
        assertEquals(Arrays.asList("江汉区中心医院 / 江汉区新华路 118 号", "市第三人民医院 / 江汉区中山大道 921 号",
                "硚口区人民医院 / 硚口区解放大道 302 号"), rows(list));
        assertEquals("", tips(list));
        assertEquals(View.GONE, list.findViewById(R.id.lock).getVisibility());
    }

    @Test
    public void mapPlotsTheSameHospitalsWhereTheyLie() {
        locationOn();
        Activity map = open("定点医院", true);
        assertEquals("周边定点医院", ((TextView) map.findViewById(R.id.title)).getText().toString());
        positionFound(LAT, LON);
        assertTrue(screenText(map), waitFor(() -> tips(map).equals("附近共有 3 处")));
        screenshot(map.getWindow().getDecorView(), "nearby-map-hospitals");

        View plot = map.findViewById(R.id.location_plot);
        Bitmap b = draw(plot);
        List<float[]> self = blobs(b, SELF_COLOR);
        List<float[]> dots = blobs(b, PLACE_COLOR);
        assertEquals("the device in the middle", 1, self.size());
        assertEquals(b.getWidth() / 2f, self.get(0)[0], 2);
        assertEquals(b.getHeight() / 2f, self.get(0)[1], 2);
        // one dot for each listed hospital (the one 11.6 km away is not among them), each in its direction
        // from the device (up is north) at its distance, the farthest on the outer ring
        assertEquals(3, dots.size());
        double[][] eastNorth = { offset(30.5950, 114.2750), offset(30.5750, 114.2600), offset(30.5800, 114.2350) };
        double far = Math.hypot(eastNorth[2][0], eastNorth[2][1]);
        float radius = Math.min(b.getWidth(), b.getHeight()) / 2f - 24 * plot.getResources().getDisplayMetrics().density;
        for (double[] place : eastNorth) {
            float x = (float) (self.get(0)[0] + place[0] / far * radius);
            float y = (float) (self.get(0)[1] - place[1] / far * radius);
            boolean found = false;
            for (float[] dot : dots) {
                found |= Math.hypot(dot[0] - x, dot[1] - y) < 4;
            }
            assertTrue("a dot at " + x + "," + y + " among " + describe(dots), found);
        }
    }

    /**
     * Each row of 个人周边 (under the list's header row) opens both modes on that row's type: the map and the list
     * are titled by the row, ask for its type and show the same places; far from every place both say so.
     */
    @Test
    public void eachRowShowsItsOwnPlacesInBothModes() {
        locationOn();
        positionFound(LAT, LON);
        String[][] rows = { { "定点医院", "1" }, { "定点药店", "2" }, { "社保经办机构", "3" }, { "社区", "4" } };
        PersonalRimActivity rim = rim();
        for (String[] row : rows) {
            Activity map = choose(rim, row[0], true);
            Activity list = choose(rim, row[0], false);
            assertEquals(row[1], map.getIntent().getStringExtra("baidu"));
            assertEquals(row[1], list.getIntent().getStringExtra("baidu"));
            assertEquals("周边" + row[0], ((TextView) map.findViewById(R.id.title)).getText().toString());
            assertEquals("周边" + row[0], ((TextView) list.findViewById(R.id.title)).getText().toString());
            assertTrue(screenText(list), waitFor(() -> !rows(list).isEmpty()));
            assertTrue(screenText(map), waitFor(() -> tips(map).startsWith("附近共有")));
            assertEquals(row[0], "附近共有 " + rows(list).size() + " 处", tips(map));
        }
        // the last row, 社区: its own places, nearest first
        Activity list = choose(rim, "社区", false);
        assertTrue(waitFor(() -> rows(list).size() == 3));
        assertTrue(rows(list).toString(), rows(list).get(0).startsWith("前进社区")
                && rows(list).get(1).startsWith("北湖社区") && rows(list).get(2).startsWith("常青社区"));

        // 27 km from the nearest place of the data: nothing within reach, in both modes
        positionFound(30.40, 114.60);
        Activity farMap = choose(rim, "定点医院", true);
        Activity farList = choose(rim, "定点医院", false);
        assertTrue(screenText(farMap), waitFor(() -> tips(farMap).equals("附近没有找到相关地点")));
        assertTrue(screenText(farList), waitFor(() -> tips(farList).equals("附近没有找到相关地点")));
        assertTrue(rows(farList).isEmpty());
    }

    /** No position yet: the map says it is locating and draws nothing; refused the location, the list says why. */
    @Test
    public void noPositionYetShowsLocatingAndRefusalSaysWhy() {
        locationOn();
        PersonalRimActivity rim = rim();
        Activity map = choose(rim, "定点医院", true);
        settle(2500);
        assertEquals("正在定位，请稍候…", tips(map));
        Bitmap b = draw(map.findViewById(R.id.location_plot));
        assertTrue("nothing plotted", blobs(b, SELF_COLOR).isEmpty() && blobs(b, PLACE_COLOR).isEmpty());
        assertEquals(View.GONE, map.findViewById(R.id.lock).getVisibility());

        // the user refuses the location when the list asks for it
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationDetailsItemActivity list = (LocationDetailsItemActivity) choose(rim, "定点医院", false);
        assertTrue(waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("soul_permission_request") != null));
        String[] asked = shadowOf(list).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        int[] refused = new int[asked.length];
        Arrays.fill(refused, android.content.pm.PackageManager.PERMISSION_DENIED);
        list.onRequestPermissionsResult(shadowOf(list).getLastRequestedPermission().requestCode, asked, refused);
        settle(100);
        assertEquals("未获得定位权限，无法查看周边", tips(list));
        assertTrue(rows(list).isEmpty());
    }

    private static Bitmap draw(View v) {
        assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** East and north distance (metres) of a position from the device's. */
    private static double[] offset(double lat, double lon) {
        return new double[] { (lon - LON) * 111320 * Math.cos(Math.toRadians(LAT)), (lat - LAT) * 110540 };
    }

    /** Centres of the patches of this colour (pixels within 32 px of a patch's first pixel belong to it). */
    private static List<float[]> blobs(Bitmap b, int color) {
        List<float[]> sums = new ArrayList<>();
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) != color) {
                    continue;
                }
                float[] into = null;
                for (float[] s : sums) {
                    if (Math.hypot(s[3] - x, s[4] - y) < 32) {
                        into = s;
                    }
                }
                if (into == null) {
                    into = new float[] { 0, 0, 0, x, y };
                    sums.add(into);
                }
                into[0] += x;
                into[1] += y;
                into[2]++;
            }
        }
        List<float[]> out = new ArrayList<>();
        for (float[] s : sums) {
            out.add(new float[] { s[0] / s[2], s[1] / s[2] });
        }
        return out;
    }

    private static String describe(List<float[]> points) {
        StringBuilder sb = new StringBuilder();
        for (float[] p : points) {
            sb.append(String.format("(%.0f,%.0f) ", p[0], p[1]));
        }
        return sb.toString();
    }
}
