package cn.ixbetec.open.api.bean.obj;

import android.text.TextUtils;

/**
 * 背景图: one picture for a page, or a left and a right one for a spread
 */
public class TFBookBackgroundModel {

    String background_left;
    String background_right;

    public String getBackgroundLeft() {
        return background_left;
    }

    public String getBackgroundRight() {
        return background_right;
    }

    public boolean single() {
        return TextUtils.isEmpty(background_right);
    }
}
