// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder (Baidu Map SDK search, a service no registry
// serves): reverseGeoCode answers, posted on the main thread as the SDK does, with the point asked
// for and the address the Java system property baidu.geocoder says (default 北京市东城区东长安街).
// An empty baidu.geocoder makes the answer "not found" (error RESULT_NOT_FOUND).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location,
                System.getProperty("baidu.geocoder", "北京市东城区东长安街"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
