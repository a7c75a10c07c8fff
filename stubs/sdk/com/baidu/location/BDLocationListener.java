// Stand-in for com.baidu.location.BDLocationListener (Baidu Location SDK, old form where it is an
// interface): receives the fix that LocationClient delivers.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
