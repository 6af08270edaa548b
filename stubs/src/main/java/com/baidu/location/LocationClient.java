// Stand-in for Baidu's location SDK client (com.baidu.location.LocationClient, not served): instead of a
// positioning device it reads the location from the system property "union.location" (see BDLocation) and
// delivers it on the main thread once the first fix is made (FIRST_FIX_MS after start), then every scan span
// (if 1000 ms or more) until stopped.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** A device needs time for its first fix (binding the location service, positioning). */
    static final long FIRST_FIX_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = BDLocation.fromSetting(option.isNeedAddress);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starting a client that runs already changes nothing.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.postDelayed(deliver, FIRST_FIX_MS);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }
}
