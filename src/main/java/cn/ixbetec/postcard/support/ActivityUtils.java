package cn.ixbetec.postcard.support;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import cn.ixbetec.postcard.R;

/**
 * Status bar set-up shared by the screens; the content stays below the bar.
 */
public class ActivityUtils {

    /** Screens kept to be closed together; a finished one drops out once it is collected. */
    private static final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void initActivity(Activity activity) {
        setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.theme_color));
    }

    public static void initStatusBar(Activity activity) {
        initActivity(activity);
    }

    public static void setTranslucentStatus(Activity activity) {
        initActivity(activity);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
