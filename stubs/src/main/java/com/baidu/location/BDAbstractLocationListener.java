// Stand-in for Baidu's location listener (com.baidu.location.BDAbstractLocationListener, not served).
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
