package cn.ixbetec.postcard.base;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Turns the sensor's angle into the quadrant the device is turned to, 0, 90, 180 or 270 degrees,
 * and reports each change of quadrant.
 */
abstract class RotationWatcher extends OrientationEventListener {

    private int screenRotation = 0;

    RotationWatcher(Context context) {
        super(context);
    }

    abstract void onRotation(int degrees);

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        int rotation = ((orientation + 45) / 90 % 4) * 90;
        if (rotation != screenRotation) {
            screenRotation = rotation;
            onRotation(rotation);
        }
    }
}
