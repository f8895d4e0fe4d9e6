/*
 * Glide model loader that rewrites String image URLs before a GlideUrl stream loader fetches them.
 * The factory wraps whatever GlideUrl loader the GenericLoaderFactory supplies. getUrl casts the
 * model to String and passes the target width to buildSizedUrl. URLs on the app's own host are
 * returned unchanged, and other external http URLs get a width suffix and a webp extension.
 */
package cn.ixbetec.postcard.support.glide;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

/**
 * 按请求的宽度给外部图片地址追加缩放参数，并转为webp格式
 */

public class ImageUrlLoader extends BaseGlideUrlLoader {

    @Override
    protected String getUrl(Object model, int width, int height) {
        return buildSizedUrl((String) model, width, height);
    }

    public static class ImageUrlLoaderFactory implements ModelLoaderFactory<String, InputStream> {
        @Override
        public ModelLoader<String, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new ImageUrlLoader(multiFactory.buildModelLoader(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {

        }
    }

    public ImageUrlLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        // The null second argument means no ModelCache, so every request recomputes the URL.
        super(urlLoader, null);
    }

    protected String buildSizedUrl(String url, int width, int height) {

        String format = "";


        if (url.startsWith("http://www.cardapp.example/postcard/".substring(0,
                "http://www.cardapp.example/postcard/".lastIndexOf("postcard/")))) {
            Log.d("Glide", "getUrl " + url);
        } else {

            if (url.contains("http") && !url.contains("http://www.") && !url.contains("http://www.cardapp.example/") && !url
                    .contains("qzapp.qlogo.cn")) {

                if (url.contains("http") && url.contains("@ex")) {
                    format = "_" + url.substring(url.lastIndexOf("@ex") + 3);
                }

                // Existing "@" parameters are dropped so the new suffix is not appended after old
                // ones.
                if (url.contains("@")) {
                    url = url.substring(0, url.lastIndexOf("@"));
                }

                url += "@" + width + "w_1e_1l_2o" + format + ".webp";
            }
        }
        return url;
    }
}
