/*
 * Rewrites an image address into a resized variant, with the width capped at 1080 pixels and the
 * form chosen by a host-name fragment in the address.
 */
package cn.ixbetec.postcard.ui.common;

import android.net.Uri;

import cn.ixbetec.open.managers.interfaces.IImageTransformerInterceptor;

import java.util.Locale;

public class ImageInterceptor implements IImageTransformerInterceptor {
    private static final int MAX_IMG_SIZE = 1080;


    @Override
    public Uri getFormattedImageUri(String raw, int finalPx) {
        int px = Math.min(finalPx, MAX_IMG_SIZE);

        if (raw.contains("ixbetec") && raw.contains("@")) {
            raw = raw.substring(0, raw.lastIndexOf("@"));
        }

        String oldStr;
        String newStr;

        // This check comes first, so an address containing both fragments gets this form.
        if (raw.contains("mycolordiary")) {
            oldStr ="%s/type/simple/_p/%d*0";
            newStr = String.format(Locale.CHINESE, oldStr, raw, px);

        } else if (raw.contains("ixbetec") && raw.startsWith("http")) {
            oldStr = "%s@%dw_1l.%s";
            newStr = String.format(Locale.CHINESE, oldStr, raw, px, raw.substring(raw.lastIndexOf
                    ('.') + 1).toLowerCase());

        }else {
            // Any other address is returned unchanged. raw must not be null in any case.
            newStr = raw;
        }
        return Uri.parse(newStr);
    }
}
