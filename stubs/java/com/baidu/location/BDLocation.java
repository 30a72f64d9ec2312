// A small stand-in for the vendor location SDK's fix, written for this app.
// It carries the coordinates of a platform android.location.Location from LocationManager
// (WGS84 degrees; no vendor coordinate offset is applied).
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final double latitude;
    private final double longitude;

    public BDLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
