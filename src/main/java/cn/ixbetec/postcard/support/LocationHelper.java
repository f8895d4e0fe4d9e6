package cn.ixbetec.postcard.support;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Location fixes with their address, handed to the listener until stopped.
 */
public class LocationHelper {

    private final LocationClient client;

    public LocationHelper(Context context, BDLocationListener listener) {
        client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(listener);
    }

    public void startLocation() {
        client.start();
    }

    public void stopLocation() {
        client.stop();
    }
}
