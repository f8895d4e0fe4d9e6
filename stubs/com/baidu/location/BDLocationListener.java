/* Stand-in for the Baidu location SDK's BDLocationListener: receives the device's fixes. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String s, int i);
}
