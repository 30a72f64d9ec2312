// A small stand-in for the vendor location SDK's options, written for this app:
// whether GPS may be used, the coordinate type asked for (kept, not applied) and the
// update interval in milliseconds (0 = one fix only).
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    String coorType;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
