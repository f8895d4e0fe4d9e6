/*
 * Stand-in for the Baidu map SDK's GeoCoder: a reverse search answers, on the main thread after
 * the call returns, with the nearby places that the android.location.Geocoder set up by
 * SDKInitializer.initialize(context) knows for the point.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private static final int MAX_PLACES = 10;

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<PoiInfo> places = new ArrayList<>();
            try {
                List<Address> addresses = SDKInitializer.getGeocoder()
                        .getFromLocation(option.location.latitude, option.location.longitude, MAX_PLACES);
                for (Address address : addresses == null ? new ArrayList<Address>() : addresses) {
                    PoiInfo place = new PoiInfo();
                    place.name = address.getFeatureName();
                    place.address = address.getAddressLine(0);
                    places.add(place);
                }
            } catch (IOException e) {
                // No address service: no places.
            }
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(places));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
