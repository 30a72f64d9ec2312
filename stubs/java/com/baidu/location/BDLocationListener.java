// A small stand-in for the vendor location SDK's listener, written for this app:
// LocationClient calls onReceiveLocation on the main thread for each fix.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
