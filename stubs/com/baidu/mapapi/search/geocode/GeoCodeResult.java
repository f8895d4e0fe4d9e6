/* Stand-in for the Baidu map SDK's GeoCodeResult (the forward search, which the app does not make). */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
