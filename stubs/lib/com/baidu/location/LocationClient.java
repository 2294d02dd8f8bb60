// PLAIN STAND-IN for the Baidu location SDK (com.baidu.location), written from the app's callers
// (App, LocationActivity, MainActivity, CityActivity). The device's location and Baidu's positioning
// servers cannot be had here, so the client reports a fixed place read from JVM system properties:
//   baidu.lat / baidu.lng     bd09ll coordinates     (default 35.008282 / 118.427175)
//   baidu.province, baidu.city, baidu.district        (default 山东省, 临沂市, 兰山区)
//   baidu.address                                     (default 山东省临沂市兰山区)
//   baidu.pois                nearby place names, ';'-separated (default: the address)
//   baidu.fix=false           a failed fix: no coordinates, address or places
// start() posts a fix to every registered listener on the main thread, again every scan span
// (when it is 1000 ms or more) until stop(); requestLocation() posts one more while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static volatile boolean agreePrivacy;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> abstractListeners = new CopyOnWriteArrayList<>();
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (started && option.getScanSpan() >= 1000) mainHandler.postDelayed(this, option.getScanSpan());
        }
    };
    private final Runnable once = new Runnable() {
        @Override
        public void run() {
            deliver();
        }
    };

    /** As with the real SDK, setAgreePrivacy(true) must come first. */
    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) throw new Exception("LocationClient: setAgreePrivacy(true) was not called");
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.add(listener);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        mainHandler.post(scan);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(scan);
        mainHandler.removeCallbacks(once);
    }

    /** 0 when a fix was asked for, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        mainHandler.post(once);
        return 0;
    }

    private void deliver() {
        if (!started) return;
        BDLocation location = currentLocation();
        for (BDAbstractLocationListener listener : abstractListeners) {
            if (started) listener.onReceiveLocation(location);
        }
        for (BDLocationListener listener : listeners) {
            if (started) listener.onReceiveLocation(location);
        }
    }

    private BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        if ("false".equals(System.getProperty("baidu.fix"))) return location;
        location.latitude = Double.parseDouble(System.getProperty("baidu.lat", "35.008282"));
        location.longitude = Double.parseDouble(System.getProperty("baidu.lng", "118.427175"));
        String province = System.getProperty("baidu.province", "山东省");
        String city = System.getProperty("baidu.city", "临沂市");
        String district = System.getProperty("baidu.district", "兰山区");
        if (option.isIsNeedAddress() || "all".equals(option.getAddrType())) {
            location.province = province;
            location.city = city;
            location.district = district;
        }
        if (option.isIsNeedLocationPoiList()) {
            String address = System.getProperty("baidu.address", province + city + district);
            List<Poi> pois = new ArrayList<>();
            for (String name : System.getProperty("baidu.pois", address).split(";")) {
                if (!name.trim().isEmpty()) pois.add(new Poi(name.trim()));
            }
            location.poiList = pois;
        }
        return location;
    }
}
