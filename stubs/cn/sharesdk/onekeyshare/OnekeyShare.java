/*
 * Stand-in for ShareSDK's OnekeyShare (a share service, not rebuilt): show() records what would
 * be shared in SHARED, which a run can read, and the share is done.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {

    /** Every share made, oldest first: the fields set, by name ("title", "text", "platform", ...). */
    public static final List<HashMap<String, Object>> SHARED = new ArrayList<>();

    private final HashMap<String, Object> params = new HashMap<>();

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setSilent(boolean silent) {
        params.put("silent", silent);
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void show(Context context) {
        synchronized (SHARED) {
            SHARED.add(new HashMap<>(params));
        }
    }
}
