// Stand-in for Baidu's location SDK BDLocationListener (com.baidu.location): receives the location client's fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
