/*
 * Stand-in for the Baidu map SDK's SDKInitializer: sets up the one android.location.Geocoder that
 * the location and search stand-ins ask, so a run can give it the device's answers.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

import java.util.Locale;

public class SDKInitializer {

    private static Geocoder geocoder;

    public static void initialize(Context context) {
        geocoder = new Geocoder(context.getApplicationContext(), Locale.getDefault());
    }

    public static Geocoder getGeocoder() {
        return geocoder;
    }
}
