package cn.ixbetec.postcard;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;

import cn.ixbetec.postcard.support.UserPrefs;
import timber.log.Timber;

public class PostCard extends Application {

    private static PostCard instance;

    public static PostCard getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UserPrefs.init(this);
        Timber.plant(new Timber.DebugTree());
        Fresco.initialize(this, null, null, false);
        SDKInitializer.initialize(this);
    }
}
