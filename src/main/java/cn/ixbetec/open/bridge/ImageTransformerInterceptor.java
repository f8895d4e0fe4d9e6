/*
 * Rewrites an image URL into a thumbnail URL chosen by substring match, leaving unmatched URLs as
 * they are. A URL containing both markers has its @ suffix stripped and then takes the
 * mycolordiary form.
 */
package cn.ixbetec.open.bridge;

import android.net.Uri;
import android.text.TextUtils;

import cn.ixbetec.open.managers.interfaces.IImageTransformerInterceptor;

import java.util.Locale;

/**
 * 按图片所在的服务拼接缩略图参数，宽度最大为 512
 */
public class ImageTransformerInterceptor implements IImageTransformerInterceptor {

    @Override
    public Uri getFormattedImageUri(String sourceUrl, int width) {
        int finalWidth = Math.min(width, 512);
        if (sourceUrl.contains("ixbetec") && sourceUrl.contains("@")) {
            // Drops any existing suffix after the last @, so new parameters are not stacked on
            // ones already present.
            sourceUrl = sourceUrl.substring(0, sourceUrl.lastIndexOf("@"));
        }
        String transformedUrl;
        if (sourceUrl.contains("mycolordiary")) {
            transformedUrl = String.format(Locale.CHINESE, "%s/type/simple/_p/%d*0", sourceUrl, finalWidth);
        } else if (sourceUrl.contains("ixbetec")) {
            transformedUrl = String.format(Locale.CHINESE, "%s@%dw_1l_90q", sourceUrl, finalWidth);
            transformedUrl += TextUtils.isEmpty(getFileExtension(sourceUrl)) ? "" : "." + getFileExtension(sourceUrl);
        } else {
            transformedUrl = sourceUrl;
        }
        return Uri.parse(transformedUrl);
    }

    private String getFileExtension(String path) {
        // Takes everything after the last dot. With no dot, lastIndexOf is -1 and the whole path
        // is taken, and any result longer than four characters yields an empty extension.
        String ext = path.substring(path.lastIndexOf('.') + 1);
        ext = ext.toLowerCase();
        if (TextUtils.isEmpty(ext) || ext.length() > 4) {
            return "";
        }
        return ext;
    }
}
