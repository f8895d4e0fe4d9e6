/*
 * Stand-in for the Baidu map SDK's GeoCoder: a reverse search answers, on the main thread after
 * the call returns, with the nearby places that android.location.Geocoder knows for the point.
 * Needs SDKInitializer.initialize(context) first.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
                List<Address> addresses = new Geocoder(SDKInitializer.getContext(), Locale.getDefault())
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
