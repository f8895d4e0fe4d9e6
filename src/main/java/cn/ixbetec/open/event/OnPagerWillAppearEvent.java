package cn.ixbetec.open.event;

import android.graphics.Rect;

import cn.ixbetec.open.view.PageView;

/**
 * A callback interface with one method, not an event object.
 */
public interface OnPagerWillAppearEvent {
    void onPagerAppear(PageView pageView, Rect rect);
}
