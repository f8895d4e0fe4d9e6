/*
 * Static helpers for a view's visibility and selected state.
 */
package cn.ixbetec.postcard.support;

import android.view.View;

public class ViewUtil {

    /** VISIBLE or GONE. */
    public static void setVisible(View view, boolean visible) {
        // Uses GONE, not INVISIBLE, so a hidden view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setViewVisible(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void showView(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setSelected(View view, boolean selected) {
        view.setSelected(selected);
    }
}
