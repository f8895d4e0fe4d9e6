/*
 * Holds one Baidu map PoiInfo, fixed at construction, for delivery to subscribers as an event.
 */
package cn.ixbetec.postcard.support.event;

import com.baidu.mapapi.search.core.PoiInfo;

public class LocationUpdateEvent {

    private final PoiInfo poiInfo;

    public LocationUpdateEvent(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public PoiInfo getPoiInfo() {
        return poiInfo;
    }
}
