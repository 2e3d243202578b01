// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location), which no registry
// serves: receives the fixes of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
