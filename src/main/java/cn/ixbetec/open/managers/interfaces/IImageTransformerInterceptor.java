/*
 * Maps an image URL and an int size to a Uri.
 */
package cn.ixbetec.open.managers.interfaces;

import android.net.Uri;

public interface IImageTransformerInterceptor {
    Uri getFormattedImageUri(String url, int size);
}
