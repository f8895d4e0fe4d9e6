/*
 * Configures Glide for the app: the disk cache lives in the app's internal cache directory, and
 * every String model is routed through ImageUrlLoader.
 */
package cn.ixbetec.postcard.support.glide;

import android.content.Context;

import cn.ixbetec.postcard.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.InputStream;

public class TFGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context));
        // A dedicated resource id for the tag leaves each view's default tag free for other code.
        ViewTarget.setTagId(R.id.glide_tag_id);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // This replaces Glide's default String loading with the URL-rewriting loader.
        glide.register(String.class, InputStream.class, new ImageUrlLoader.ImageUrlLoaderFactory());
    }
}
