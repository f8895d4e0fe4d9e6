/*
 * An Application subclass that stores itself for getInstance and then sets up, in order, user
 * preferences, Timber debug logging, Fresco's image pipeline, the Baidu map SDK and the TFOpen
 * book SDK.
 */
package cn.ixbetec.postcard;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import cn.ixbetec.open.TFOpen;
import cn.ixbetec.open.TFOpenConfig;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.ui.common.ClickElementListener;
import cn.ixbetec.postcard.ui.common.EditTextInterceptor;
import cn.ixbetec.postcard.ui.common.ImageInterceptor;
import cn.ixbetec.postcard.ui.common.TypeConstant;
import cn.ixbetec.postcard.ui.common.UploadServices;
import timber.log.Timber;

public class PostCard extends Application {

    private static PostCard instance;

    public static PostCard getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before any setup, so code run during the steps below can already reach
        // getInstance.
        instance = this;
        UserPrefs.init(this);
        Timber.plant(new Timber.DebugTree());
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
        SDKInitializer.initialize(this);
        // TFOpen takes the app id and secret from TypeConstant, along with the app's own handlers
        // for images, element clicks, text edits and uploads.
        TFOpen.init(this, new TFOpenConfig.Builder(TypeConstant.APP_ID, TypeConstant.APP_SECRET)
                .setImageTransformerInterceptor(new ImageInterceptor())
                .setClickElementListener(new ClickElementListener())
                .setEditTextInterceptor(new EditTextInterceptor())
                .setUploadServices(new UploadServices()).build());
    }
}
