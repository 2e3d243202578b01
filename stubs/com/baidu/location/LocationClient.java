// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry
// serves. The SDK reads a device, so this reports the position set for it: the system property
// "stub.location" ("latitude,longitude" in Baidu coordinates, BD-09), which the start and the tests
// set, with the city, district and address of the nearest place of the stand-in's table
// (com.baidu.mapapi.search.core.Gazetteer). Without the setting, or with one it can't read, every
// fix fails (Double.MIN_VALUE, type 62). A fix is reported once on start() and on each
// requestLocation() while started, later, as the SDK does (see Answer).
package com.baidu.location;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Answer;
import com.baidu.mapapi.search.core.Gazetteer;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String POSITION_PROPERTY = "stub.location";

    final Context context;
    final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    LocationClientOption option;
    boolean started;
    BDLocation lastKnown;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        // The option is kept but never read here, so there are no periodic fixes by scan span and
        // no choice of coordinate type, while the Baidu client acts on both.
        this.option = option;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            report();
        }
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return lastKnown;
    }

    /** The fix for the position set for this device. */
    static BDLocation locate() {
        BDLocation location = new BDLocation();
        String setting = System.getProperty(POSITION_PROPERTY);
        if (setting == null) {
            return location;
        }
        String[] parts = setting.split(",");
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            location.latitude = lat;
            location.longitude = lng;
            location.locType = BDLocation.TypeNetWorkLocation;
            Gazetteer.Place place = Gazetteer.nearest(new LatLng(lat, lng));
            if (place != null) {
                location.city = place.city;
                location.district = place.district;
                location.addrStr = place.province + place.city + place.district;
            }
        } catch (RuntimeException e) {
            location = new BDLocation();
        }
        return location;
    }

    void report() {
        final BDLocation location = locate();
        if (location.locType != BDLocation.TypeCriteriaException) {
            lastKnown = location;
        }
        Answer.later(new Runnable() {
            @Override
            public void run() {
                List<BDLocationListener> targets;
                synchronized (LocationClient.this) {
                    if (!started) {
                        return;
                    }
                    targets = new ArrayList<BDLocationListener>(listeners);
                }
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
