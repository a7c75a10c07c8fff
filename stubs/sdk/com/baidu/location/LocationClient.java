// Stand-in for com.baidu.location.LocationClient (Baidu Location SDK, a device no registry serves):
// start() delivers one BDLocation to the registered listener, posted on the main thread as the SDK
// does. The fix comes from Java system properties:
//   baidu.location = "lat,lng"   (default 39.915,116.404)
//   baidu.city     = city name   (default 北京市)
// The accuracy radius is a fixed 40 m. stop() before the delivery cancels it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

    private BDLocationListener listener;
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    String[] latLng = System.getProperty("baidu.location", "39.915,116.404").split(",");
                    listener.onReceiveLocation(new BDLocation(Double.parseDouble(latLng[0].trim()),
                            Double.parseDouble(latLng[1].trim()), 40f, System.getProperty("baidu.city", "北京市")));
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
